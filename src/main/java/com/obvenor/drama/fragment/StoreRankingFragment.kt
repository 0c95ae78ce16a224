/*
 * Shows a tabbed ranking screen whose tab labels and pager pages come from one ranking response.
 * onResume asks the view model for rankings until a Success arrives; the observer then builds the
 * tabs through a tab mediator, fills the adapter and selects the first page. Selecting or
 * reselecting a tab tints the parent StoreFragment's background according to that tab's rank type.
 * Errors show a toast, and if no tabs exist yet, an error state whose retry sends the request
 * again. Each resume also logs a page event and forwards onResume to the visible page.
 */
package com.obvenor.drama.fragment

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.dimen.ToastUtils
import app.dimen.WindowInsetsHelper
import titlebar.TopInsetHeight
import page.PageCallback
import resource.Resource as UiState
import com.google.android.material.tabs.TabLayoutMediator as TabMediator
import tracker.PageTracker
import app.util3.dipIntToPx
import com.google.android.material.tabs.TabLayout
import com.lib.data.Rank
import com.lib.data.RankTypeVoList
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.RankingAdapter
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentStoreRankingBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.view.store.StoreRankTabLayout
import com.obvenor.drama.viewmodel.StoreRankingVM
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page

@Page(name = "index_discover")
class StoreRankingFragment : BaseFragment<FragmentStoreRankingBinding, StoreRankingVM>(),
    StoreRankTabLayout.TabListener, PageCallback {


    /**
     * Kept so that any previous mediator can be detached before a new one is attached.
     */
    private var tabLayoutMediator: TabMediator? = null
    /**
     * Filled only by a non-empty Success, and indexed by tab or pager position to find the rank
     * type.
     */
    private var rankTypeVoList: List<RankTypeVoList> = arrayListOf()
    /**
     * Cleared on the first Success so that later resumes stop requesting; after an error it stays
     * true, so the next resume retries.
     */
    private var isFirstRequest = true
    private var channelName: String? = null
    private var channelTypeName: String? = null
    private var channelPos: Int? = null
    private val mAdapter by lazy { RankingAdapter(this) }
    /**
     * Builds the "f" + item id tag that ViewPager2's fragment adapter gives its pages; returns
     * null if nothing matches or the result is not a RankingFragment.
     */
    private fun getCurrentFragment(position: Int? = mBinding.pos.currentItem): RankingFragment? {
        return mActivity.supportFragmentManager.findFragmentByTag("f${position?.let { mAdapter.getItemId(it) }}") as? RankingFragment
    }

    /**
     * Does nothing unless a parent exists and is resumed. Type 2 and type 3 each have their own
     * color, and any other type gets the default color; for example type 1 picks color_FFBFDDFF.
     */
    private fun setTopBg(type: Int) {
        val parentFragment = parentFragment ?: return
        if (!parentFragment.isResumed) return
        (parentFragment as StoreFragment).setBgAlpha(1f)
        val colorId = when (type) {
            2 -> {
                R.color.color_FFFEDC9B
            }

            3 -> {
                R.color.color_FFFE689B
            }

            else -> {
                R.color.color_FFBFDDFF
            }
        }
        parentFragment.setBgColor(resources.getColor(colorId))
    }

    /**
     * When false, it also hides topLayout, which the true branch never shows again.
     */
    private fun showContentView(needShow: Boolean) {
        if (needShow) {
            mBinding.tl.visibility = View.VISIBLE
            mBinding.pos.visibility = View.VISIBLE
            mBinding.statusView.hide()
            setTopBg(1)
        } else {
            mBinding.topLayout.visibility = View.GONE
            mBinding.tl.visibility = View.GONE
            mBinding.pos.visibility = View.GONE
            mBinding.statusView.showError(getString(R.string.no_more_data))
        }
    }

    override fun needShowBg(): Boolean {
        // True only once the adapter holds at least one rank type.
        return mAdapter.getRankList().isNotEmpty()
    }

    override fun refreshBg() {
        setTopBg(rankTypeVoList[mBinding.pos.currentItem].rankType)
    }

    override fun scrollToTop() {
        getCurrentFragment()?.scrollToTop()
    }

    override fun refreshTitleBarBg() {
    }

    override fun dealWithAction(event: BusEvent?) {}

    override fun getTabColor(position: Int): Int {
        return when (position) {
            1 -> R.drawable.bg_rank_item_drama_rank
            2 -> R.drawable.bg_rank_item_chase_rank
            else -> R.drawable.bg_rank_item_collect_rank
        }
    }

    override fun initViewObservable() {
        mViewModel.rankData.observe(this) {
            when (it) {
                is UiState.Loading -> {}
                is UiState.Success -> {
                    isFirstRequest = false
                    // Tabs are built only once; later successes leave the existing tabs and pages
                    // unchanged.
                    if (mBinding.tl.tabCount > 0) return@observe
                    val rank = it.data ?: return@observe
                    val list = rank.rankTypeVoList
                    if (!list.isNullOrEmpty()) {
                        rankTypeVoList = list
                        // Detaching first stops an earlier mediator from still driving the same
                        // TabLayout and pager.
                        tabLayoutMediator?.detach()
                        // The two flags are autoRefresh true, so tabs rebuild when the adapter
                        // changes, and smoothScroll false, so tab clicks jump straight to the
                        // page.
                        tabLayoutMediator = TabMediator(
                            mBinding.tl,
                            mBinding.pos,
                            true,
                            false,
                            RankTabConfigurator(rank, this)
                        )
                        tabLayoutMediator?.attach()
                        mBinding.tl.setupListeners()
                        mAdapter.updateRankList(rank.rankTypeVoList)
                        // Forces page 0 and tab 0 so that onTabSelected runs and sets the matching
                        // background.
                        mBinding.pos.setCurrentItem(0, false)
                        mBinding.tl.selectTab(mBinding.tl.getTabAt(0))
                        showContentView(true)
                    } else {
                        showContentView(false)
                    }
                }
                is UiState.Error -> {
                    ToastUtils.showToast(getString(R.string.home_network_errtips))
                    // The toast always shows, but the error view replaces the content only while
                    // no tabs exist.
                    mBinding.tl.takeIf { it.tabCount == 0 } ?: return@observe
                    mBinding.statusView.setServerError(it.error.isServerError)
                    mBinding.topLayout.visibility = View.GONE
                    mBinding.tl.visibility = View.GONE
                    mBinding.pos.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Turns each position into a custom tab view labelled with that rank type's rankName.
     */
    class RankTabConfigurator(
        private val rank: Rank,
        private val fragment: StoreRankingFragment
    ) : TabMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // Assign the text to each tab item
            rank.rankTypeVoList!!.takeIf {
                it.size > position
            }?.let {
                val view = LayoutInflater.from(fragment.mActivity)
                    .inflate(R.layout.item_store_tab_ranking, fragment.mBinding.tl, false)
                view.findViewById<TextView>(R.id.tv_tab).text = it[position].rankName
                tab.customView = view
            }
            // The first tab gets 16dp of leading padding and every later tab gets 10dp.
            if (position == 0) {
                tab.view.setPaddingRelative(dipIntToPx(16), 0, 0, 0)
            } else {
                tab.view.setPaddingRelative(dipIntToPx(10), 0, 0, 0)
            }
            // Consuming long clicks, and clearing the tooltip on API 26 and above, stops the
            // default long-press label popup.
            tab.view.setOnLongClickListener { true }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tab.view.setTooltipText(null);
            }
        }
    }

    override fun initViewModel(): StoreRankingVM {
        return getFragmentViewModel(StoreRankingVM::class.java)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_store_ranking
    }

    override fun initVariableId(): Int {
        return 29
    }

    override fun isCustomPv(): Boolean = true


    override fun initData() {
        // Pushes the tab strip below the status bar plus the title bar inset.
        val topMargin =
            WindowInsetsHelper.getFragmentStatusBarHeight(this) + TopInsetHeight.height()
        mBinding.tl.updateLayoutParams<ConstraintLayout.LayoutParams> {
            this.topMargin = topMargin
        }
        channelName = arguments?.getString("channelName")
        channelTypeName = arguments?.getString("channelTypeName")
        channelPos = arguments?.getInt("index")
        mAdapter.setChannelInfo(channelPos, channelName, channelTypeName)
        // Paging is code-driven only, since swiping is disabled; two offscreen pages stay alive on
        // each side.
        mBinding.pos.offscreenPageLimit = 2
        mBinding.pos.adapter = mAdapter
        mBinding.pos.isUserInputEnabled = false
        // ViewPager2's first child is its internal RecyclerView; turning off overscroll removes
        // the edge glow.
        val child = mBinding.pos.getChildAt(0)
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }
        mBinding.tl.setTabReselectedListener(this)
    }

    override fun initListener() {
        mBinding.statusView.setNetErrorClickListener {
            mViewModel.requestRanking()
        }
    }

    override fun isSensorLog(): Boolean {
        return false
    }

    override fun needShowTitleBarBg(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        if (isFirstRequest) {
            mViewModel.requestRanking()
        }
        SensorLog.getLazyInstance().logTEvent(
            "index_discover",
            PageTracker.getPreviousPage(),
            null, null, null, null, null,
            "rank", channelName,
            channelPos, channelTypeName,
            null, null, null, null,
            channelName
        )
        PageTracker.setCurrentPage("index_discover")
        getCurrentFragment()?.onResume()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // A null tab falls back to position 0.
        setTopBg(rankTypeVoList[tab?.position ?: 0].rankType)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        setTopBg(rankTypeVoList[tab?.position ?: 0].rankType)
    }
}
