/*
 * Shows one channel of the discover page as a two-column staggered feed, with pull-to-refresh,
 * paging, reservations and exposure logging. Results from the view model's LiveData are turned
 * into one flat list, mList, that mixes Column rows, StoreColumnTitle headers and StoreItem cards.
 * The adapter shares that list and picks a holder inflater from each entry's type and style
 * string. While the list is built, view-model counters (columnPos, gridContentPos, bgColorIndex)
 * are stamped onto every entry, so addExploreContent resets them before each rebuild. A scroll
 * listener drives preloading, the title-bar alpha, pausing and resuming Glide requests, and a
 * reflective gap check; a separate exposure tracker sends impressions to SensorLog.
 */
package com.obvenor.drama.fragment

import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.transition.koYL.WUNcnqLmpWhy
import listener.ItemClickListener
import page.PageCallback
import com.bumptech.glide.Glide
import com.lib.data.ChannelBuilder
import com.lib.data.Column
import com.lib.data.RankVo
import com.lib.data.RefreshButtonStatus
import com.lib.data.ReserveDetail
import com.lib.data.StoreColumnTitle
import com.lib.data.StoreData
import com.lib.data.StoreItem
import com.lib.data.UpdateReserve
import com.lib.data.UpdateWatchHistory
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.adapter.store.StoreExploreAdapter
import com.obvenor.drama.adapter.viewholder.BannerHolderInflaterV2
import com.obvenor.drama.adapter.viewholder.BannerPlaceHolderInflater
import com.obvenor.drama.adapter.viewholder.ColumnTitleHolderInflaterV2
import com.obvenor.drama.adapter.viewholder.GridHolderInflaterV2
import com.obvenor.drama.adapter.viewholder.GridSmallHolderInflaterV2
import com.obvenor.drama.adapter.viewholder.HorizontalListHolderInflater
import com.obvenor.drama.adapter.viewholder.MostPopularHolderInflaterV2
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentStoreExploreBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.utils.getVisibleFraction
import com.obvenor.drama.view.DiscoverRefreshLottieHeader
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.itemdecoration.StoreGridDecoration
import com.obvenor.drama.view.store.StoreBannerComponent
import com.obvenor.drama.view.store.StoreExploreLayoutManager
import com.obvenor.drama.view.store.StoreItemGridViewV2
import com.obvenor.drama.viewmodel.StoreExploreVMV2
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import config.SwitchConfig
import app.dialog.DramaReserveDialog
import app.dimen.ToastUtils
import app.dimen.WindowInsetsHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import resource.Resource
import tracker.PageTracker
import app.dimen.DimenUtils as DensityUtil
import java.lang.reflect.Method
import kotlin.math.abs

/**
 * The page name in this annotation is the same "index_discover" string passed to every SensorLog
 * call below. The fragment implements ItemClickListener and PageCallback, and it passes itself to
 * the holder inflaters, so clicks on cards, title refresh buttons and reserve buttons come back to
 * the overrides further down.
 */
@Page(name = "index_discover")
class StoreExploreFragmentV2 : BaseFragment<FragmentStoreExploreBinding, StoreExploreVMV2>(),
    ItemClickListener, PageCallback {
    /**
     * Reused while it stays open. Its dismiss listener sets this back to null, and onDestroy
     * dismisses it and clears it.
     */
    private var reserveDetailDialog: DramaReserveDialog? = null

    /**
     * Created in setAdapterHolderInflater, which initData calls before the adapter is attached to
     * the RecyclerView. It stays null until then, so every use goes through ?. calls.
     */
    private var mAdapter: StoreExploreAdapter? = null

    /**
     * 这个list是当前UI的大数据集合
     */
    private var mList: MutableList<Any> = ArrayList()

    /**
     * Bound to the main looper and used to post notifyItemChanged calls out of the exposure
     * callback. onDestroyView removes every pending message, so no post runs after the view is
     * gone.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the last successful refresh payload. It is replaced on every Success from
     * refreshLiveData, whether that came from the network or from the firstChannel argument.
     */
    var storeData: StoreData? = null
    /**
     * Each Loading state from reserveDetailLiveData cancels this job and replaces it, and Success
     * cancels it again before the dialog is built.
     */
    private var loadingJob: Job? = null

    /**
     * Both handles are looked up once in initData and called from onScrolled. If a scroll event
     * came before they were assigned, the lateinit access would throw inside onScrolled's try
     * block and only be logged.
     */
    private lateinit var mCheckForGapMethod: Method
    private lateinit var mMarkItemDecorInsetsDirtyMethod: Method

    /**
     * 已经做过曝光采集的 adapterIndex
     */
    val visibleAdapterIndex: MutableSet<Int> = LinkedHashSet()

    override fun initContentView(): Int {
        return R.layout.fragment_store_explore
    }

    override fun isSensorLog(): Boolean {
        return false
    }

    override fun initVariableId(): Int {
        return 0
    }

    /**
     * Returning true means the base class does not record page views for this page. onResume
     * records them itself through SensorLog.logPageView.
     */
    override fun isCustomPv(): Boolean {
        return true
    }

    override fun initViewModel(): StoreExploreVMV2 {
        return getFragmentViewModel(StoreExploreVMV2::class.java)
    }

    override fun initData() {
        mBinding.refreshLayout.setBackgroundColor(mActivity.getColor(R.color.color221A29))
        val layoutParams = mBinding.ll_no_net.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the no-network status view up by 40dp by shrinking its top margin in place.
        layoutParams.topMargin -= DensityUtil.dipIntToPx(40)
        mBinding.ll_no_net.layoutParams = layoutParams
        // Missing arguments fall back to -1 for channelId and the channel index, 1 for
        // channelType, and an empty string for the names. A Bundle with no "index" key therefore
        // gives channelPos -1, which is never 0, so event 10002 does not refresh that page.
        val channelId = arguments?.getInt("channelId", -1) ?: -1
        mViewModel.channelId = channelId
        mViewModel.channelName = arguments?.getString("channelName", "") ?: ""
        mViewModel.channelTypeName = arguments?.getString("channelTypeName", "") ?: ""
        mViewModel.channelPos = arguments?.getInt("index", -1) ?: -1
        mViewModel.channelType = arguments?.getInt("channelType", 1) ?: 1
        setAdapterHolderInflater()

        mBinding.refreshLayout.run {
            setRefreshHeader(DiscoverRefreshLottieHeader(mActivity))

            val footer = LottieRefreshFooter(this@StoreExploreFragmentV2.context)
            footer.setCustomBackgroundColor(R.color.color221A29)
            footer.setBottomText(getString(R.string.str_drama_refreshing))
            footer.tag = "StoreExploreFragment"
            mBinding.refreshLayout.setRefreshFooter(footer)

            setHeaderTriggerRate(1f)
            setEnableHeaderTranslationContent(false)
            val paddingH = WindowInsetsHelper.getFragmentStatusBarHeight(this@StoreExploreFragmentV2)
            // The header starts below the status bar plus 84dp, so the refresh animation appears
            // under the parent's title bar. For example, a 24dp status bar puts the inset at 108dp
            // in pixels.
            setHeaderInsetStartPx(paddingH + DensityUtil.dipIntToPx(84))
            // Allows the header to be dragged to about 2.56 times its height (115/45) before it
            // stops following the finger.
            setHeaderMaxDragRate(115f / 45)
            setHeaderHeightPx(DensityUtil.dipIntToPx(68))
            setFooterTriggerRate(1f)
            setReboundDuration(600)
            setFooterHeight(72f)
            setDragRate(0.5F)
            setEnableFooterFollowWhenNoMoreData(true)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            // Auto load-more is off. Further pages arrive either from the load-more listener when
            // the footer is pulled, or from preload(), which the scroll listener calls near the
            // end of the list.
            setEnableAutoLoadMore(false)

            // Pull-to-refresh resets bgColorIndex, so MOST_POPULAR cards start the three-colour
            // cycle again at 0. It passes pullToRefresh = 1, which later makes addExploreContent
            // keep the existing rows and scroll back to the top.
            setOnRefreshListener {
                mViewModel.isRefresh = true
                mViewModel.bgColorIndex = 0
                mViewModel.refreshData(this@StoreExploreFragmentV2.context, pullToRefresh = 1)
                SensorLog.getInstance().logPullRefresh("index_discover")
            }
            // isRefresh = false marks the next result as a page to append, not a rebuild. The
            // result arrives through loadMoreLiveData.
            setOnLoadMoreListener {
                mViewModel.isRefresh = false
                mViewModel.loadMoreData(this@StoreExploreFragmentV2.context)
            }
        }
        // With no item animator, the many payload-only notifyItemChanged calls (reserve, reset,
        // checkVisibility, button status) redraw rows without cross-fades.
        mBinding.recyclerView.itemAnimator = null
        val layoutManager = StoreExploreLayoutManager(2, RecyclerView.VERTICAL)
        // Lets the staggered layout move items between the two columns to close gaps. The
        // reflective checkForGaps call in onScrolled runs the same repair while scrolling.
        layoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        // 通过反射拿到隐藏方法，滚动时手动修正瀑布流的空隙
        mCheckForGapMethod = StaggeredGridLayoutManager::class.java.getDeclaredMethod("checkForGaps")
        mCheckForGapMethod.setAccessible(true)
        // The gap repair can move views between spans, so their decoration insets have to be
        // recomputed. onScrolled calls this method only when checkForGaps reports that it found
        // something to fix.
        mMarkItemDecorInsetsDirtyMethod = RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
        mMarkItemDecorInsetsDirtyMethod.setAccessible(true)
        mBinding.recyclerView.itemAnimator?.changeDuration = 0L
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = mAdapter
        mBinding.recyclerView.addItemDecoration(
            StoreGridDecoration(DensityUtil.dipIntToPx(16))
        )
        // Keeps up to 50 off-screen rows attached without rebinding. Scrolling back over banner
        // and horizontal rows then reuses their views instead of rebuilding them.
        mBinding.recyclerView.setItemViewCacheSize(50)
    }

    /**
     * The retry button on the no-network view starts a refresh with the loading state shown. That
     * refresh goes through the same refreshLiveData path as the first load.
     */
    override fun initListener() {
        registerScrollVisibilityChange()
        mBinding.ll_no_net.setNetErrorClickListener {
            mViewModel.refreshData(context, showLoading = true)
        }
    }

    /**
     * Each observer is tied to this fragment's lifecycle. The refresh and load-more observers are
     * the only places that change mList apart from addExploreContent.
     */
    override fun initViewObservable() {
        mViewModel.refreshLiveData.observe(this) {
            when (it) {
                is Resource.Error -> {
                    // On a failed refresh the algorithm column's refresh button becomes clickable
                    // again and the refresh animation stops. With nothing on screen the
                    // network-error view replaces the list; otherwise the current rows stay and a
                    // toast is shown.
                    refreshAlgorithmButtonStatus(RefreshButtonStatus.CLICKABLE)
                    mBinding.refreshLayout.finishRefresh()
                    if (mList.size == 0) {
                        showErrorView(1)
                    } else {
                        ToastUtils.show(getString(R.string.str_drama_fail))
                    }
                }

                Resource.Loading -> {
                }

                is Resource.Success -> {
                    val data = it.data ?: return@observe
                    (activity as MainActivity).dismissLoadingDialog()
                    // A successful refresh ends the back-to-top cycle that onBackPressed started.
                    if (mViewModel.isBackToTop) {
                        mViewModel.isBackToTop = false
                    }
                    // A missing or non-positive specialColumnId keeps the view model's previous
                    // value. For example, null after 12 leaves 12 in place.
                    if ((data.specialColumnId ?: 0) > 0) {
                        mViewModel.specialColumnId = data.specialColumnId ?: 0
                    }
                    // Once content has arrived, onResume no longer triggers its first load.
                    mViewModel.needLoad = false
                    this.storeData = data
                    // A new empty list is built and then copied into mList. This way a rebuild
                    // that produces nothing leaves the old content in mList and shows the empty
                    // view.
                    addExploreContent(mutableListOf(), data)
                }
            }
        }

        mViewModel.loadMoreLiveData
            .observe(this) {
                when (it) {
                    is Resource.Error -> {
                        mBinding.refreshLayout.finishLoadMore()
                    }

                    Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        val data = it.data ?: return@observe
                        mBinding.refreshLayout.finishLoadMore()
                        // A missing recommendList and an empty page both end paging in the footer,
                        // and nothing is appended.
                        val records = data.recommendList?.records
                        if (data.recommendList == null) {
                            mBinding.refreshLayout.setNoMoreData(true)
                            return@observe
                        }
                        if (records.isNullOrEmpty()) {
                            mBinding.refreshLayout.setNoMoreData(true)
                            return@observe
                        }
                        // updateColumnInfo runs before the append, so the new cards continue the
                        // feed numbering. For example, with gridContentPos 28 and 20 records they
                        // get contentPos 28 to 47, and gridContentPos becomes 48. If mList is
                        // empty, as when an error view is showing, the page is dropped and paging
                        // stops.
                        if (mList.isNotEmpty()) {
                            updateColumnInfo(records, "GRID")
                            mList.addAll(records)
                            mAdapter?.updateItems(mList)
                            mViewModel.gridContentPos = mViewModel.gridContentPos + records.size
                        } else {
                            mBinding.refreshLayout.setNoMoreData(true)
                        }
                    }
                }
            }
        // This observer only turns the loading state on. showContentView and showErrorView replace
        // it later.
        mViewModel.loadingLiveData.observe(this) {
            if (it) {
                mBinding.ll_no_net.showLoading()
            }
        }
        // A general error closes the loading dialog and stops the refresh. The "status 3" view
        // appears only when there is nothing to show.
        mViewModel.errorLiveData.observe(this) {
            (activity as MainActivity).dismissLoadingDialog()
            mBinding.refreshLayout.finishRefresh()
            if (mList.size == 0) {
                showErrorView(0)
            }
        }

        mViewModel.reserveLiveData.observe(this) {
            when (it) {
                is Resource.Success -> {
                    val reserveData = it.data ?: return@observe
                    // A successful reservation updates the reserve column through event 10093 (via
                    // updateReserveViewStatus, using the view model's lastBookId), marks the open
                    // dialog as reserved, and posts three more bus events for other screens.
                    if (reserveData.addReserveStatus == true) {
                        updateReserveViewStatus(true)
                        reserveDetailDialog?.setReserved(1)
                        // 通知预约状态的更新
                        RxBus.getDefault().post(BusEvent(10092))
                        RxBus.getDefault().post(BusEvent(10103))
                        RxBus.getDefault().post(BusEvent(10104))
                        val operationActivity = reserveData.operationActivityResponse
                        val isPushOpen = reserveData.isPushOpen
                        // The parent StoreFragment handles the push prompt only when pushes are
                        // off (isPushOpen 0) and the attached activity is a "POP_UP_WINDOW". In
                        // every other case a toast confirms the reservation. Under a different
                        // parent the prompt case shows nothing.
                        if (isPushOpen == 0 && operationActivity != null && operationActivity.actType == "POP_UP_WINDOW") {
                            // 交给上层 StoreFragment 处理推送弹窗
                            val parentFragment = parentFragment
                            if (parentFragment is StoreFragment) {
                                parentFragment.checkPushFromReserve(reserveData.operationActivityResponse)
                            }
                        } else {
                            ToastUtils.showRes(R.string.str_drama_reserve_ing)
                        }
                    } else if (reserveData.cancelReserveStatus == true) {
                        updateReserveViewStatus(false)
                        reserveDetailDialog?.setReserved(0)
                    }
                }

                else -> {}
            }
        }
        mViewModel.reserveDetailLiveData.observe(this) {
            when (it) {
                Resource.Loading -> {
                    loadingJob?.cancel()
                    loadingJob = lifecycleScope.launch {
                    }
                }

                is Resource.Success -> {
                    loadingJob?.cancel()
                    (activity as MainActivity).dismissLoadingDialog()
                    val detail: ReserveDetail = it.data ?: return@observe
                    // The dialog is created only if none is open. All listeners are set again on
                    // every detail result, so they act on the detail that was just received.
                    if (reserveDetailDialog == null) {
                        reserveDetailDialog = DramaReserveDialog(mActivity)
                    }
                    reserveDetailDialog?.setOnDismissListener { reserveDetailDialog = null }
                    // Here the column is updated with the book id from the dialog, not the default
                    // lastBookId used by reserveLiveData.
                    reserveDetailDialog?.setOnReserveChangedListener { reserve: ReserveDetail ->
                        updateReserveViewStatus(
                            reserve.reserveStatus == 1,
                            reserve.bookId
                        )
                    }
                    // A book that is already on the shelf (bookShelfStatus 1) opens directly and
                    // the dialog closes. Any other status toggles the reservation with the
                    // "reserve_pop" source, and the result comes back through reserveLiveData.
                    reserveDetailDialog?.setOnReserveClickListener { reserve: ReserveDetail ->
                        // 已上架的话直接进入书籍详情页面
                        if (reserve.bookShelfStatus == 1) {
                            JumpUtils.openBook(
                                mActivity, reserve.bookId, "index_discover", "reserve", "discover",
                                "首页发现", "reservepop", "预约剧详情弹窗", mViewModel.channelPos,
                                "", "", "", reserve.contentPos, "discover_reservepop",
                                "首页发现_预约剧详情弹窗"
                            )
                            reserveDetailDialog?.dismiss()
                            return@setOnReserveClickListener
                        }
                        mViewModel.reserve(
                            reserve.bookId,
                            reserve.reserveStatus,
                            "reserve_pop"
                        )
                    }
                    // Opens the trailer with this channel's context, using an empty path when
                    // reserveVideoPath is null, and closes the dialog.
                    reserveDetailDialog?.setOnPreviewClickListener { reserveDetail: ReserveDetail ->
                        JumpUtils.openTrailer(
                            mActivity,
                            reserveDetail.bookId,
                            reserveDetail.bookName,
                            reserveDetail.reserveStatus,
                            reserveDetail.reserveVideoPath ?: "",
                            reserveDetail.bookShelfTime,
                            mViewModel.channelId.toString(),
                            mViewModel.channelName,
                            mViewModel.channelTypeName,
                            mViewModel.channelPos
                        )
                        reserveDetailDialog?.dismiss()
                    }
                    reserveDetailDialog?.bindDetail(
                        detail, mViewModel.channelId.toString(),
                        mViewModel.channelName,
                        mViewModel.channelTypeName,
                        mViewModel.channelPos
                    )
                    reserveDetailDialog?.show()
                }

                is Resource.Error -> {
                    (activity as MainActivity).dismissLoadingDialog()
                }
            }
        }
        // Sends the "reset" payload to the first BANNER column in mList. A list that only has the
        // placeholder banner receives nothing.
        mViewModel.bannerResetLiveData.observe(this) {
            val banner = mList.find { item -> item is Column && item.style == "BANNER" }
            if (banner != null) {
                mAdapter?.notifyItemChanged(mList.indexOf(banner), "reset")
            }
        }
        // Sends the new button status as a payload to the algorithm-column title through
        // refreshAlgorithmButtonStatus.
        mViewModel.refreshStatusLiveData.observe(this) {
            refreshAlgorithmButtonStatus(it!!)
        }
    }

    /**
     * The firstChannel argument is read with the typed getParcelable overload on API 33 and newer,
     * and with the older generic call below that.
     */
    override fun onResume() {
        super.onResume()
        val firstChannelData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("firstChannel", StoreData::class.java)
        } else {
            arguments?.getParcelable<StoreData>("firstChannel")
        }

        // needLoad stays true until the first successful refresh, so each resume retries until
        // content arrives.
        if (mViewModel.needLoad) {
            // 首个频道直接使用传入的数据，不再请求接口
            if (firstChannelData != null) {
                // The passed data is pushed through the same Success branch as a network result,
                // so the first channel is built by the same addExploreContent path.
                mViewModel.useFirstChannelData()
                mViewModel.refreshLiveData.value = Resource.Success(firstChannelData)
            } else {
                mViewModel.refreshData(context, showLoading = true)
            }
        }
        // Restarts the banner loop that onPause stops. This works only while the banner is the
        // first attached child of the RecyclerView.
        setBannerIsStart(true)
        // The page view is logged by hand (isCustomPv is true). If PageTracker has no earlier
        // page, this page is used as the referrer. After logging, the current id is set to
        // "index_discover".
        SensorLog.getInstance()
            .logPageView(
                "index_discover",
                PageTracker.getLastPageId() ?: "index_discover",
                channelId = mViewModel.channelId.toString(),
                channelName = mViewModel.channelName,
                channelPosition = mViewModel.channelPos,
                channelType = mViewModel.channelTypeName,
                abName = mViewModel.channelName
            )
        PageTracker.updatePageId("index_discover")
    }

    override fun setRefresh(refresh: Boolean) {
        mViewModel.isRefresh = refresh
    }

    override fun isRefresh(): Boolean {
        return mViewModel.isRefresh
    }

    override fun needShowBg(): Boolean {
        return false
    }

    override fun refreshBg() {
    }

    /**
     * parentFragment?.isResumed != false is true when the parent is resumed or null. The outer
     * check already excludes null, so the colour only changes when both fragments are resumed.
     */
    override fun onBackgroundColorChanged(bgColor: Int) {
        // 仅在当前Fragment可见时才更新背景色
        if (isResumed && parentFragment != null) {
            if (parentFragment?.isResumed != false) {
                (parentFragment as StoreFragment).setBgColor(bgColor)
            }
        }
    }

    /**
     * Sets the title-bar alpha from the current scroll offset right away, then returns true.
     */
    override fun needShowTitleBarBg(): Boolean {
        refreshTitleBarBg()
        return true
    }

    /**
     * The back press is consumed only when the remote switch equals 1 and the list is not at the
     * top. In that case the list jumps to position 0, the scroll offset resets and a refresh
     * starts automatically. Otherwise false lets the caller handle back.
     */
    override fun onBackPressed(): Boolean {
        if (SwitchConfig.getBackTopRefresh() == 1) {
            SensorLog.getInstance().logBackTop("index_discover")
            val canScrollVertically = mBinding.recyclerView.canScrollVertically(-1)
            if (canScrollVertically) {
                mViewModel.isBackToTop = true
                mViewModel.totalDy = 0
                mBinding.recyclerView.scrollToPosition(0)
                mBinding.refreshLayout.autoRefresh(100, 1000, 1f, false)
                return true
            }
        }
        return false
    }

    override fun dealWithAction(event: BusEvent?) {
        if (event == null) {
            return
        }
        when (event.action) {
            // Only the fragment at channel position 0 reloads on this event. Other channels ignore
            // it.
            10002 -> {
                if (mViewModel.channelPos == 0) {
                    mViewModel.isRefresh = true
                    mViewModel.refreshData(context)
                }
            }

            // The payload list is forwarded unchanged to the row at reserveColumnIndex, which the
            // exposure callback records when a RESERVE_BOOK column is exposed.
            10093 -> {
                val obj = event.`object` ?: return
                val list = obj as MutableList<*>
                XlogUtils.i("更新预约栏目 pos=$mViewModel.index list=$list")
                mAdapter?.notifyItemChanged(mViewModel.reserveColumnIndex, list)
            }

            // Watch-history updates with an empty bookId or chapterIndex -1 are dropped. The
            // others go as a payload to the first continue-watching column, if one is in the list.
            10111 -> {
                val obj = event.`object`
                if (obj is UpdateWatchHistory) {
                    if (obj.bookId.isEmpty() || obj.chapterIndex == -1) {
                        return
                    }
                    val continueWatching = mList.find { it is Column && it.style == "ALGORITHM_CONTINUE_WATCHING" }
                    if (continueWatching != null) {
                        mAdapter?.notifyItemChanged(mList.indexOf(continueWatching), obj)
                    }
                }
            }
        }
    }

    /**
     * Type 0 shows status 3, type 1 the network-error view, and any other value the empty view
     * with a retry label. Every type hides the list, turns off load-more and stops the refresh.
     */
    private fun showErrorView(errorType: Int) {
        when (errorType) {
            0 -> {
                mBinding.ll_no_net.showStatus(3)
                mBinding.recyclerView.visibility = View.GONE
            }

            1 -> {
                mBinding.ll_no_net.showNetError()
                mBinding.recyclerView.visibility = View.GONE
            }

            else -> {
                mBinding.ll_no_net.showEmpty(getString(R.string.str_drama_retry))
                mBinding.recyclerView.visibility = View.GONE
            }
        }
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.finishRefresh()
    }

    /**
     * Reverses showErrorView. The footer's no-more-data flag is taken from the view model, so a
     * channel with no feed shows the end state at once.
     */
    private fun showContentView() {
        mBinding.recyclerView.visibility = View.VISIBLE
        mBinding.ll_no_net.showContent()
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.refreshLayout.setNoMoreData(mViewModel.noMoreData)
        mBinding.refreshLayout.setHeaderHeight(72F)
    }

    /**
     * Column and StoreItem entries pick their inflater from the style string. Unknown Column
     * styles fall back to the horizontal list and unknown StoreItem styles to the grid card, so
     * every entry of those types has a holder. Each class the linker returns must also appear in
     * the matching to(...) call.
     */
    private fun setAdapterHolderInflater() {
        val adapter = StoreExploreAdapter(mList)
        adapter.register(StoreColumnTitle::class.java, ColumnTitleHolderInflaterV2(mActivity, this))
        adapter.register(Column::class)
            .to(
                BannerHolderInflaterV2(this),
                HorizontalListHolderInflater(this),
                GridSmallHolderInflaterV2(this),
                BannerPlaceHolderInflater(mActivity)
            )
            .withKotlinClassLinker { _, data ->
                when (data.style) {
                    "BANNER_PLACE_HOLDER" -> BannerPlaceHolderInflater::class
                    "ALGORITHM_STYLE" -> GridSmallHolderInflaterV2::class
                    "BANNER" -> BannerHolderInflaterV2::class
                    "ALGORITHM_RANKING_LIST",
                    "ALGORITHM_CONTINUE_WATCHING",
                    "RESERVE_BOOK",
                    "ALGORITHM_NEW_THEATER" -> HorizontalListHolderInflater::class
                    else -> HorizontalListHolderInflater::class
                }
            }
        adapter.register(StoreItem::class)
            .to(GridHolderInflaterV2(this), MostPopularHolderInflaterV2(this))
            .withKotlinClassLinker { _, data ->
                when (data.style) {
                    "GRID" -> GridHolderInflaterV2::class
                    "MOST_POPULAR" -> MostPopularHolderInflaterV2::class
                    else -> GridHolderInflaterV2::class
                }
            }
        mAdapter = adapter
    }

    /**
     * With pullToRefresh and partialRefresh both 0 the whole list is built from scratch. Otherwise
     * the current non-GRID columns and titles are kept, all StoreItem cards are dropped, and
     * matching columns are swapped in place. Counters and the exposure-dedup set are reset first,
     * so positions and impressions start over after every rebuild.
     */
    private fun addExploreContent(rawList: MutableList<Any>, data: StoreData) {
        mViewModel.columnPos = -1
        mViewModel.lastItemCount = 0
        mViewModel.gridContentPos = 0
        visibleAdapterIndex.clear()
        if (data.pullToRefresh == 0 && data.partialRefresh == 0) {
            addBanner(rawList, data)
            addColumn(rawList, data)
        } else {
            // The filter keeps only Column and StoreColumnTitle entries whose style is not GRID.
            // This removes the Feeds title and every feed card; replaceColumn then adds them again
            // after the ALGORITHM_STYLE swap.
            val existingColumns = mList.filter {
                (it is Column && it.style != "GRID") ||
                        (it is StoreColumnTitle && it.style != "GRID")
            }
            rawList.addAll(existingColumns)
            replaceColumn(rawList, data, "ALGORITHM_STYLE")

            // A title-button refresh only swaps the recommendation column. A pull-to-refresh also
            // swaps the continue-watching and new-theater columns.
            if (data.pullToRefresh != 0) {
                replaceColumn(rawList, data, "ALGORITHM_CONTINUE_WATCHING")
                replaceColumn(rawList, data, "ALGORITHM_NEW_THEATER")
            }
        }
        if (rawList.isNotEmpty()) {
            mList.clear()
            mList.addAll(rawList)
            mAdapter?.updateItems(mList)
            mBinding.refreshLayout.finishRefresh()
            // Sends the button status that replaceColumn set into refreshStatusLiveData, whose
            // observer updates the algorithm title row.
            mViewModel.refreshStatusLiveData.value = mViewModel.refreshButtonStatus
            // After a pull-to-refresh the list returns to the top, the clear and exposure
            // callbacks attached to the RecyclerView run if they exist, and totalDy resets so the
            // title bar goes back to its alpha at zero offset.
            if (data.pullToRefresh == 1) {
                // 顶部刷新，recycleView滚到顶部
                mBinding.recyclerView.scrollToPosition(0)
                mBinding.recyclerView.getClearCallback()?.invoke()
                mBinding.recyclerView.getExposureCallback()?.invoke()
                mViewModel.totalDy = 0
            }
            showContentView()
        } else {
            showErrorView(2)
        }
    }

    /**
     * Posts the same event 10093 this fragment handles in dealWithAction, which updates the
     * reserve column. Without a bookId the view model's lastBookId is used.
     */
    private fun updateReserveViewStatus(isReverse: Boolean, bookId: String? = mViewModel.lastBookId) {
        // A reserved state is sent as 1 and a cancelled one as 0. A null book id becomes an empty
        // string.
        val data = listOf(UpdateReserve(bookId ?: "", if (isReverse) 1 else 0))
        RxBus.getDefault().post(BusEvent(10093, data))
    }

    /**
     * The loop walks a copy of rawList, so writing a slot by index is allowed. For each slot whose
     * Column matches the key, every non-empty column of that style in the response is written into
     * that slot in turn; if there are several, the last one stays. If the response has none, the
     * old column remains. Each write increments columnPos.
     */
    private fun replaceColumn(rawList: MutableList<Any>, data: StoreData, replaceStyleKey: String) {
        var index = -1
        var algorithmRecommendCount = 0
        for (any in rawList.toList()) {
            index += 1
            if (any !is Column) {
                continue
            }
            if (any.style != replaceStyleKey) {
                continue
            }
            data.columnVoList?.takeIf { it.isNotEmpty() }?.let {
                val columnList: MutableList<Column> = mutableListOf()
                data.columnVoList!!.forEach { column: Column ->
                    if (column.style.isNotEmpty() && column.bookList?.isNotEmpty() == true && column.style == replaceStyleKey) {
                        columnList.add(column)
                    }
                }
                columnList.forEach { column ->
                    if (column.style == "ALGORITHM_STYLE") {
                        algorithmRecommendCount = column.bookList?.size ?: 0
                        if (algorithmRecommendCount >= 6) {
                            mViewModel.refreshButtonStatus = RefreshButtonStatus.CLICKABLE
                        } else {
                            mViewModel.refreshButtonStatus = RefreshButtonStatus.UNCLICKABLE
                        }
                    }
                    mViewModel.columnPos = mViewModel.columnPos + 1
                    column.columnPos = mViewModel.columnPos
                    updateColumnInfo(column.bookList, column.style)
                    rawList[index] = column
                }
            }
        }
        // 算法推荐刷新时，Feeds 也要一起替换
        if (replaceStyleKey == "ALGORITHM_STYLE") {
            if (data.recommendList?.records?.isNotEmpty() == true) {
                addColumnTitle(
                    columnList = rawList,
                    title = data.recommendListTitle,
                    subTitle = "",
                    style = "GRID",
                    columnId = 6,
                    channelId = "rec_feeds",
                    channelName = "Feeds"
                )
                mViewModel.gridContentPos = mViewModel.gridContentPos + algorithmRecommendCount
                updateColumnInfo(data.recommendList?.records!!, "GRID")
                rawList.addAll(data.recommendList?.records!!)
                mViewModel.gridContentPos = mViewModel.gridContentPos + data.recommendList?.records!!.size
                mViewModel.noMoreData = false
            } else {
                mViewModel.noMoreData = true
            }
        }
    }

    /**
     * Keeps columns with a non-empty style and at least one book, in response order, and gives
     * each the next columnPos. Only the ALGORITHM_STYLE column gets its own title entry, placed
     * just before it. With a banner (columnPos 0) and two columns, they get 1 and 2.
     */
    private fun addColumn(rawList: MutableList<Any>, data: StoreData) {
        var algorithmRecommendCount = 0
        data.columnVoList?.takeIf { it.isNotEmpty() }?.let { columnVoList: List<Column> ->
            val columnList: MutableList<Column> = mutableListOf()
            columnVoList.forEach { column: Column ->
                if (column.style.isNotEmpty() && column.bookList?.isNotEmpty() == true) {
                    columnList.add(column)
                }
            }
            columnList.forEach { column ->
                mViewModel.columnPos = mViewModel.columnPos + 1
                // The title row gets the same columnPos as its column, because columnPos was
                // already incremented for this column above.
                if (column.style == "ALGORITHM_STYLE") {
                    algorithmRecommendCount = column.bookList?.size ?: 0
                    if (algorithmRecommendCount >= 6) {
                        addColumnTitle(
                            columnList = rawList,
                            title = column.title,
                            subTitle = column.subTitle,
                            style = "ALGORITHM_STYLE",
                            columnId = column.columnId,
                            channelId = "rec_newlist",
                            channelName = "为你推荐",
                            refreshButtonStatus = RefreshButtonStatus.CLICKABLE
                        )
                    } else {
                        addColumnTitle(
                            columnList = rawList,
                            title = column.title,
                            subTitle = column.subTitle,
                            style = "ALGORITHM_STYLE",
                            columnId = column.columnId,
                            channelId = "rec_newlist",
                            channelName = "为你推荐",
                            refreshButtonStatus = RefreshButtonStatus.UNCLICKABLE
                        )
                    }
                }
                column.columnPos = mViewModel.columnPos
                updateColumnInfo(column.bookList, column.style)
                rawList.add(column)
            }
        }
        // With no feed records, paging is marked finished and no Feeds title is added.
        if (data.recommendList == null ||
            data.recommendList?.records.isNullOrEmpty()
        ) {
            mViewModel.noMoreData = true
            return
        } else {
            // The Feeds title takes the next columnPos. The feed cards are numbered from the
            // recommendation book count: 6 books and 20 records give contentPos 6 to 25 and leave
            // gridContentPos at 26.
            mViewModel.columnPos = mViewModel.columnPos + 1
            addColumnTitle(
                columnList = rawList,
                title = data.recommendListTitle,
                subTitle = WUNcnqLmpWhy.dLrpwRJpWp,
                style = "GRID",
                columnId = 6,
                channelId = "rec_feeds",
                channelName = "Feeds"
            )
            mViewModel.gridContentPos = mViewModel.gridContentPos + algorithmRecommendCount
            val records = data.recommendList!!.records!!
            updateColumnInfo(records, "GRID")
            rawList.addAll(records)
            mViewModel.gridContentPos = mViewModel.gridContentPos + records.size
            mViewModel.noMoreData = false
        }
    }

    private fun addColumnTitle(
        columnList: MutableList<Any>,
        title: String?,
        subTitle: String?,
        style: String,
        columnId: Int,
        channelId: String,
        channelName: String,
        rankVo: RankVo? = null,
        refreshButtonStatus: RefreshButtonStatus? = null,
    ) {
        // The title carries the channel and the current columnPos. A null button status is stored
        // as UNCLICKABLE.
        columnList.add(
            StoreColumnTitle(
                mViewModel.channelId,
                mViewModel.channelName,
                columnId,
                channelId,
                channelName,
                title,
                subTitle,
                style,
                mViewModel.columnPos,
                rankVo = rankVo,
                refreshButtonStatus = refreshButtonStatus
                    ?: RefreshButtonStatus.UNCLICKABLE
            )
        )
    }

    private fun addBanner(rawList: MutableList<Any>, data: StoreData) {
        val bannerData = data.bannerList
        // Every banner item gets the fixed banner id and name, columnPos 0 and the channel fields
        // before the column is added.
        if (bannerData?.isNotEmpty() == true) {
            mViewModel.columnPos = 0
            bannerData.forEach { banner ->
                banner.columnIdStr = "rec_banner"
                banner.columnName = "算法Banner"
                banner.columnPos = 0
                banner.channelId = mViewModel.channelId
                banner.channelName = mViewModel.channelName
                banner.channelPos = mViewModel.channelPos
                banner.channelType = mViewModel.channelType
                banner.channelTypeName = mViewModel.channelTypeName
            }
            val ppo = mViewModel.columnPos
            rawList.add(
                Column(1, "", "", "BANNER", bannerData, 1, ppo)
            )
        } else {
            // An empty or missing banner list still puts a placeholder row first, so the list
            // always starts with a banner-type row. columnPos stays -1 in that case, and the first
            // real column gets 0.
            rawList.add(
                Column("", "", "BANNER_PLACE_HOLDER", mutableListOf(), -1)
            )
        }
    }

    /**
     * 给栏目下的书籍补充栏目、频道信息
     */
    private fun updateColumnInfo(
        data: List<StoreItem>,
        parentStyle: String?,
    ) {
        // style is set to the parent style first, so the id and name lookups use the column's
        // style. Grid cards with a rank or tag card then become MOST_POPULAR but keep the Feeds id
        // and name, and they get colours 0, 1, 2, 0 from the cycle. Grid contentPos continues
        // across pages (index 2 with gridContentPos 8 gives 10); other columns count from 0.
        data.forEachIndexed { index, item ->
            item.style = parentStyle
            item.columnIdStr = getColumnIdStr(item)
            item.columnName = getColumnName(item)
            item.columnPos = mViewModel.columnPos
            item.channelId = mViewModel.channelId
            item.channelName = mViewModel.channelName
            item.channelPos = mViewModel.channelPos
            item.channelType = mViewModel.channelType
            item.channelTypeName = mViewModel.channelTypeName
            if ("GRID" == item.style) {
                if (item.specialRankVo != null || item.tagCardVo != null) {
                    item.style = "MOST_POPULAR"
                    item.bgColor = getBgColor(mViewModel.bgColorIndex)
                    mViewModel.bgColorIndex = mViewModel.bgColorIndex + 1
                }
                item.contentPos = index + mViewModel.gridContentPos
            } else {
                item.contentPos = index
            }
        }
    }

    /**
     * Maps each known column style to its reporting id. Any other style, MOST_POPULAR included,
     * gives an empty string.
     */
    private fun getColumnIdStr(item: StoreItem): String {
        return when (item.style) {
            "GRID" -> "rec_feeds"
            "RESERVE_BOOK" -> "newreserve"
            "ALGORITHM_STYLE" -> "rec_newlist"
            "ALGORITHM_RANKING_LIST" -> "rec_rank"
            "BANNER" -> "rec_banner"
            "ALGORITHM_CONTINUE_WATCHING" -> "rec_continuewatching"
            "ALGORITHM_NEW_THEATER" -> "rec_newdrama"
            else -> ""
        }
    }

    /**
     * Gives the reporting name for the same styles as getColumnIdStr, and an empty string for any
     * other style.
     */
    private fun getColumnName(item: StoreItem): String {
        return when (item.style) {
            "GRID" -> "Feeds"
            "RESERVE_BOOK" -> "预约"
            "ALGORITHM_STYLE" -> "为你推荐"
            "ALGORITHM_RANKING_LIST" -> "算法排行"
            "BANNER" -> "算法Banner"
            "ALGORITHM_CONTINUE_WATCHING" -> "继续观看"
            "ALGORITHM_NEW_THEATER" -> "算法新剧"
            else -> ""
        }
    }

    /**
     * Cycles the card background through three indexes. For example, 4 gives 1 and 6 gives 0.
     */
    private fun getBgColor(lastBgColorIndex: Int): Int {
        return lastBgColorIndex % 3
    }

    /**
     * Only the first attached child is checked. When the banner has scrolled off and another view
     * is first, the call does nothing.
     */
    private fun setBannerIsStart(isStart: Boolean) {
        val bannerView = mBinding.recyclerView.getChildAt(0)
        if (bannerView is StoreBannerComponent) {
            if (isStart) {
                bannerView.startAutoLoop()
            } else {
                bannerView.stopAutoLoop()
            }
        }
    }

    override fun refreshTitleBarBg() {
        XlogUtils.w("ExploreLog", "mViewModel.totalDy=${mViewModel.totalDy} y=${mBinding.recyclerView.scrollY}")
        // Alpha grows linearly over 500px of scroll: 250px gives 0.5. The value is not clamped
        // here, so 1000px passes 2.0 to the parent.
        val alphaRate = mViewModel.totalDy / 500f
        (parentFragment as StoreFragment).setTitleBarAlpha(alphaRate)
    }

    override fun onPause() {
        super.onPause()
        // Clears the keep-screen-on flag on the host window, if the fragment is still attached,
        // and stops the banner loop.
        if (activity != null) {
            val window = requireActivity().window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        setBannerIsStart(false)
    }

    override fun scrollToTop() {
        // A refresh that is not running is finished anyway. This stops any header animation before
        // the scroll.
        if (!mBinding.refreshLayout.isRefreshing) {
            mBinding.refreshLayout.finishRefresh()
        }
        // The custom scroller snaps position 0 to the top edge. Without an activity context it
        // falls back to the default smoothScrollToPosition.
        val scroller: RecyclerView.SmoothScroller? = mActivity?.let {
            object : LinearSmoothScroller(it) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }.apply {
                targetPosition = 0
            }
        }
        // When the list is already at the top nothing scrolls. A refresh already in progress
        // restarts through autoRefresh after the scroll starts.
        if (mBinding.recyclerView.canScrollVertically(-1)) {
            mBinding.recyclerView.stopScroll()
            if (scroller != null) {
                mBinding.recyclerView.layoutManager?.startSmoothScroll(scroller)
            } else {
                mBinding.recyclerView.smoothScrollToPosition(0)
            }
            if (mBinding.refreshLayout.isRefreshing) {
                mBinding.refreshLayout.autoRefresh(500, 300, 1f, false)
            }
        }
    }

    private fun registerScrollVisibilityChange() {
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Set on any non-idle state and read when scrolling stops, so Glide requests are
            // resumed only after a scroll that paused them.
            private var scrolledAway = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mViewModel.scrollState = newState
                // 滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, decorations and span assignments are invalidated so
                    // the staggered layout re-lays items that moved between columns during the
                    // scroll.
                    mBinding.recyclerView.invalidateItemDecorations()
                    val layoutManager = mBinding.recyclerView.layoutManager
                    (layoutManager as StaggeredGridLayoutManager).invalidateSpanAssignments()
                    if (scrolledAway) {
                        val hostActivity = mActivity
                        // Glide is only called when the host activity is neither finishing nor
                        // destroyed.
                        if (hostActivity != null && !hostActivity.isFinishing
                            && !hostActivity.isDestroyed
                        ) {
                            Glide.with(this@StoreExploreFragmentV2).resumeRequests()
                        }
                    }
                    scrolledAway = false
                    SensorLog.getInstance().logScrollStop("index_discover")
                } else {
                    // 滚动进行中
                    scrolledAway = true
                    val hostActivity = mActivity
                    if (hostActivity != null && !hostActivity.isFinishing
                        && !hostActivity.isDestroyed
                    ) {
                        Glide.with(this@StoreExploreFragmentV2).pauseRequests()
                    }
                }
            }

            // checkForGaps returns a Boolean, and the decoration insets are marked dirty only when
            // it reports work. Reflection failures are logged and the rest of onScrolled still
            // runs.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 滚动时手动触发一次 checkForGaps
                try {
                    val checkForGaps =
                        mCheckForGapMethod.invoke(mBinding.recyclerView.layoutManager)
                    if (checkForGaps as Boolean) {
                        mMarkItemDecorInsetsDirtyMethod.invoke(mBinding.recyclerView)
                    }
                } catch (e: Exception) {
                    XlogUtils.e(e)
                }
                // The offset never drops below 0 and is forced to 0 at the top. For example, 30
                // plus a dy of -50 gives 0.
                mViewModel.totalDy = (mViewModel.totalDy + dy).coerceAtLeast(0)
                if (!recyclerView.canScrollVertically(-1)) {
                    mViewModel.totalDy = 0
                }
                refreshTitleBarBg()
                // Fast settling frames (more than 50px per frame) skip the preload check. The
                // title-bar alpha has already been updated above.
                if (mViewModel.scrollState == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
                    return
                }
                val layoutManager = mBinding.recyclerView.layoutManager as StaggeredGridLayoutManager?
                val lastVisibleItems = layoutManager?.findLastVisibleItemPositions(null)
                val maxVisibleItemPosition = lastVisibleItems?.maxOrNull() ?: 0
                val itemCount = layoutManager!!.itemCount
                // A preload counts as finished once the adapter has more items than the count
                // recorded last time. lastItemCount resets to 0 on every rebuild.
                if (mViewModel.isPreloading && itemCount > mViewModel.lastItemCount) {
                    mViewModel.isPreloading = false
                    mViewModel.lastItemCount = itemCount
                }
                // A load starts when the last visible position plus preloadOffset passes the item
                // count. With an offset of 10 and 40 items, position 31 triggers it. isPreloading
                // then stays true until the item count grows.
                if (!mViewModel.isPreloading
                    && maxVisibleItemPosition + mViewModel.preloadOffset > itemCount
                ) {
                    preload()
                    mViewModel.isPreloading = true
                }
            }

        })
        // 各区域的曝光
        mBinding.recyclerView.trackTypedItemExposure(
            exposureTag = "new_explore",
            defThresholdRatio = 0.65f
        ) { view, position, exposure ->
            if (!exposure) {
                return@trackTypedItemExposure
            }
            val adapter = mAdapter ?: return@trackTypedItemExposure
            val items = adapter.items
            if (items.size <= position) {
                return@trackTypedItemExposure
            }
            if (!mBinding.recyclerView.getGlobalVisibleRect(Rect())) {
                return@trackTypedItemExposure
            }
            val data = items[position]
            // The recommendation column logs its visible inner cards itself. For other Column rows
            // whose inner list is the second child, the view posts a checkVisibility payload so
            // the row re-checks its cards. Posting keeps notifyItemChanged out of the scroll or
            // layout pass, which RecyclerView rejects.
            if (data is Column) {
                if (data.style == "ALGORITHM_STYLE") {
                    if (view is ConstraintLayout && view.getChildAt(0) is RecyclerView) {
                        val recyclerView = view.getChildAt(0) as RecyclerView
                        logSmallGrid(data, recyclerView)
                    }
                } else {
                    if (view is ConstraintLayout &&
                        view.getChildAt(1) is RecyclerView
                    ) {
                        if (data.style == "RESERVE_BOOK") {
                            // Keeps the adapter position of the reserve column for event 10093 in
                            // dealWithAction.
                            mViewModel.reserveColumnIndex = position
                        }
                        mHandler.post {
                            if (mBinding.recyclerView.isAttachedToWindow && isAdded && !isRemoving) {
                                mAdapter?.notifyItemChanged(position, "checkVisibility")
                            }
                        }
                    }
                }
                return@trackTypedItemExposure
            }
            // Title rows and any other types are not logged.
            if (data !is StoreItem) {
                return@trackTypedItemExposure
            }
            val bookSource = data.bookSource
            val algorithmEventId = bookSource?.logId.orEmpty()
            val algorithmSceneId = bookSource?.sceneId.orEmpty()
            val algorithmExpId = bookSource?.expId.orEmpty()
            val algorithmStrategyId = bookSource?.strategyId.orEmpty()
            val algorithmStrategyName = bookSource?.strategyName.orEmpty()
            if (data.style == "GRID") {
                // The first feed item directly follows the Feeds title, so the Feeds column
                // exposure is logged with that item.
                if (position > 0 && (items[position - 1] as? StoreColumnTitle)?.style == "GRID") {
                    SensorLog.getInstance()
                        .logColumnExposure(
                            "Feeds",
                            "index_discover",
                            "rec_feeds",
                            "rec_feeds",
                            mViewModel.channelId.toString(),
                            mViewModel.channelName,
                            mViewModel.channelPos,
                            channelType = mViewModel.channelTypeName,
                            showColumnTitle = true,
                        )
                }
                // The card's tag labels are joined with commas. For other view types the label
                // stays null.
                var bookLable: String? = null
                if (view is StoreItemGridViewV2) {
                    bookLable = view.showTagList?.joinToString(",")
                }
                logBookImpression(
                    data,
                    "rec_feeds",
                    mViewModel.channelId.toString(),
                    mViewModel.channelName,
                    "rec_feeds",
                    "Feeds",
                    algorithmEventId, algorithmSceneId, algorithmExpId, algorithmStrategyId,
                    algorithmStrategyName, bookLable
                )
            } else if (data.style == "MOST_POPULAR") {
                // A rank card reports the ids of its books, skipping null entries. A tag card
                // reports its own exposure with an empty id list, then one book exposure per tag
                // book with itemPos equal to its index.
                if (data.specialRankVo != null) {
                    data.specialRankVo?.let {
                        SensorLog.getInstance().logCardExposure(
                            it.rankCardName,
                            it.rankBooks?.mapNotNull { book ->
                                book?.bookId
                            } ?: emptyList(),
                            "index_discover",
                            "rec_feeds",
                            data.contentPos,
                            mViewModel.channelId.toString(),
                            mViewModel.channelName,
                            columnId = "rec_feeds",
                            channelType = "Feeds"
                        )
                    }
                } else {
                    if (data.tagCardVo != null) {
                        SensorLog.getInstance().logCardExposure(
                            "标签卡片",
                            ArrayList<String>(),
                            "index_discover",
                            "rec_feeds",
                            data.contentPos,
                            mViewModel.channelId.toString(),
                            mViewModel.channelName,
                            columnId = "rec_feeds",
                            channelType = "Feeds",
                            fromColumnId = data.tagCardVo?.tagEnName ?: data.tagCardVo?.tagName,
                            showColumnTitle = true
                        )
                        // 标签卡片内每本书的曝光
                        data.tagCardVo?.tagBooks?.forEachIndexed { indexBook, tagCardBookVo ->
                            SensorLog.getInstance()
                                .logBookExposure(
                                    "index_discover",
                                    "rec_feeds",
                                    tagCardBookVo.bookId,
                                    tagCardBookVo.bookName,
                                    "", "", "", false, false, "", 0, true,
                                    "discover", "首页发现",
                                    mViewModel.channelId.toString(),
                                    mViewModel.channelName,
                                    "", 0,
                                    "rec_tagcard",
                                    "推荐列表_标签卡片",
                                    0, "", "", "", "", 0, "", "", "", "", "",
                                    cornerType = "",
                                    cornerName = "",
                                    itemPos = indexBook,
                                    dataFrom = "",
                                    recCopy = "",
                                    rankName = "",
                                    cardType = "标签卡片",
                                    algorithmRecomDot = data.algorithmRecomDot,
                                    tagName = data.tagCardVo?.tagEnName ?: data.tagCardVo?.tagName
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives the grid-specific fields. GRID uses the rank name or a fixed tag label, and the
     * recCopy text only when rankVo exists; ALGORITHM_STYLE and GRID get their card types; all
     * other styles send empty strings. For example, channelId "5" with positionId "rec_feeds"
     * gives columnFullId "discover_5_rec_feeds".
     */
    private fun logBookImpression(
        book: StoreItem,
        columnId: String,
        channelId: String,
        channelName: String,
        positionId: String,
        positionName: String,
        algorithmEventId: String,
        algorithmSceneId: String,
        algorithmExpId: String,
        algorithmStrategyId: String,
        algorithmStrategyName: String,
        label: String? = null
    ) {
        val isGrid = book.style == "GRID"
        val isAlgorithm = book.style == "ALGORITHM_STYLE"
        val rankVo = book.rankVo
        val rankName = if (isGrid) {
            rankVo?.rankName ?: "标签"
        } else ""
        val recCopyTag = if (isGrid && rankVo != null) (rankVo.recCopy ?: "") else ""
        val subtype = when {
            isAlgorithm -> "小卡片"
            isGrid -> "大卡片"
            else -> ""
        }
        SensorLog.getInstance().logBookExposure(
            "index_discover",
            columnId,
            book.bookId,
            book.bookName,
            "", "", "", false,
            book.inLibrary,
            "", 0, true,
            "discover", "首页发现",
            channelId,
            channelName,
            mViewModel.channelTypeName,
            mViewModel.channelPos,
            positionId,
            positionName,
            book.columnPos ?: 0,
            "", "",
            book.bookId.orEmpty(),
            book.bookName.orEmpty(),
            book.contentPos,
            algorithmEventId,
            algorithmSceneId,
            algorithmExpId,
            algorithmStrategyId,
            algorithmStrategyName,
            cornerType = book.corner?.cornerTypeStr ?: "",
            cornerName = book.corner?.name ?: "",
            itemPos = book.contentPos,
            dataFrom = book.dataFrom.orEmpty(),
            recCopy = recCopyTag,
            rankName = rankName,
            cardType = subtype,
            columnFullId = "discover_${channelId}_${positionId}",
            columnFullName = "首页发现_${channelName}_${positionName}",
            algorithmRecomDot = book.algorithmRecomDot ?: "",
            tagName = label
        )
    }

    override fun onItemClick(
        column: String,
        book: StoreItem,
        channelId: String,
        channelName: String,
        channelType: String,
        columnId: String,
        columnName: String,
        columnPos: String,
        contentPos: String
    ) {

    }

    /**
     * A book that is not on the shelf toggles its reservation, with a missing id sent as "" and a
     * missing status as 0. A book already on the shelf opens directly with the reserve column's
     * positions.
     */
    override fun onReserveClick(item: StoreItem, isReserve: Boolean?) {
        if (item.bookShelfStatus != 1) {
            mViewModel.reserve(item.bookId ?: "", item.reserveStatus ?: 0)
            return
        }
        JumpUtils.openBook(
            mActivity, item.bookId, "index_discover", "reserve", "discover",
            "首页发现", mViewModel.channelId.toString(), mViewModel.channelName,
            mViewModel.channelPos, "reserve", "新剧预约", item.columnPos.toString(),
            item.contentPos.toString(), "discover_${mViewModel.channelId}_reserve",
            "首页发现_${mViewModel.channelName}_新剧预约"
        )
    }

    /**
     * Asks for a partial refresh of one column, with a null id sent as 0. When the response
     * carries a nonzero partialRefresh, addExploreContent swaps only the recommendation column and
     * rebuilds the feed below it.
     */
    override fun onTitleRefreshClick(columnId: Int?) {
        SensorLog.getInstance().logElementClick(
            "index_discover",
            positionId = "rec_newlist",
            elementId = "refresh",
            elementName = "refresh",
            isTitleRefresh = true
        )
        mViewModel.refreshData(mActivity, partialRefresh = 1, columnId = columnId ?: 0)
    }

    override fun getNewTheaterChannelBuilder(): ChannelBuilder? {
        return null
    }

    override fun onItemClick(book: StoreItem, contentPos: String) {
        // A reservation card logs a click with a shelf-status label (1 and 2 map to fixed labels,
        // anything else to "") and then requests the detail. The detail dialog opens from
        // reserveDetailLiveData instead of a book page.
        if (book.style == "RESERVE_BOOK") {
            SensorLog.getInstance()
                .logBookClick(
                    "index_discover",
                    "newreserve",
                    book.bookId ?: "",
                    book.bookName,
                    channelId = (book.channelId ?: 0).toString(),
                    channelName = book.channelName,
                    channelType = book.channelTypeName,
                    channelPos = book.channelPos,
                    columnId = book.columnIdStr,
                    columnName = book.columnName,
                    columnPos = book.columnPos,
                    contentPos = contentPos.toIntOrNull(),
                    shelfStatus = when (book.bookShelfStatus) {
                        1 -> "上架"
                        2 -> "入库"
                        else -> ""
                    }
                )
            mViewModel.getReserveDetail(
                book.bookId ?: "",
                (book.columnPos ?: 0).toString(),
                contentPos
            )
            return
        }

        // Other cards log an exposure and then a click, both with fields read from the values
        // updateColumnInfo stamped on the book, before opening it.
        val rankVo = book.rankVo
        val rankName = if (book.style == "GRID") {
            rankVo?.rankName ?: "标签"
        } else ""
        val recCopyTag = if (book.style == "GRID" && rankVo != null) (rankVo.recCopy ?: "") else ""
        val subtype = when {
            book.style == "ALGORITHM_STYLE" -> "小卡片"
            book.style == "GRID" -> "大卡片"
            else -> ""
        }
        SensorLog.getInstance()
            .logBookExposure(
                "index_discover",
                book.columnIdStr,
                book.bookId,
                book.bookName,
                "", "", "", false,
                book.inLibrary,
                "", 0, true,
                "discover", "首页发现",
                (book.channelId ?: 0).toString(),
                book.channelName ?: "",
                book.channelType.toString(),
                mViewModel.channelPos,
                book.columnIdStr ?: "",
                book.columnName ?: "",
                book.columnPos ?: 0,
                "", "",
                book.bookId ?: "",
                book.bookName ?: "",
                book.contentPos,
                book.bookSource?.logId ?: "",
                book.bookSource?.sceneId ?: "",
                book.bookSource?.expId ?: "",
                book.bookSource?.strategyId ?: "",
                book.bookSource?.strategyName ?: "",
                cornerType = book.corner?.cornerTypeStr ?: "",
                cornerName = book.corner?.name ?: "",
                itemPos = book.contentPos,
                dataFrom = book.dataFrom ?: "",
                recCopy = recCopyTag,
                rankName = rankName,
                cardType = subtype,
                columnFullId = "discover_${book.columnIdStr}",
                columnFullName = "首页发现_${book.channelName}_${book.columnName}",
                algorithmRecomDot = book.algorithmRecomDot ?: ""
            )

        SensorLog.getInstance()
            .logBookClick(
                "index_discover",
                book.columnIdStr,
                book.bookId,
                book.bookName,
                "",
                false,
                book.inLibrary,
                "",
                cornerType = book.corner?.cornerTypeStr ?: "",
                cornerName = book.corner?.name ?: "",
                channelId = (book.channelId ?: 0).toString(),
                channelName = book.channelName,
                channelType = mViewModel.channelTypeName,
                channelPos = mViewModel.channelPos,
                columnId = book.columnIdStr,
                columnName = book.columnName,
                contentPos = contentPos.toInt(),
                dataFrom = book.dataFrom.orEmpty(),
                rankName = rankName,
                recCopy = recCopyTag,
                cardType = subtype,
                algorithmRecomDot = book.algorithmRecomDot ?: ""
            )

        // Both events are already logged, so a detached fragment skips only the navigation.
        if (activity == null) {
            return
        }

        JumpUtils.openBook(
            requireActivity(),
            book.bookId,
            "index_discover",
            book.columnIdStr,
            "discover",
            "首页发现",
            (book.channelId ?: 0).toString(),
            book.channelName,
            mViewModel.channelPos,
            book.columnIdStr,
            book.columnName,
            (book.columnPos ?: 0).toString(),
            contentPos,
            "discover_${book.columnIdStr}",
            "首页发现_${book.channelName}_${book.columnName}",
            "",
            book.algorithmRecomDot ?: "",
            ""
        )
    }

    override fun onDestroyView() {
        // The banner is released while its view may still be the first child. Pending handler
        // posts are removed so none runs against a destroyed view.
        destroyBanner()
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun destroyBanner() {
        val bn = mBinding.recyclerView.getChildAt(0)
        if (bn is StoreBannerComponent) {
            bn.release()
        }
    }

    override fun onDestroy() {
        // The dialog is closed here as well, since its own dismiss listener may not have run yet.
        reserveDetailDialog?.dismiss()
        reserveDetailDialog = null
        super.onDestroy()
    }

    private fun refreshAlgorithmButtonStatus(status: RefreshButtonStatus) {
        // Only the first ALGORITHM_STYLE title gets the status payload. Without that title,
        // nothing is notified.
        val algorithmTitle = mList.find { it is StoreColumnTitle && it.style == "ALGORITHM_STYLE" }
        if (algorithmTitle != null) {
            mAdapter?.notifyItemChanged(mList.indexOf(algorithmTitle), status)
        }
    }

    fun preload() {
        // A load starts only while the list is moving, nothing else is loading or refreshing, and
        // more data is expected. isRefresh = false makes the result an appended page.
        if (!mViewModel.isLoading && !mBinding.refreshLayout.isRefreshing && mViewModel.scrollState != RecyclerView.SCROLL_STATE_IDLE && !mViewModel.noMoreData) {
            mViewModel.isRefresh = false
            mViewModel.loadMoreData(context)
        }
    }

    /**
     * Checks each attached card in the horizontal recommendation list. A card counts as seen when
     * it is over half visible, both by getVisibleFraction and by the area of its visible
     * rectangle.
     */
    private fun logSmallGrid(column: Column, rv: RecyclerView) {
        val childCount = rv.childCount
        for (i in 0 until childCount) {
            val rectImage = Rect()
            val itemChildView = rv.getChildAt(i)
            val itemPosition = rv.getChildAdapterPosition(itemChildView)
            if (itemPosition < 0) {
                continue
            }
            val isrectImageVisible = itemChildView.getLocalVisibleRect(rectImage)

            // item显示的高度和宽度
            val itemShowHeightAndWidth = rectImage.height() * rectImage.width()
            // item的高度和宽度
            val itemHeightAndWidth = itemChildView.width * itemChildView.height

            // item显示的面积必须大于等于其本身面积的50%
            if (itemChildView.getVisibleFraction(rectImage) > 0.5 &&
                isrectImageVisible &&
                itemShowHeightAndWidth >= itemHeightAndWidth * 0.5
            ) {
                // The set records adapter positions, so each card is logged once until
                // addExploreContent clears the set. The card at contentPos 0 also logs the column
                // exposure once.
                if (visibleAdapterIndex.add(itemPosition)) {
                    if (column.bookList.size > i) {
                        val itemContent = column.bookList[i]
                        if (itemContent.contentPos == 0) {
                            SensorLog.getInstance()
                                .logColumnExposure(
                                    "为你推荐",
                                    "index_discover",
                                    "rec_newlist",
                                    "rec_newlist",
                                    mViewModel.channelId.toString(),
                                    mViewModel.channelName,
                                    mViewModel.channelPos,
                                    channelType = mViewModel.channelTypeName,
                                    showColumnTitle = true
                                )
                        }
                        // The tag label sent with the impression is the English name of the book's
                        // last tag, or that tag's plain name when there is no English name.
                        val bookSource = itemContent.bookSource
                        logBookImpression(
                            itemContent,
                            "rec_newlist",
                            mViewModel.channelId.toString(),
                            mViewModel.channelName,
                            "rec_newlist",
                            "为你推荐",
                            bookSource?.logId ?: "",
                            bookSource?.sceneId ?: "",
                            bookSource?.expId ?: "",
                            bookSource?.strategyId ?: "",
                            bookSource?.strategyName ?: "",
                            itemContent.tagV3s?.lastOrNull()?.tagEnName
                                ?: itemContent.tagV3s?.lastOrNull()?.tagName
                        )
                    }
                }
            }
        }
    }
}
