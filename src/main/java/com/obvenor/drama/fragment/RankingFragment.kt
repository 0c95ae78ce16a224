/*
 * Shows one ranking list, hosted either by a RankingActivity or by MainActivity's discover screen.
 * The list is loaded through RankingVM and drawn as StoreItem rows plus one trailing String row.
 * Arguments read in initData fix the rank type, name, position and optional channel fields, and
 * the three label helpers turn these into the strings attached to every analytics call. A load
 * starts from onResume while needRefresh is set, from pull-to-refresh, and from the error view's
 * retry; every result arrives through rankLiveData, which rewrites dataList and the adapter.
 * Exposure, click and page-show logging each branch on the host activity type, using different
 * page names and fields for each host.
 */
package com.obvenor.drama.fragment

import app.analytics.AccountService
import app.dimen.ToastUtils
import app.util3.dpToPx
import util.dpToPx
import com.lib.data.Rank
import com.lib.data.StoreItem
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.RankingActivity
import com.obvenor.drama.adapter.store.RankingListAdapter
import com.obvenor.drama.adapter.viewholder.RankListHolderInflater
import com.obvenor.drama.adapter.viewholder.RankListNoMoreHolderInflater
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentRankingBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.viewmodel.RankingVM
import com.obvenor.framework.rxbus.BusEvent
import resource.Resource as LoadState
import tracker.PageTracker
import locator.ServiceLocator as ServiceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import listener.RankItemClickListener

/**
 * The fragment is passed into RankListHolderInflater in initData, so book rows can reach this
 * listener's onItemClick.
 */
class RankingFragment : BaseFragment<FragmentRankingBinding, RankingVM>(), RankItemClickListener {

    /**
     * In the label helpers, 1 maps to hot, 2 to search and any other value to new; showContentView
     * also treats 3 specially when choosing the empty message.
     */
    private var rankType: Int = 0
    /**
     * The list's position argument; it is reported as regiontype or indexFirstItemPos and passed
     * to openBook in both hosts.
     */
    private var position: Int = 0
    private var rankName: String = ""
    private var rankingAdapter: RankingListAdapter? = null
    /**
     * Shared by the adapter and the exposure callback. After a non-empty success it holds the
     * ranked items followed by one String, so the last index is never a book.
     */
    private val dataList = mutableListOf<Any>()
    /**
     * Cleared only by a Success, so onResume keeps re-requesting on every resume until one load
     * succeeds; errors leave it true.
     */
    private var needRefresh: Boolean = true
    /**
     * One-shot guard, so the rank page-show is logged only on the first resume inside
     * RankingActivity.
     */
    private var needReport: Boolean = true

    /**
     * Set to -1 by initData when the argument is absent, so it is non-null after initData runs.
     */
    private var channelPos: Int? = null
    private var channelName: String? = null
    private var channelTypeName: String? = null

    override fun initVariableId(): Int {
        return 21
    }

    override fun initContentView(): Int {
        return R.layout.fragment_ranking
    }

    /**
     * With isCustomPv returning true, page-show events are sent from this fragment's own onResume.
     */
    override fun isSensorLog(): Boolean {
        return false
    }

    override fun isCustomPv(): Boolean {
        return true
    }

    /**
     * Example: rankType 2 gives "rank_search", while 0 or 3 fall to "rank_new".
     */
    fun getRankPageId(): String {
        return when (rankType) {
            1 -> {
                "rank_hot"
            }

            2 -> {
                "rank_search"
            }

            else -> {
                "rank_new"
            }
        }
    }

    fun getRankTypeName(): String {
        return when (rankType) {
            1 -> "hot"
            2 -> "search"
            else -> "new"
        }
    }

    /**
     * Inside RankingActivity this matches getRankPageId; in any other host it is prefixed, e.g.
     * rankType 1 gives "discover_rank_hot".
     */
    private fun getRankSourceName(): String {
        return if (mActivity is RankingActivity) {
            when (rankType) {
                1 -> "rank_hot"
                2 -> "rank_search"
                else -> "rank_new"
            }
        } else {
            "discover_rank_${getRankTypeName()}"
        }
    }


    override fun dealWithAction(bus: BusEvent?) {

    }

    override fun initData() {
        // The layout params are read, changed and assigned back so the change takes effect; 39 dp
        // is converted to pixels first.
        val smartParams = mBinding.statusView.layoutParams as ViewGroup.MarginLayoutParams
        smartParams.topMargin -= 39.dpToPx()
        mBinding.statusView.layoutParams = smartParams

        // Each read falls back to its default when arguments is null; channelName and
        // channelTypeName simply stay null.
        rankType = arguments?.getInt("rankType", 0) ?: 0
        rankName = arguments?.getString("rankName") ?: ""
        position = arguments?.getInt("position", 0) ?: 0
        channelPos = arguments?.getInt("channelPos", -1) ?: -1
        channelName = arguments?.getString("channelName")
        channelTypeName = arguments?.getString("channelTypeName")

        // StoreItem rows use RankListHolderInflater with this fragment as listener, and the
        // trailing String row uses the no-more inflater.
        rankingAdapter = RankingListAdapter(dataList).apply {
            register(StoreItem::class)
                .to(RankListHolderInflater(this@RankingFragment))
                .withKotlinClassLinker({ index, item -> RankListHolderInflater::class })

            register(String::class.java, RankListNoMoreHolderInflater())
        }

        // Load-more is disabled, so only pull-down refresh exists; its listener re-requests the
        // same rank type and notifies AccountService only when the locator returns one.
        mBinding.refreshLayout.apply {
            setRefreshHeader(
                SmartRefreshLottieHeader(
                    context,
                    "index_discover"
                )
            )

            setHeaderTriggerRate(0.6f)
            setEnableHeaderTranslationContent(true)
            setFooterHeight(44f)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setEnableLoadMore(false)
            setOnRefreshListener {
                mViewModel.requestRanking(rankType)
                ServiceManager.get(AccountService::class.java)?.onRankRefresh(getRankTypeName())
            }
        }

        mBinding.recyclerView.apply {
            // With itemAnimator set to null, rows are not animated when updateItems replaces the
            // list.
            itemAnimator = null
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            itemAnimator?.changeDuration = 0
            layoutManager = LinearLayoutManager(context)
            adapter = rankingAdapter
            // Hidden rows are skipped, and so is the last index, which holds the trailing String.
            // Example: 10 books make size 11, so indexes 0 to 9 are logged and 10 is not. An empty
            // list gives size-1 = -1, so nothing is logged.
            trackTypedItemExposure { view, index, visible ->
                if (!visible) return@trackTypedItemExposure
                if (index >= dataList.size - 1) return@trackTypedItemExposure
                // RankingActivity sends both an exposure and a book-show event, labelled with the
                // rank page id and the "排行榜" prefix.
                if (mActivity is RankingActivity) {
                    SensorLog.getInstance().logIfEvent(
                        page = "rank",
                        bookId = if (dataList[index] is StoreItem) (dataList[index] as StoreItem).bookId
                            ?: "" else "",
                        pos = index,
                        region = getRankTypeName(),
                        regionpType = rankName,
                        tagsId = if (dataList[index] is StoreItem) (dataList[index] as StoreItem).rankVo?.hotCode
                            ?: "" else "",
                        jumpOriginName = getRankSourceName(),
                        jumpOriginContent = "排行榜" + "_" + rankName
                    )
                    SensorLog.getInstance().logBookShow(
                        "rank",
                        getRankPageId(),
                        if (dataList[index] is StoreItem) (dataList[index] as StoreItem).bookId else "",
                        if (dataList[index] is StoreItem) (dataList[index] as StoreItem).bookName else "",
                        "",
                        "",
                        "",
                        false,
                        false,
                        "",
                        0,
                        false,
                        "rank",
                        "排行榜",
                        getRankTypeName(),
                        rankName,
                        indexFirstItemPos = position,
                        recommendId = "",
                        recommendName = "",
                        recommendPos = 0,
                        jumpOriginName = getRankSourceName(),
                        jumpOriginContent = "排行榜_$rankName",
                        actionType = "",
                        actionName = "",
                        extra = null,
                        layerId = "",
                        groupId = "",
                        planId = "",
                        strategyId = "",
                        experimentId = "",
                        traceId = "",
                        pos = index
                    )
                }

                // A separate check rather than else: a host that is neither activity type logs no
                // exposure at all.
                if (mActivity is MainActivity) {
                    SensorLog.getInstance().logIfEvent(
                        page = "index_discover",
                        bookId = if (dataList[index] is StoreItem) (dataList[index] as StoreItem).bookId
                            ?: "" else "",
                        pos = index,
                        region = "rank",
                        regionpType = channelName,
                        regionrType = channelTypeName,
                        regiontype = channelPos,
                        tagsId = if (dataList[index] is StoreItem) (dataList[index] as StoreItem).rankVo?.hotCode
                            ?: "" else "",
                        jumpOriginName = getRankSourceName(),
                        jumpOriginContent = "首页发现_" + channelName + "_" + rankName,
                        completeSeries = getRankTypeName(),
                        booksetsRank = rankName,
                        indexFirstItemPos = position,
                        isInShelf = if (dataList[index] is StoreItem) (dataList[index] as StoreItem).inLibrary else false
                    )
                }
            }

        }

    }

    override fun initListener() {
        // Retry restores the background and requests again; the outcome comes back through
        // rankLiveData like any other load.
        mBinding.statusView.setNetErrorClickListener {
            mBinding.statusView.setBackgroundColor(requireActivity().getColor(R.color.bg_icon_color))
            mViewModel.requestRanking(rankType)
        }
    }

    override fun initViewObservable() {
        mViewModel.rankLiveData.observe(this) {
            when(it) {
                is LoadState.Success<*> -> {
                    // Cleared on any Success, even one with null data or an empty list, so later
                    // resumes stop requesting.
                    needRefresh = false
                    mBinding.refreshLayout.finishRefresh()
                    // A null payload returns here, after the refresh header is closed, and leaves
                    // the views unchanged.
                    val rankInfo = it.data as Rank? ?: return@observe
                    if (!rankInfo.rankList.isNullOrEmpty()) {
                        // The whole list is replaced, not appended to, and the end-of-list String
                        // is added after the items.
                        dataList.clear()
                        dataList.addAll(rankInfo.rankList!!)
                        dataList.add(requireActivity().getString(R.string.I_t_s_been_hard_to_pull_out_any_more_1))
                        rankingAdapter?.updateItems(dataList)
                        showContentView(true)
                    } else {
                        // An empty or null list hides the recycler and shows the empty state, even
                        // if rows were on screen before.
                        showContentView(false)
                    }
                }
                is LoadState.Error -> {
                    // The toast always shows. The error view replaces the list only when nothing
                    // has loaded yet, so existing rows stay visible after a failed refresh.
                    ToastUtils.show(
                        requireActivity().getString(R.string.Oh_no_but_it_looks_like_an_error_has_occurred)
                    )
                    mBinding.refreshLayout.finishRefresh()
                    if (dataList.isNullOrEmpty()) {
                        // isServerError is passed through to choose how the network error is
                        // shown.
                        mBinding.statusView.showNetError(it.error.isServerError)
                        mBinding.statusView.setBackgroundColor(requireActivity().getColor(R.color.bg_icon_color))
                        mBinding.recyclerView.visibility = View.GONE
                    }
                }
                LoadState.Idle -> {

                }
            }
        }
    }

    /**
     * Toggles between the list and the status view; on failure, rankType 3 selects the short-video
     * message instead of the missing-ranking one.
     */
    fun showContentView(success: Boolean) {
        if (success) {
            mBinding.recyclerView.visibility = View.VISIBLE
            mBinding.statusView.showSuccess()
        } else {
            mBinding.recyclerView.visibility = View.GONE
            mBinding.statusView.showEmpty(
                getString(
                    if (rankType == 3) {
                        R.string.text_short_video_book_not_found
                    } else {
                        R.string.this_rankings_doesn_t_exist
                    }
                )
            )
            mBinding.statusView.setBackgroundColor(requireActivity().getColor(R.color.bg_icon_color))
        }
    }


    override fun initViewModel(): RankingVM {
        return getFragmentViewModel(RankingVM::class.java)
    }

    override fun onItemClick(pos: Int, data: StoreItem) {
        // Taps are ignored once the host activity is gone or finishing, so requireActivity below
        // is not reached without an activity.
        if (activity == null || activity?.isFinishing == true) return
        if (mActivity is RankingActivity) {
            SensorLog.getInstance().logClick(
                page = "rank",
                bookId = data.bookId ?: "",
                region = getRankTypeName(),
                regionpType = rankName,
                regiontype = position,
                pos = pos,
                tagsId = data.rankVo?.hotCode ?: "",
            )
            // Opens the book with rank-page labels; the row index pos is passed as a string.
            JumpUtils.openBook(
                requireActivity(),
                data.bookId,
                "rank",
                getRankPageId(),
                "rank",
                "排行榜",
                getRankTypeName(),
                rankName,
                position,
                "",
                "",
                "",
                pos.toString(),
                getRankSourceName(),
                "排行榜_$rankName",
                "",
                "",
                ""
            )
        }
        if (mActivity is MainActivity) {
            SensorLog.getInstance().logClick(
                page = "index_discover",
                bookId = data.bookId ?: "",
                isInShelf = data.inLibrary,
                region = "rank",
                regionpType = channelName,
                regionrType = channelTypeName,
                regiontype = channelPos,
                completeSeries = getRankTypeName(),
                booksetsRank = rankName,
                indexFirstItemPos = position,
                pos = pos,
                tagsId = data.rankVo?.hotCode ?: ""
            )

            // The discover variant passes channel fields, with channelPos falling back to -1 and
            // position sent as a string.
            JumpUtils.openBook(
                requireActivity(),
                data.bookId,
                "index_discover",
                "",
                "discover",
                "首页发现",
                "rank",
                channelName,
                channelPos ?: -1,
                getRankTypeName(),
                rankName,
                position.toString(),
                pos.toString(),
                getRankSourceName(),
                "首页发现_${channelName}_${rankName}",
                "",
                "",
                ""
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats on every resume until needRefresh is cleared by a Success.
        if (needRefresh) {
            mViewModel.requestRanking(rankType)
        }
        // needReport is reset before logging, so the rank page-show and the "rank" current page
        // are set once per fragment instance.
        if (needReport && mActivity is RankingActivity) {
            needReport = false
            SensorLog.getInstance().logPageShow(
                page = "rank",
                refer = "index_discover",
                region = getRankTypeName(),
                regionpType = rankName,
                regiontype = position
            )
            PageTracker.setCurrentPage("rank")
        }

        // Runs on every resume in MainActivity. The refer value is read from PageTracker before it
        // is overwritten with "index_discover", so it reports the previously current page.
        if (mActivity is MainActivity) {
            SensorLog.getInstance().logPageShow(
                page = "index_discover",
                refer = PageTracker.getCurrentPage(),
                region = "rank",
                regionpType = channelName,
                regiontype = channelPos,
                regionrType = channelTypeName,
                completeSeries = getRankTypeName(),
                booksetsRank = rankName,
                indexFirstItemPos = position,
                pageRegion = channelName
            )
            PageTracker.setCurrentPage("index_discover")

        }

    }

    /**
     * A refresh that is already running is left alone; otherwise finishRefresh closes the header.
     * The list then scrolls back only if it is not already at the top.
     */
    fun scrollToTop() {
        if (!mBinding.refreshLayout.isRefreshing) {
            mBinding.refreshLayout.finishRefresh()
        }
        if (mBinding.recyclerView.canScrollVertically(-1)) {
            mBinding.recyclerView.stopScroll()
            // Scrolls by minus the current offset, e.g. an offset of 1200 px gives
            // smoothScrollBy(0, -1200), which ends at the top.
            mBinding.recyclerView.smoothScrollBy(0, -mBinding.recyclerView.computeVerticalScrollOffset())
            if (mBinding.refreshLayout.isRefreshing) {
                // Reached only if a refresh is still running; autoRefresh is called with a 500 ms
                // delay, a 300 ms duration and drag rate 1.0.
                mBinding.refreshLayout.autoRefresh(500, 300, 1.0f, false)
            }
        }
    }

}
