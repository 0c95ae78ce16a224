/*
 * Shows a paged ranking screen. initData lays out the header, wires a ViewPager2 to a
 * RankingAdapter and asks RankingVM for rankings of the routed rankType. initViewObservable turns
 * the first non-empty successful result into tabs and pages, with a TabLayoutMediator keeping tabs
 * and pages in step. Tab callbacks swap the header artwork by each entry's rankType. Page changes
 * after the first are logged to SensorLog as a tab click or a swipe, using clickChangeChannel,
 * which the tab click handler sets and onPageSelected clears; loading, empty and network error
 * states go through statusView.
 */
package com.obvenor.drama.activity

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lib.data.Rank
import com.lib.data.RankTypeVoList
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.RankingAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityRankingBinding
import com.obvenor.drama.fragment.RankingFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.store.StoreTabLayout
import com.obvenor.drama.viewmodel.RankingVM
import com.therouter.router.Autowired
import com.tracklog.annotation.Page
import app.dimen.ToastUtils
import app.dimen.WindowInsetsHelper
import app.util3.dipIntToPx
import com.google.android.material.tabs.TabLayoutMediator as TabMediator
import resource.Resource as UiState

@Page(name = "rank")
class RankingActivity : BaseActivity<ActivityRankingBinding, RankingVM>(), StoreTabLayout.TabListener {

    /**
     * Filled from the route extras by the generated autowired injector and stays 1 when no parser
     * supplies a value; it drives both the request and the initially selected tab.
     */
    @Autowired
    @JvmField
    var rankType = 1 // 1.热播榜 2.热搜榜 3.新剧榜

    /**
     * Set by a tab's click handler and read, then cleared, in onPageSelected, so only the page
     * change that follows a tab tap is logged as a click and any other change is logged as a
     * swipe.
     */
    private var clickChangeChannel = false

    private val mAdapter by lazy {
        RankingAdapter(this)
    }
    /**
     * True until the first onPageSelected call, which comes from the initial pager setup, so that
     * call is not logged as a channel switch.
     */
    private var coldStart = true
    /**
     * Rank entries from the accepted response in page order; pager position i and tab i both refer
     * to entry i.
     */
    private var rankTypeVoList: List<RankTypeVoList> = ArrayList()
    private var tabLayoutMediator: TabMediator? = null
    /**
     * Looks the page up by the "f" plus item id tag that ViewPager2's FragmentStateAdapter gives
     * its fragments; returns null when that page has not been created or holds another fragment
     * type.
     */
    private fun getCurrentFragment(integer: Int? = mBinding.vp.currentItem) : RankingFragment? {
        val f = supportFragmentManager.findFragmentByTag("f${integer?.let { mAdapter.getItemId(it) }}")
        return if(f is RankingFragment) f else null
    }

    override fun initContentView(): Int {
        return R.layout.activity_ranking
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initViewModel(): RankingVM {
        return getActivityViewModel(RankingVM::class.java)
    }

    override fun getFitWindows(): Boolean {
        return false
    }


    override fun initData() {

        XlogUtils.d("RouteTest", "rankType:$rankType")
        // Push the title bar below the status bar
        val params = mBinding.titleBar.layoutParams as ConstraintLayout.LayoutParams
        val statusBarHeight = WindowInsetsHelper.getStatusBarHeight(this)
        params.topMargin = statusBarHeight

        val topLayoutParams = mBinding.headerBg.layoutParams as ConstraintLayout.LayoutParams
        topLayoutParams.topMargin = dipIntToPx(35)


        // Keeps two pages on each side of the current one created, so neighbouring ranking pages
        // are not rebuilt on every switch.
        mBinding.vp.offscreenPageLimit = 2
        mBinding.vp.adapter = mAdapter
        // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
        // removes the edge glow at the first and last page.
        val recyclerView: View = mBinding.vp.getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        mBinding.vp.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // scrollAble is true while a swipe is dragging or settling and false once the
                // pager is idle.
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        scrollAble = true
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> {
                        scrollAble = true
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        scrollAble = false
                    }
                }
            }
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Logs only when entries exist and the position is inside them; the label comes
                // from the entry's rankType, and any value other than 1 or 2 gets the third label.
                if (!coldStart) {
                    if (rankTypeVoList.isNotEmpty()) {
                        if (position in rankTypeVoList.indices) {
                            SensorLog.getInstance().logEvent(
                                pageName = "rank",
                                cBtn = "切换频道",
                                it_content = when (rankTypeVoList[position].rankType) {
                                    1 -> "热播榜"
                                    2 -> "热搜榜"
                                    else -> "新剧榜"
                                },
                                it_method = if (clickChangeChannel) "点击频道名切换" else "横滑切换"
                            )
                        }
                    }

                }
                // Both flags are cleared on every call, logged or not, so a stale click flag never
                // carries into a later swipe.
                coldStart = false
                clickChangeChannel = false
            }
        })
        mBinding.tl.setTabReselectedListener(this)
        mBinding.statusView.showLoading()
        // Loading is shown first; the result arrives through rankLiveData in initViewObservable.
        mViewModel.requestRanking(rankType)
    }

    override fun initListener() {
        mBinding.ivBack.setThrottledClickListener {
            finish()
        }
        mBinding.ivSearch.setThrottledClickListener {
            val act = activity
            if (act == null || act.isFinishing) return@setThrottledClickListener
            SensorLog.getInstance().logEvent(pageName = "rank", cBtn = "搜索入口", it_content = "搜索入口")
            JumpUtils.openSearch(this, "")
        }
        // Retry repeats the same request, and its result goes through the same observer.
        mBinding.statusView.setNetErrorClickListener {
            mViewModel.requestRanking(rankType)
        }
    }

    override fun initViewObservable() {
        mViewModel.rankLiveData.observe(this) {
            when (it) {
                UiState.Loading -> {}
                is UiState.Success<*> -> {
                    // Once tabs exist, later successes are ignored, so tabs and pages are built
                    // only from the first non-empty result.
                    if (mBinding.tl.tabCount > 0) return@observe
                    val data = it.data as Rank? ?: return@observe
                    // A null or empty list shows the empty state and leaves the tab count at zero,
                    // so a later success can still build the tabs.
                    if (data.rankTypeVoList.isNullOrEmpty()) {
                        showContentView(false)
                        return@observe
                    }
                    rankTypeVoList = data.rankTypeVoList!!
                    // Any earlier mediator is detached before a new one is attached to the same
                    // TabLayout and pager.
                    tabLayoutMediator?.detach()
                    // 同步Tab
                    tabLayoutMediator = TabMediator(mBinding.tl, mBinding.vp, true, false, object :
                        TabMediator.TabConfigurationStrategy {
                        override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
                            // Only tabs with a matching entry get the inflated custom view with
                            // the rank name; the click, long-click and tooltip setup below runs
                            // for every tab.
                            if (data.rankTypeVoList!!.size > i) {
                                val mView = LayoutInflater.from(this@RankingActivity)
                                    .inflate(
                                        R.layout.live_rv_rank_item,
                                        mBinding.tl, false
                                    )
                                val textView: TextView = mView.findViewById(R.id.title)
                                textView.text = data.rankTypeVoList!![i].rankName
                                tab.customView = mView
                            }
                            // 禁用长按效果
                            tab.view.setOnLongClickListener { true }
                            // Marks the next page change as a tab click and reports the click to
                            // the Sensors auto tracking helper.
                            tab.view.setOnClickListener {
                                clickChangeChannel = true
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            }

                            // Clearing the tooltip removes the hint shown on long press;
                            // tooltipText exists only from API 26.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                tab.view.tooltipText = null
                            }
                        }
                    })
                    tabLayoutMediator?.attach()
                    mBinding.tl.setupListeners()

                    // Pages are filled after the mediator is attached, and with autoRefresh the
                    // tabs follow this data change.
                    mAdapter.updateRankList(data.rankTypeVoList)
                    // 0、1、2对应viewpager2位置
                    mBinding.vp.setCurrentItem(0, false)

                    // Selects the tab whose entry matches the routed rankType. Example: types [1,
                    // 3, 2] with rankType 2 select index 2; with no match the pager stays on index
                    // 0.
                    for (i in rankTypeVoList.indices) {
                        if (rankTypeVoList[i].rankType == rankType) {
                            mBinding.tl.selectTab(mBinding.tl.getTabAt(i))
                            break
                        }
                    }

                    // Makes the tab strip visible before setTopBg runs, which matters because
                    // setTopBg only paints the header while the strip is visible.
                    showContentView(true)
                }
                is UiState.Error -> {
                    ToastUtils.show(getString(R.string.public_net_error))
                    // The toast shows on every error, but the error page replaces the content only
                    // before any tabs exist; an error after loading keeps the current lists.
                    if (mBinding.tl.tabCount == 0) {
                        mBinding.statusView.showNetError(it.error.isServerError)
                        mBinding.topBg.visibility = View.GONE
                        mBinding.tl.visibility = View.GONE
                        mBinding.vp.visibility = View.GONE
                    }
                }
            }
        }
    }


    private var scrollAble = false
    /**
     * Both tab callbacks return early while the tab's page fragment is not yet created, and
     * otherwise set the header artwork from that entry's rankType; a null tab counts as position
     * 0.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        getCurrentFragment(tab?.position ?: 0) ?: return
        setTopBg(rankTypeVoList[tab?.position ?: 0].rankType)
    }
    override fun onTabSelected(tab: TabLayout.Tab?) {
        getCurrentFragment(tab?.position ?: 0)?: return
        setTopBg(rankTypeVoList[tab?.position ?: 0].rankType)
    }

    /**
     * Maps rankType 1, 2 and 3 to their own header pair, and any other value shares type 1's pair.
     * When the tab strip is not visible, both backgrounds are hidden instead.
     */
    private fun setTopBg(i: Int) {
        if (mBinding.tl.visibility == View.VISIBLE) {
            when (i) {
                1 -> {
                    mBinding.topBg
                        .setBackgroundResource(R.drawable.store_rank_top_bg_3)
                    mBinding.headerBg
                        .setBackgroundResource(R.drawable.rank_show_header_bg)
                }

                2 -> {
                    mBinding.topBg
                        .setBackgroundResource(R.drawable.store_rank_top_bg_4)
                    mBinding.headerBg
                        .setBackgroundResource(R.drawable.rank_search_header_bg)
                }

                3 -> {
                    mBinding.topBg
                        .setBackgroundResource(R.drawable.store_rank_top_bg_5)
                    mBinding.headerBg
                        .setBackgroundResource(R.drawable.rank_hot_header_bg)
                }

                else -> {
                    mBinding.topBg
                        .setBackgroundResource(R.drawable.store_rank_top_bg_3)
                    mBinding.headerBg
                        .setBackgroundResource(R.drawable.rank_show_header_bg)
                }
            }
            mBinding.headerBg.visibility = View.VISIBLE
            mBinding.topBg.visibility = View.VISIBLE
        } else {
            mBinding.headerBg.visibility = View.GONE
            mBinding.topBg.visibility = View.GONE
        }
    }

    private fun showContentView(show: Boolean) {
        if (show) {
            mBinding.tl.visibility = View.VISIBLE
            mBinding.vp.visibility = View.VISIBLE
            mBinding.statusView.showSuccess()

            // Paints the header from the routed rankType, not from the tab that ends up selected.
            setTopBg(rankType)
        } else {
            mBinding.topBg.visibility = View.GONE
            mBinding.tl.visibility = View.GONE
            mBinding.vp.visibility = View.GONE
            mBinding.statusView.showEmpty(getString(R.string.no_data))
        }
    }

}
