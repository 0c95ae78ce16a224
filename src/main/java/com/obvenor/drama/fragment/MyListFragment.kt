package com.obvenor.drama.fragment

import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.preferences.AppPreferences
import app.util3.NotificationHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.lib.data.MyListPageNoticeInfo
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentMylistBinding
import com.obvenor.drama.viewmodel.CollectionVM

/**
 * My List tab of home: collection (ShelfFragment), watch history and reserved dramas, one page
 * each. The pages report here whether they have books to manage (the Manage button), and enter or
 * leave manage mode through their adapters; in manage mode the page's top bar replaces the tabs,
 * and MainActivity's edit bar (select all, delete) acts on the current page.
 */
class MyListFragment : BaseFragment<FragmentMylistBinding, CollectionVM>() {

    private val shelfFragment = ShelfFragment()
    private val watchHistoryFragment = WatchHistoryFragment()
    private val reservedFragment = ReservedFragment()
    private val pages = listOf<Fragment>(shelfFragment, watchHistoryFragment, reservedFragment)

    /** Whether each page has books to manage, as the page last reported. */
    private val canManage = BooleanArray(3)
    private var currentPage = 0
    private var noticeInfo: MyListPageNoticeInfo? = null

    override fun initContentView(): Int = R.layout.fragment_mylist

    override fun initVariableId(): Int = 0

    override fun initViewModel(): CollectionVM = getFragmentViewModel(CollectionVM::class.java)

    override fun initData() {
        mBinding.viewPager.offscreenPageLimit = 2
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size

            override fun createFragment(position: Int): Fragment = pages[position]
        }
        val titles = intArrayOf(R.string.mylist_tab_collection, R.string.dramabox_detail_history, R.string.reserved)
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
    }

    override fun initListener() {
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A page left in manage mode goes back to normal mode, so the edit bar never acts
                // on a page that is not shown.
                if (position != currentPage) exitManagerMode(currentPage)
                currentPage = position
                updateManagerButton()
                // A page not created yet reports itself once it is.
                if (!pages[position].isAdded) return
                when (position) {
                    0 -> shelfFragment.topSelectTab()
                    1 -> watchHistoryFragment.topSelectTab()
                    else -> reservedFragment.topSelectTab()
                }
            }
        })
        mBinding.tvManager.setOnClickListener {
            if (!pages[currentPage].isAdded) return@setOnClickListener
            when (currentPage) {
                0 -> shelfFragment.entryManagerMode()
                1 -> watchHistoryFragment.entryManagerMode()
                else -> reservedFragment.entryManagerMode()
            }
        }
        mBinding.tvManagerDone.setOnClickListener { exitManagerMode(currentPage) }
        (activity as? MainActivity)?.let { main ->
            main.mBinding.tvSelectAll.setOnClickListener {
                if (!pages[currentPage].isAdded) return@setOnClickListener
                when (currentPage) {
                    0 -> shelfFragment.selectAllBook()
                    1 -> watchHistoryFragment.selectAllBook()
                    else -> reservedFragment.selectAllBook()
                }
            }
            main.mBinding.tvDelete.setOnClickListener {
                if (!pages[currentPage].isAdded) return@setOnClickListener
                when (currentPage) {
                    0 -> shelfFragment.deleteShelfBooks()
                    1 -> watchHistoryFragment.deleteWatchHistory()
                    else -> reservedFragment.cancelReserveds()
                }
            }
        }
        mBinding.tvPushAllow.setOnClickListener {
            NotificationHelper.openNotificationSettings(activity)
            hideNotice()
        }
        mBinding.ivPushClose.setOnClickListener {
            AppPreferences.lastCloseMyListPageNoticeTime = System.currentTimeMillis()
            hideNotice()
        }
    }

    override fun initViewObservable() {
    }

    private fun exitManagerMode(page: Int) {
        if (!pages[page].isAdded) return
        when (page) {
            0 -> shelfFragment.exitManagerMode()
            1 -> watchHistoryFragment.exitManagerMode()
            else -> reservedFragment.exitManagerMode()
        }
    }

    private fun setCanManage(page: Int, value: Boolean) {
        canManage[page] = value
        updateManagerButton()
    }

    private fun updateManagerButton() {
        mBinding.tvManager.visibility = if (canManage[currentPage]) View.VISIBLE else View.GONE
    }

    /** The collection has books. */
    fun showManagerBar() = setCanManage(0, true)

    /** The collection is empty. */
    fun hideManagerBar() = setCanManage(0, false)

    /** The watch history has records. */
    fun showList() = setCanManage(1, true)

    /** The watch history is empty. */
    fun showEmptyState() = setCanManage(1, false)

    /** The reserved list has dramas. */
    fun showManagerTop() = setCanManage(2, true)

    /** The reserved list is empty. */
    fun hideManagerTop() = setCanManage(2, false)

    /** A page entered manage mode: its top bar (Done) replaces the tabs, which stay put. */
    fun bookManagerTopVISIBLE() {
        mBinding.clManagerTop.visibility = View.VISIBLE
        mBinding.tabLayout.visibility = View.INVISIBLE
        mBinding.tvManager.visibility = View.GONE
        mBinding.viewPager.isUserInputEnabled = false
    }

    /** A page left manage mode: the tabs come back. */
    fun bookManagerTopGone() {
        mBinding.clManagerTop.visibility = View.GONE
        mBinding.tabLayout.visibility = View.VISIBLE
        mBinding.viewPager.isUserInputEnabled = true
        updateManagerButton()
    }

    /**
     * Notice from the server asking to allow notifications. It shows while notifications are off,
     * at most myListPageNoticeLimit times (a negative limit means no limit) and not again within
     * myListPageNoticeInterval hours of being closed.
     */
    fun updateNoticeInfo(noticeInfo: MyListPageNoticeInfo) {
        this.noticeInfo = noticeInfo
        val context = context ?: return
        if (noticeInfo.isShow != true || NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            hideNotice()
            return
        }
        val limit = noticeInfo.myListPageNoticeLimit ?: -1
        if (limit >= 0 && AppPreferences.localShowMyListPageNoticeTimes >= limit) return
        val interval = (noticeInfo.myListPageNoticeInterval ?: 0) * 60 * 60 * 1000L
        if (System.currentTimeMillis() - AppPreferences.lastCloseMyListPageNoticeTime < interval) return
        mBinding.tvPushTip.text = noticeInfo.pushTipText ?: ""
        mBinding.tvPushAllow.text = noticeInfo.btnAllowText ?: ""
        mBinding.clPushTip.visibility = View.VISIBLE
        AppPreferences.localShowMyListPageNoticeTimes = AppPreferences.localShowMyListPageNoticeTimes + 1
        mViewModel.addMyListPageNoticeCount()
    }

    private fun hideNotice() {
        mBinding.clPushTip.visibility = View.GONE
    }

    override fun onBackPressed(): Boolean {
        if (!pages[currentPage].isAdded) return false
        return when (currentPage) {
            0 -> shelfFragment.onBackPressed()
            1 -> watchHistoryFragment.onBackPressed()
            else -> reservedFragment.onBackPressed()
        }
    }
}
