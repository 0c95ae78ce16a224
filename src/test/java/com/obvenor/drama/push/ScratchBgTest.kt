package com.obvenor.drama.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import apistub.ApiStubServer
import billing.SkuManager
import com.google.firebase.messaging.RemoteMessage
import com.lib.push.count.CountDownService
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.ProxyActivity
import com.obvenor.drama.service.CountdownManager
import com.obvenor.drama.shortcut.UninstallRetainUtil
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.HostSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScratchBgTest {
    companion object {
        private lateinit var server: ApiStubServer
        @BeforeClass @JvmStatic fun startServer() { server = ApiStubServer.start(); System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl) }
        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private fun idle(ms: Long = 3000) {
        for (i in 0 until ms / 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    private fun texts(v: android.view.View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun shortcuts() {
        val context: Context = RuntimeEnvironment.getApplication()
        UninstallRetainUtil.fetchUninstallRetain("MEMBER_EXPIRED")
        idle()
        val sm = context.getSystemService(ShortcutManager::class.java)
        println("SCRATCH shortcuts: " + sm.dynamicShortcuts.map { it.shortLabel.toString() + " -> " + it.intent })
        val intent = sm.dynamicShortcuts.first().intent!!
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, intent).setup().get()
        idle(1000)
        println("SCRATCH shortcut opens: " + shadowOf(proxy).nextStartedActivity + " / " + shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun coupon() {
        val context: Context = RuntimeEnvironment.getApplication()
        CountdownManager.startCountdown(1000, SkuManager())
        idle(4000)
        val nm = shadowOf(context.getSystemService(NotificationManager::class.java))
        println("SCRATCH coupon requests: " + server.requests)
        println("SCRATCH coupon notifications: " + nm.allNotifications.size)
        nm.allNotifications.forEach {
            println("SCRATCH coupon content: " + texts(it.contentView.apply(context, FrameLayout(context))))
            println("SCRATCH coupon tap: " + shadowOf(it.contentIntent).savedIntent)
        }
    }

    @Test
    fun fcmCountdown() {
        val context: Context = RuntimeEnvironment.getApplication()
        val payload = """{"actionType":"SIGN_TASK","notiTitle":"Coins waiting","content":"Claim before midnight","customPushInfo":{"pushType":2,"actionButtonContent":"Claim","extraText":"Ends in","countDownTimestamp":${System.currentTimeMillis() / 1000 + 600}}}"""
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("payload", payload) }))
        idle(1000)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        println("SCRATCH fcm started service: $started")
        if (started != null) {
            val cd = Robolectric.buildService(CountDownService::class.java, started).create().startCommand(0, 1).get()
            idle(2000)
            val fg = shadowOf(cd).lastForegroundNotification
            println("SCRATCH fcm foreground: " + fg?.let { texts(it.contentView.apply(context, FrameLayout(context))) })
            val nm = shadowOf(context.getSystemService(NotificationManager::class.java))
            nm.allNotifications.forEach { println("SCRATCH fcm notif: " + texts(it.contentView.apply(context, FrameLayout(context))) + " tap=" + shadowOf(it.contentIntent).savedIntent) }
        }
    }

    @Test
    fun deepLink() {
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        idle(3000)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_scheme) + "://open?bid=41000000003"))
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, link).setup().get()
        idle(8000)
        println("SCRATCH deeplink requests: " + server.requests.filter { it.startsWith("ad/") })
        println("SCRATCH deeplink reports: " + server.reports.filter { it.first == "ad/attribution" })
        println("SCRATCH deeplink opened: " + shadowOf(home.get()).nextStartedActivity + " / " + shadowOf(proxy).nextStartedActivity)
    }
}
