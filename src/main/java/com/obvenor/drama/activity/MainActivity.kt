package com.obvenor.drama.activity

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import app.dialog2.HomeDialogDispatcher
import com.google.gson.Gson
import com.lib.log.XlogUtils
import com.lib.push.model.NotificationBean
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ActivityMainBinding
import com.obvenor.drama.fragment.MineFragment
import com.obvenor.drama.fragment.MyListFragment
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.fragment.StoreFragment
import com.obvenor.drama.fragment.WelfareV2Fragment
import com.obvenor.drama.service.media.LocalPushModel
import com.lib.data.retain.ShortcutConfig
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.viewmodel.MainVM
import com.tracklog.annotation.Page
import io.bidmachine.internal.uHI.qACaPGxD

/**
 * Home screen behind the splash: the tabs (Discover, For You, My List, Rewards, Profile) and the
 * edit bar that My List shows in place of the tabs while books are being managed. Route
 * dramabox://common/home; tabNum picks the tab, and the launch extras (deep link, notification,
 * shortcut, local push) are handled once home is entered.
 */
@Page(name = "index")
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainVM>() {

    companion object {
        /** Time from process start to home, read by the discover page's start-up report. */
        @JvmStatic
        var coldStartTime: Long = 0L
    }

    var channelIndex: Int = 0
    var channelType: Int = 0
    var tabNum: Int = 0
    var bookId: String? = null
    var params: String? = null
    var scene: String? = null

    /** Whether the rewards entry shows, from the app config (ConfigBean.forUSignEnter). */
    var forUSignEnter: Int = 0

    private var warmStartHome = false
    private var currentTab = -1
    private val tabFragments = arrayOfNulls<Fragment>(5)
    val homeDialogDispatcher = HomeDialogDispatcher()

    override fun initContentView(): Int = R.layout.activity_main

    override fun initVariableId(): Int = 0

    override fun initViewModel(): MainVM = getActivityViewModel(MainVM::class.java)

    override fun enterHome(savedInstanceState: Bundle?, waitedForInit: Boolean) {
        coldStartTime = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        val tabs = listOf(mBinding.tvTabDiscover, mBinding.tvTabForYou, mBinding.tvTabMyList, mBinding.tvTabRewards, mBinding.tvTabProfile)
        tabs.forEachIndexed { index, view -> view.setOnClickListener { onTabSelected(index) } }
        // A recreated home (language change) gets its tab pages back from the fragment manager.
        supportFragmentManager.fragments.forEach { f -> f.tag?.removePrefix("tab")?.toIntOrNull()?.let { tabFragments[it] = f } }
        onTabSelected(tabNum)
        mViewModel.loadConfig(this)
        mViewModel.requestGoogleReferrer()
        mViewModel.onActivityWindowReady(this)
        handleLaunchIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        warmStartHome = true
        onTabSelected(tabNum)
        handleLaunchIntent(intent)
    }

    /** Deep link, notification, shortcut or local push that opened home. */
    private fun handleLaunchIntent(intent: Intent?) {
        intent ?: return
        try {
            if (intent.data != null) {
                mViewModel.handleDeepLinkIntent(intent, this)
            }
            val notification = intent.getStringExtra("notification")
            if (!notification.isNullOrEmpty()) {
                JumpUtils.commonNotificationJump(this, Gson().fromJson(notification, NotificationBean::class.java))
                return
            }
            val shortCut = intent.getStringExtra(qACaPGxD.RqfqwlXGzfNof)
            if (intent.getStringExtra("jumpType") == "sortCutJump" && !shortCut.isNullOrEmpty()) {
                JumpUtils.jumpFromShortcut(this, Gson().fromJson(shortCut, ShortcutConfig::class.java))
                return
            }
            val localPush = intent.getParcelableExtra<LocalPushModel>("localPush")
            if (localPush != null) {
                JumpUtils.launchForLocalPush(this, localPush)
            }
        } catch (e: Exception) {
            XlogUtils.logError(e)
        }
    }

    private fun createTab(index: Int): Fragment? = when (index) {
        0 -> StoreFragment()
        1 -> StoreForYouFragment()
        2 -> MyListFragment()
        3 -> WelfareV2Fragment()
        4 -> MineFragment()
        else -> null
    }

    /** Shows tab [index]; a tab whose page is not in the app keeps the current one. */
    fun onTabSelected(index: Int) {
        val fragment = tabFragments.getOrNull(index) ?: createTab(index) ?: return
        tabFragments[index] = fragment
        val transaction = supportFragmentManager.beginTransaction()
        tabFragments.forEach { if (it != null && it !== fragment && it.isAdded) transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_container, fragment, "tab$index")
        transaction.commitAllowingStateLoss()
        currentTab = index
        listOf(mBinding.tvTabDiscover, mBinding.tvTabForYou, mBinding.tvTabMyList, mBinding.tvTabRewards, mBinding.tvTabProfile)
            .forEachIndexed { i, view -> view.isSelected = i == index }
    }

    fun selectTabDefaults(index: Int) = onTabSelected(index)

    fun isWarmStartHome(): Boolean = warmStartHome

    /** The For You tab (index 1) is the one showing. */
    override val isFirstTime: Boolean
        get() = currentTab == 1

    /** The stored login state. */
    val isLoggedIn: Boolean
        get() = prefs.AppPrefs.isLoggedIn()

    private var lastLoggedIn = prefs.AppPrefs.isLoggedIn()

    /**
     * The app came back to the front (ActivityLifeManager) with [loggedIn] as the login state: a
     * state that changed while away reloads the config, which carries home's login-dependent parts.
     */
    fun onNetworkChanged(loggedIn: Boolean) {
        if (loggedIn == lastLoggedIn) return
        lastLoggedIn = loggedIn
        mViewModel.loadConfig(this)
    }

    fun setWarmStartHome(warmStart: Boolean) {
        warmStartHome = warmStart
    }

    /** My List entered its manage mode: the edit bar takes the place of the tabs. */
    fun initLoadingView() {
        mBinding.llBottomNav.visibility = View.GONE
        mBinding.llEditBar.visibility = View.VISIBLE
    }

    /** My List left its manage mode: the tabs come back. */
    fun checkPermissions() {
        mBinding.llEditBar.visibility = View.GONE
        mBinding.llBottomNav.visibility = View.VISIBLE
    }

    /** Selection in My List changed: [checked] of [total] books are selected. */
    fun onPageScrolled(checked: Int, total: Int) {
        mBinding.tvDelete.text = if (checked > 0) "${getString(R.string.main_delete)}($checked)" else getString(R.string.main_delete)
        mBinding.tvDelete.isEnabled = checked > 0
        mBinding.tvSelectAll.isSelected = total > 0 && checked == total
    }

    /** Lets the home pop-up queue show its next dialog. */
    fun showNextCommonPop() {
        homeDialogDispatcher.dispatchIfIdle("resume")
    }
}
