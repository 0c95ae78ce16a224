package com.obvenor.drama.home

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.obvenor.drama.R
import com.obvenor.drama.activity.SearchActivity
import com.obvenor.drama.activity.WatchHistoryActivity
import com.obvenor.drama.utils.JumpUtils
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.HostSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProbeHomeTest {
    companion object {
        private lateinit var server: ApiStubServer
        @BeforeClass @JvmStatic
        fun startServer() { server = ApiStubServer.start(); System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl) }
        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun online() {
        val context: Context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun watchHistoryDeletes() {
        online()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.openWatchHistory(from, "test")
        val intent = shadowOf(from).nextStartedActivity
        val act = Robolectric.buildActivity(WatchHistoryActivity::class.java, intent).setup().get()
        waitFor { texts(act.window.decorView).contains("The Secret Heir Returns") }
        println("WH texts: " + texts(act.window.decorView) + " req " + server.requests.toList())
        act.findViewById<View>(R.id.tv_right).performClick(); idle()
        println("WH manage: shown=" + act.findViewById<View>(R.id.collection_manager).isShown)
        val rv = findRecycler(act.window.decorView)
        println("WH rv " + rv + " count " + rv?.adapter?.itemCount + " children " + rv?.childCount)
        rv?.getChildAt(0)?.let { row -> clickAll(row) }
        idle()
        act.findViewById<View>(R.id.btn_delete)?.performClick(); idle()
        val d = ShadowDialog.getLatestDialog()
        println("WH dialog " + d + " " + d?.isShowing)
        d?.findViewById<View>(R.id.btn_confirm)?.performClick(); idle()
        waitFor(5) { server.requests.contains("sf001/delete/batch/recently") }
        println("WH after: " + server.requests.toList() + " history " + server.userData("history", "10001"))
        println("WH texts after: " + texts(act.window.decorView))
    }

    @Test
    fun searchTwoWordsHistoryChips() {
        online()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.openSearch(from, "")
        val intent = shadowOf(from).nextStartedActivity
        val act = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        waitFor(5) { server.requests.contains("search/index") }
        val et = act.findViewById<EditText>(R.id.et_search)
        et.setText("Secret Heir"); idle()
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle()
        waitFor(10) { server.requests.contains("search/search") && texts(act.window.decorView).contains("The Secret Heir Returns") }
        println("S texts: " + texts(act.window.decorView) + " req " + server.requests.toList())
        act.findViewById<View>(R.id.iv_search_delete)?.performClick(); idle()
        et.setText(""); idle(); waitFor(3) { false }
        println("S texts back: " + texts(act.window.decorView))
        println("S history shown: " + act.findViewById<View>(R.id.search_history).isShown)
        act.findViewById<View>(R.id.iv_delete)?.performClick(); idle()
        val d = ShadowDialog.getLatestDialog()
        println("S dialog " + d + " " + d?.isShowing)
        d?.findViewById<View>(R.id.tv_confirm)?.performClick(); idle(); waitFor(2) { false }
        println("S history after: " + act.findViewById<View>(R.id.search_history).isShown)
    }

    private fun clickAll(v: View) {
        if (v.hasOnClickListeners()) { println("click " + v.javaClass.simpleName + " " + (try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" })); v.performClick(); return }
        if (v is ViewGroup) for (i in 0 until v.childCount) clickAll(v.getChildAt(i))
    }

    private fun findRecycler(v: View): RecyclerView? {
        if (v is RecyclerView && (v.adapter?.itemCount ?: 0) > 0) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRecycler(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun waitFor(seconds: Long = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
