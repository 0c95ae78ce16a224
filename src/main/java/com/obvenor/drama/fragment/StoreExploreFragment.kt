/*
 * Shows one channel of the discover home tab as a two-column staggered feed: an optional banner,
 * watch history, server-defined columns and a paged recommendation grid, plus reservation dialogs
 * and analytics. StoreData from the view model's live data goes through addExploreContent, which
 * flattens it into mList as title rows, Column rows and StoreItem rows and stamps each item with
 * column and content positions through addColumnTitle and updateColumnInfo. Later pages are
 * appended to the same mList by the recommend and load-more observers. Those observers use
 * counters that a rebuild resets (columnIndex, recommendAccrualSize) or that pull-to-refresh
 * resets (totalTagCard). A scroll listener drives paging, Glide pausing and the parent's
 * background alpha, and an exposure hook reports impressions. Reservation changes travel over
 * RxBus event 10093 back to the reserve column's adapter position.
 */
package com.obvenor.drama.fragment

import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import listener.ItemClickListener
import page.PageCallback
import app.analytics.AccountService as ChannelRefreshListener
import com.bumptech.glide.Glide
import com.lib.data.AddReserve
import com.lib.data.ChannelBuilder
import com.lib.data.Column
import com.lib.data.RankVo
import com.lib.data.ReserveDetail
import com.lib.data.StoreColumnTitle
import com.lib.data.StoreData
import com.lib.data.StoreItem
import com.lib.data.TagVo
import com.lib.data.UpdateReserve
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.adapter.store.StoreExploreAdapter
import com.obvenor.drama.adapter.viewholder.BannerHolderInflater
import com.obvenor.drama.adapter.viewholder.BigPicLateralHolderInflater
import com.obvenor.drama.adapter.viewholder.ColumnTitleHolderInflater
import com.obvenor.drama.adapter.viewholder.GridHolderInflater
import com.obvenor.drama.adapter.viewholder.GridSmallHolderInflater
import com.obvenor.drama.adapter.viewholder.MostPopularHolderInflater
import com.obvenor.drama.adapter.viewholder.NewDramaReserveHolderInflater
import com.obvenor.drama.adapter.viewholder.RankHolderInflater
import com.obvenor.drama.adapter.viewholder.VerticalHolderInflater
import com.obvenor.drama.adapter.viewholder.WatchHistoryHolderInflater
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentStoreExploreBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.getVisibleFraction
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.view.itemdecoration.StoreGridDecoration
import com.obvenor.drama.view.store.StoreBannerComponent
import com.obvenor.drama.view.store.StoreExploreLayoutManager
import com.obvenor.drama.view.store.StoreItemGridNewView
import com.obvenor.drama.viewmodel.StoreExploreVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import config.Config
import app.dialog.DramaReserveDialog
import app.dimen.ToastUtils
import app.dimen.WindowInsetsHelper
import locator.ServiceLocator as ServiceProvider
import resource.Resource as RequestState
import tracker.PageTracker
import app.dimen.DimenUtils as ViewUnitsKt
import java.lang.reflect.Method
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Two preconditions hold throughout: the host activity must be MainActivity and the parent
 * fragment must be StoreFragment. Several methods use hard casts to these types and would throw
 * ClassCastException under any other host or parent. The same object is the click listener handed
 * to every holder inflater.
 */
@Page(name = "index_discover")
class StoreExploreFragment : BaseFragment<FragmentStoreExploreBinding, StoreExploreVM>(),
    ItemClickListener, PageCallback {
    /**
     * Channel identity is read from arguments in initData, with -1 when channelId is absent. The
     * inflaters receive string copies of these values when they are built, so later reassignment
     * would not reach them.
     */
    private var channelId = -1
    private var channelName = ""
    private var channelTypeName = ""
    /**
     * This is the tab position of this channel. Only index 0 gets the resume-time watch-history
     * refresh and the bus-triggered refresh. Index 0, together with channelType 2, is also one of
     * the two cases that get load-more.
     */
    private var index = -1
    /**
     * Defaults to 1. A value of 2 enables load-more and makes recommendation logging take module,
     * feed and column values from channelBuilder instead of the fixed rec values.
     */
    private var channelType = 1
    /**
     * Assigned only when a build includes newTheaterList records, from
     * storeData.channelBuilder?.copy(). Until then it is null, and the channelType 2 logging paths
     * fall back to empty strings.
     */
    var channelBuilder: ChannelBuilder? = null
    /**
     * The flat feed behind the adapter, in display order: StoreColumnTitle, Column and StoreItem
     * objects. It is passed to the adapter constructor and re-sent with updateItems after every
     * change. It is only ever mutated in place, never reassigned.
     */
    private var mList: MutableList<Any> = ArrayList()

    /**
     * Set true by pull-to-refresh and by bus refreshes. When true, addExploreContent notifies the
     * channel refresh service, scrolls to the top and resets exposure tracking. Load paths set it
     * false, and setRefresh can override it.
     */
    private var isRefresh = false
    private var isLoadMore = false
    /**
     * Cache of the last fully built StoreData. When a resume refresh brings watch history that the
     * feed did not have before, this cache gets the new history and the feed is rebuilt from it.
     */
    var storeData: StoreData? = null
    /**
     * Cleared only in the refresh Success branch. Until one result succeeds, every onResume
     * repeats the initial load instead of the watch-history refresh.
     */
    private var isFirstRequest = true

    /**
     * Private RecyclerView internals, looked up by reflection in initData. onScrolled reads them
     * inside its try block, so an access before assignment throws
     * UninitializedPropertyAccessException, which is caught and logged there.
     */
    private lateinit var mCheckForGapMethod: Method
    private lateinit var mMarkItemDecorInsetsDirtyMethod: Method

    //当前滑动距离
    private var totalDy: Int = 0
    /**
     * True only when the last build had a non-empty banner list. It is passed to every title row
     * as hasBg and returned by needShowBg.
     */
    private var needShowBg: Boolean = false
    /**
     * Number of recommendation-grid entries already placed; GRID items add it to their contentPos
     * so numbering continues across pages. Example: an ALGORITHM_STYLE column of 4 books plus a
     * first page of 10 records gives contentPos 4 to 13 and leaves the counter at 14, so the next
     * loaded page starts at 14.
     */
    private var recommendAccrualSize = 0
    /**
     * Running column position. Each build resets it to -1, a banner sets it to 0 and every
     * addColumnTitle increments it. updateColumnInfo copies the current value into each item's
     * columnPos, so items share their title's index.
     */
    private var columnIndex = 0
    private var mGridTagsBound: List<TagVo>? = null
    /**
     * Counts rank and tag cards converted to MOST_POPULAR, so getBgColor can rotate their
     * background. Pull-to-refresh resets it to 0; addExploreContent does not.
     */
    private var totalTagCard = 0
    /**
     * Set by onResume for index 0 just before a refresh. The refresh observer then only replaces
     * or inserts the watch-history section, and clears this flag, instead of rebuilding the feed
     * from the result.
     */
    var resumeRefresh: Boolean = false
    /**
     * Adapter position of the RESERVE_BOOK column, captured when that column gets a direct
     * exposure. Event 10093 is delivered to this position, which is 0 until the column has been
     * seen.
     */
    private var reserveColumnPos = 0
    /**
     * Load-more starts once the highest last-visible position plus this value exceeds the item
     * count.
     */
    private val visibleThreshold = 6
    /**
     * Pending delayed display of the loading dialog while reserve detail is fetched; any result
     * cancels it.
     */
    private var loadingJob: Job? = null

    /**
     * One reserve-detail dialog at a time. It is created on the first detail success and nulled by
     * its own dismiss listener and by onDestroy.
     */
    var reserveDetailDialog: DramaReserveDialog? = null
    private var shadowHeight: Int = 0

    /**
     * Set by onBackPressed before its auto-refresh and cleared by the next refresh success.
     */
    private var resetRefreshAnimation: Boolean = false

    /**
     * Paging latch. It starts true and turns false once the adapter count grows past
     * previousTotalItemCount; a load-more request sets it true again. addExploreContent resets
     * previousTotalItemCount to 0, so any non-empty rebuilt list reopens the latch.
     */
    private var loading = true
    private var previousTotalItemCount = 0

    private var refreshHeader: SmartRefreshLottieHeader? = null
    private var mAdapter: StoreExploreAdapter? = null
    /**
     * Latest RecyclerView scroll state. onScrolled's fast-fling skip reads it, and preload's rule
     * that only drags and flings load also reads it.
     */
    private var scrollState = 0
    /**
     * Main-looper handler used for deferred notifyItemChanged posts. onDestroyView removes its
     * callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Inner positions of ALGORITHM_STYLE children already reported. The set is keyed by child
     * position only, so every such column shares it, and each rebuild clears it.
     */
    val visibleAdapterIndex = mutableSetOf<Int>()

    override fun initViewModel(): StoreExploreVM {
        return getFragmentViewModel(StoreExploreVM::class.java)
    }

    override fun getNewTheaterChannelBuilder(): ChannelBuilder? = channelBuilder

    override fun initContentView(): Int {
        return R.layout.fragment_store_explore
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun needShowTitleBarBg(): Boolean {
        return false
    }

    /**
     * Sets up view offsets, reads arguments, builds the adapter and configures the refresh layout
     * and recycler. The arguments must be read before setAdapterHolderInflater, because every
     * inflater is built from the channel values at that moment. The adapter must exist before it
     * is assigned to the recycler, or the recycler would get null.
     */
    override fun initData() {
        //调整网络错误文案位置
        mBinding.statusView.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // Subtracts 40dp from the status view's current top margin, so the offset accumulates
            // if this runs again on the same view.
            params.topMargin -= ViewUnitsKt.dp2px(40)
            layoutParams = params
        }

        val fragmentStatusBarHeight =
            WindowInsetsHelper.getFragmentStatusBarHeight(this@StoreExploreFragment)

        // Places the refresh layout below the status bar plus 84dp, the height of the parent's top
        // area above this list.
        val topMargin =
            fragmentStatusBarHeight + ViewUnitsKt.dp2px(84)
        //手动设置刷新头部的位置
        val lp = mBinding.refreshLayout.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = topMargin
        mBinding.refreshLayout.layoutParams = lp

        // Without a bundle or a key, these fall back to channelId -1, empty names, index -1 and
        // channelType 1.
        channelId = arguments?.getInt("channelId", -1) ?: -1
        channelName = arguments?.getString("channelName", "") ?: ""
        channelTypeName = arguments?.getString("channelTypeName", "") ?: ""
        index = arguments?.getInt("index", -1) ?: -1
        channelType = arguments?.getInt("channelType", 1) ?: 1

        shadowHeight = fragmentStatusBarHeight + ViewUnitsKt.dp2px(52)

        setAdapterHolderInflater()
        // The header is labelled with this page's name, the same name the @Page annotation and the
        // log calls use.
        val header = SmartRefreshLottieHeader(context, "index_discover")
        refreshHeader = header
        mBinding.refreshLayout.setRefreshHeader(header)
        val bottomFooter =
            LottieRefreshFooter(context).also {
                it.setBottomText(getString(R.string.no_more_values))
                it.tag = "StoreExploreFragment"
            }
        mBinding.refreshLayout.setRefreshFooter(
            bottomFooter
        )
        // SmartRefreshLayout triggers a refresh once the drag reaches 0.6 of the 72dp header,
        // about 43dp. The content moves at half the finger distance and follows the header.
        // Overscroll bounce, overscroll drag and auto load-more are off, so paging comes only from
        // this fragment's scroll listener or from pulling the footer.
        mBinding.refreshLayout.setHeaderTriggerRate(0.6f)
        mBinding.refreshLayout.setEnableHeaderTranslationContent(true)
        mBinding.refreshLayout.setFooterHeight(44F)
        mBinding.refreshLayout.setHeaderHeight(72F)
        mBinding.refreshLayout.setDragRate(0.5f)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        mBinding.refreshLayout.setEnableOverScrollBounce(false)

        mBinding.refreshLayout.setEnableOverScrollDrag(false)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)

        //首页自定义顶部刷新
        mBinding.refreshLayout.setOnRefreshListener {
            // Resets the tag-card colour counter, since addExploreContent leaves it alone, so card
            // colours restart at 0 after a pull.
            isRefresh = true
            isLoadMore = false
            totalTagCard = 0
            mViewModel.refreshData(
                context, false,
                channelId = channelId, index = index, layoutType = channelType
            )
            SensorLog.getInstance().reportFromDefaults("index_discover")
        }

        // Load-more is wired only for the first channel or channelType 2; showContentView marks
        // every other channel as having no more data.
        if (index == 0 || channelType == 2) {
            mBinding.refreshLayout.setOnLoadMoreListener {
                isRefresh = false
                isLoadMore = true
                mViewModel.loadMore(context, channelId, index, channelType)
            }
        }

        // Item animations are turned off, so replacing the shared list through updateItems does
        // not animate rows moving or changing.
        mBinding.recyclerView.itemAnimator = null
        val layoutManager = StoreExploreLayoutManager(
            2, StaggeredGridLayoutManager.VERTICAL
        )
        // Lets items move between the two spans to close gaps. The reflective checkForGaps call in
        // onScrolled and invalidateSpanAssignments at idle keep this layout settled.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        //获取 StaggeredGridLayoutManager 的私有方法 checkForGaps，去除闪动
        mCheckForGapMethod =
            StaggeredGridLayoutManager::class.java.getDeclaredMethod("checkForGaps")
        // getDeclaredMethod throws NoSuchMethodException here, outside any try, if the
        // RecyclerView library lacks either private method; setting isAccessible lets them be
        // invoked despite being private.
        mCheckForGapMethod.isAccessible = true
        // markItemDecorInsetsDirty forces item decoration offsets to be recomputed on the next
        // layout. onScrolled calls it after checkForGaps has rearranged items.
        mMarkItemDecorInsetsDirtyMethod =
            RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
        mMarkItemDecorInsetsDirtyMethod.isAccessible = true
        mBinding.recyclerView.itemAnimator?.changeDuration = 0
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = mAdapter
        // StoreGridDecoration gets a 16dp spacing value.
        mBinding.recyclerView.addItemDecoration(
            StoreGridDecoration(
                ViewUnitsKt.dp2px(
                    16
                )
            )
        )
        // Keeps up to 50 off-screen holders cached so that scrolling back reuses them without
        // rebinding.
        mBinding.recyclerView.setItemViewCacheSize(50)
    }

    /**
     * Builds the adapter over mList and maps each row class to its holder inflater. Column rows
     * and StoreItem rows each have several inflaters; a linker picks one from item.style, falling
     * back to BigPicLateral or Grid. updateColumnInfo rewrites StoreItem.style before binding, so
     * GRID items carrying a rank or tag card are rendered by MostPopularHolderInflater.
     */
    private fun setAdapterHolderInflater() {
        mAdapter = StoreExploreAdapter(mList).apply {
            register(
                StoreColumnTitle::class.java,
                ColumnTitleHolderInflater(),
            )
            // VERTICAL columns never arrive here, because addExploreContent expands them into
            // their books. BIG_PIC_LATERAL and any unknown style take the else branch.
            register(Column::class).to(
                BannerHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelTypeName,
                    index.toString()
                ),
                WatchHistoryHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelTypeName,
                    index.toString()
                ),
                BigPicLateralHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelTypeName,
                    index.toString()
                ),
                RankHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelTypeName,
                    index.toString()
                ),
                NewDramaReserveHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelTypeName,
                    index.toString()
                ),
                GridSmallHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelType,
                    channelTypeName,
                    index.toString()
                )
            ).withKotlinClassLinker { _, item ->
                when (item.style) {
                    "BANNER" -> BannerHolderInflater::class
                    "WATCH_HISTORY" -> WatchHistoryHolderInflater::class
                    "RANKING_LIST" -> RankHolderInflater::class
                    "RESERVE_BOOK" -> NewDramaReserveHolderInflater::class
                    "ALGORITHM_STYLE" -> GridSmallHolderInflater::class
                    else -> BigPicLateralHolderInflater::class
                }
            }

            // StoreItem rows in mList are VERTICAL books, GRID records and MOST_POPULAR cards.
            // Anything else, including a null style, gets the grid holder.
            register(StoreItem::class).to(
                GridHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelType,
                    channelTypeName,
                    index.toString()
                ),
                VerticalHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelTypeName,
                    index.toString()
                ),
                MostPopularHolderInflater(
                    this@StoreExploreFragment,
                    channelId.toString(),
                    channelName,
                    channelType,
                    channelTypeName,
                    index
                ),
            ).withKotlinClassLinker { _, item ->
                when (item.style) {
                    "VERTICAL" -> VerticalHolderInflater::class
                    "MOST_POPULAR" -> MostPopularHolderInflater::class
                    else -> GridHolderInflater::class
                }
            }
        }
    }

    /**
     * The net-error retry repeats the same refreshData arguments as onResume's initial load, not
     * those of pull-to-refresh.
     */
    override fun initListener() {
        registerScrollVisibilityChange()
        mBinding.statusView.setNetErrorClickListener {
            mViewModel.refreshData(
                context, false, true,
                channelId = channelId, index = index, layoutType = channelType
            )
        }
    }

    /**
     * 滚动监听
     */
    private fun registerScrollVisibilityChange() {
        // One listener handles image pausing, gap repair, background alpha and end-of-list paging,
        // in that order.
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // 滚动时暂停了图片请求，停止后需恢复
            var requestsPaused = false

            // Glide requests for this fragment pause in any non-idle state and resume at idle, but
            // only if they were paused before. The activity checks keep Glide.with away from a
            // finishing or destroyed activity, where Glide refuses to start loads.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At idle, decoration offsets and span assignments are recomputed, so rows
                    // that changed height or span during scrolling settle into a layout without
                    // gaps.
                    mBinding.recyclerView.invalidateItemDecorations()
                    (mBinding.recyclerView.layoutManager as StaggeredGridLayoutManager).invalidateSpanAssignments()

                    if (requestsPaused && mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
                        Glide.with(this@StoreExploreFragment).resumeRequests()
                    }
                    requestsPaused = false
                } else {
                    requestsPaused = true
                    if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
                        Glide.with(this@StoreExploreFragment).pauseRequests()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // checkForGaps returns true when it has rearranged items; decoration insets
                    // are then marked dirty so StoreGridDecoration offsets follow. Any reflective
                    // failure is only logged, and scrolling goes on.
                    val result = mCheckForGapMethod.invoke(mBinding.recyclerView.layoutManager) as Boolean
                    if (result) {
                        mMarkItemDecorInsetsDirtyMethod.invoke(mBinding.recyclerView)
                    }
                } catch (e: Exception) {
                    XlogUtils.e(e)
                }

                // The running offset never drops below 0 and is forced to 0 whenever the list
                // cannot scroll further up, so the top of the list always gives full background
                // opacity.
                totalDy = (totalDy + dy).coerceAtLeast(0)
                if (!recyclerView.canScrollVertically(-1)) {
                    totalDy = 0
                }
                refreshBg()
                //LoadMore优化 快速滚动不监听
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
                    // Example: dy = 80 while SETTLING returns here, while dy = 30 goes on to the
                    // paging check. The background update above has already run either way.
                    return
                }

                // Each span reports its own last visible position; the maximum of the two is used,
                // or 0 when there are none.
                val manager = mBinding.recyclerView.layoutManager as StaggeredGridLayoutManager?

                val lastVisibleItemPositions: IntArray? =
                    manager?.findLastVisibleItemPositions(null)
                // get maximum element within the list
                val lastVisibleItem: Int =
                    lastVisibleItemPositions?.maxOrNull() ?: 0
                val totalItemCount = manager!!.itemCount

                if (loading && totalItemCount > previousTotalItemCount) {
                    // As long as the new data set is larger than the old, it is
                    // assumed to be changed and loading completed
                    loading = false
                    // Recording the new count means that only further growth of the adapter
                    // reopens the latch.
                    previousTotalItemCount = totalItemCount
                }
                if (!loading) {
                    // Example: last visible 15 of 20 gives 21 > 20, which calls preload; last
                    // visible 14 gives 20, which is not greater, so nothing loads. loading becomes
                    // true even if preload returns early, and stays true until itemCount grows.
                    if (lastVisibleItem + visibleThreshold > totalItemCount) {
                        preload()
                        loading = true
                    }
                }
            }

        })

        // Only direct exposures are handled. Nested RecyclerView columns are dispatched by style.
        // StoreItem rows are reported by their rewritten style, with a module-level report only
        // for contentPos 0, the first item of its group.
        mBinding.recyclerView.trackTypedItemExposure(
            block = { view, adapterPos, direct ->
                if (direct) {
                    // Ignores positions beyond the current items, and every exposure while the
                    // recycler has no visible area on screen.
                    if (mAdapter?.items?.size ?: 0 <= adapterPos) return@trackTypedItemExposure
                    if (!mBinding.recyclerView.getGlobalVisibleRect(Rect())) return@trackTypedItemExposure
                    val item = mAdapter?.items?.get(adapterPos)
                    if (item is Column && view is RecyclerView) {
                        // Small-card columns report their inner children one by one instead of
                        // refreshing the whole column.
                        if (item.style == "ALGORITHM_STYLE") {
                            logSmallGrid(item, view)
                            return@trackTypedItemExposure
                        }
                        if (item.style == "RESERVE_BOOK") {
                            // Remembering this position lets dealWithAction deliver reservation
                            // updates to the correct row.
                            reserveColumnPos = adapterPos
                        }
                        // Posted to the main looper so it runs after the current exposure pass.
                        // The payload "checkVisibility" reaches the bound holder as a partial
                        // update. The guard drops the post if the list or the fragment has gone in
                        // the meantime.
                        mHandler.post {
                            if (!mBinding.recyclerView.isAttachedToWindow || !isAdded || isRemoving) return@post
                            mAdapter?.notifyItemChanged(adapterPos, "checkVisibility")
                        }
                        return@trackTypedItemExposure
                    }
                    val storeBook = mAdapter?.items?.get(adapterPos)
                    if (storeBook !is StoreItem) {
                        return@trackTypedItemExposure
                    }
                    // Each tracking field of bookSource falls back to an empty string.
                    val logId = storeBook.bookSource?.logId ?: ""
                    val sceneId = storeBook.bookSource?.sceneId ?: ""
                    val expId = storeBook.bookSource?.expId ?: ""
                    val strategyId = storeBook.bookSource?.strategyId ?: ""
                    val strategyName = storeBook.bookSource?.strategyName ?: ""
                    when (storeBook.style) {
                        "VERTICAL" -> {
                            // VERTICAL items send one module report for their column's first book,
                            // using that column's own id and name.
                            if (storeBook.contentPos != null && storeBook.contentPos == 0) {
                                SensorLog.getInstance().reportModuleSync(
                                    storeBook.columnName ?: "",
                                    "index_discover",
                                    moduleID = "${storeBook.columnId}",
                                    feedFrom = "topic_vertical",
                                    parentTopicID = "$channelId",
                                    parentTopicName = channelName,
                                    index,
                                    channelTypeName = channelTypeName,
                                )
                            }
                            logBookImpression(
                                storeBook,
                                "topic_vertical",
                                channelId.toString(),
                                channelName,
                                "${storeBook.columnId}",
                                storeBook.columnName ?: "",
                                logId,
                                sceneId,
                                expId,
                                strategyId,
                                strategyName
                            )
                        }

                        "GRID" -> {
                            // For channelType 2, the module, feed and column values come from
                            // channelBuilder; otherwise they are the fixed rec values. Before any
                            // newTheaterList build, channelBuilder is null and these become empty
                            // strings.
                            if (storeBook.contentPos != null && storeBook.contentPos == 0) {
                                SensorLog.getInstance().reportModuleSync(
                                    if (channelType == 2) channelBuilder?.moduleName
                                        ?: "" else "推荐列表",
                                    "index_discover",
                                    moduleID = if (channelType == 2) channelBuilder?.moduleID
                                        ?: "" else "rec",
                                    feedFrom = if (channelType == 2) channelBuilder?.feedFrom
                                        ?: "" else "rec_list",
                                    parentTopicID = "$channelId",
                                    parentTopicName = channelName,
                                    index,
                                    channelTypeName = channelTypeName,
                                )
                            }
                            // Only StoreItemGridNewView supplies tags, joined with commas; other
                            // views report a null tag name.
                            var showTagName: String? = null
                            if (view is StoreItemGridNewView) {
                                showTagName =
                                    view.showTagList?.joinToString(separator = ",")
                            }
                            logBookImpression(
                                storeBook,
                                if (channelType == 2) channelBuilder?.feedFrom
                                    ?: "" else "rec_list",
                                channelId.toString(),
                                channelName,
                                if (channelType == 2) channelBuilder?.columnId
                                    ?: "" else "rec",
                                if (channelType == 2) channelBuilder?.columnName
                                    ?: "" else "推荐列表",
                                logId,
                                sceneId,
                                expId,
                                strategyId,
                                strategyName,
                                showTagName,
                            )
                        }

                        "MOST_POPULAR" -> {
                            // A card with both a rank and a tag payload is logged as a rank card
                            // only.
                            if (storeBook.specialRankVo != null) {
                                storeBook.specialRankVo?.let { specialRankVo ->
                                    SensorLog.getInstance().logListEvent(
                                        specialRankVo.rankCardName,
                                        specialRankVo.rankBooks?.mapNotNull { it?.bookId } ?: emptyList(),
                                        "index_discover",
                                        "rec_list",
                                        storeBook.contentPos,
                                        "$channelId",
                                        channelName,
                                        columnId = "rec",
                                        columnName = "推荐列表",
                                    )
                                }
                            } else if (storeBook.tagCardVo != null) {
                                SensorLog.getInstance().logListEvent(
                                    "标签卡片",
                                    arrayListOf(),
                                    "index_discover",
                                    "rec_list",
                                    storeBook.contentPos,
                                    "$channelId",
                                    channelName,
                                    columnId = "rec",
                                    columnName = "推荐列表",
                                    tagName = storeBook.tagCardVo?.tagEnName
                                        ?: storeBook.tagCardVo?.tagName,
                                    isTagCard = true
                                )
                                // Each book of a tag card gets its own impression: childIndex is
                                // its index inside the card, and the card's contentPos is its
                                // place in the feed.
                                storeBook.tagCardVo?.tagBooks?.forEachIndexed { childIndex, tagCardBookVo ->
                                    SensorLog.getInstance().reportBookImpression(
                                        "index_discover",
                                        "rec_list",
                                        tagCardBookVo.bookId,
                                        tagCardBookVo.bookName,
                                        "", "", "", false, false, "", 0, true,
                                        "discover",
                                        "首页发现",
                                        "$channelId",
                                        channelName,
                                        "",
                                        0,
                                        "rec_tagcard",
                                        "推荐列表_标签卡片",
                                        0, "", "", "", "",
                                        storeBook.contentPos,
                                        "", "", "", "", "",
                                        cornerTypeStr = "",
                                        cornerName = "",
                                        contentIndex = childIndex,
                                        dataFrom = "",
                                        recCopy = "",
                                        rankName = "",
                                        cardType = "标签卡片",
                                        tagName = storeBook.tagCardVo?.tagEnName
                                            ?: storeBook.tagCardVo?.tagName
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        )
    }

    /**
     * Reports one book impression. It mixes the channel context passed in with the fields
     * channelTypeName and index. The parameter channelId, not the field, builds the path:
     * channelId "12" with columnId "rec" gives pathCode "discover_12_rec".
     */
    private fun logBookImpression(
        item: StoreItem,
        column: String,
        channelId: String,
        channelName: String,
        columnId: String,
        columnName: String,
        logId: String,
        sceneId: String,
        expId: String,
        strategyId: String,
        strategyName: String,
        tagName: String? = null,
    ) {
        // Only GRID items send a rank name and rec copy; a GRID item without rankVo or rankName
        // reports the fixed tag label.
        val rankName = if (item.style == "GRID") item.rankVo?.rankName ?: "标签" else ""
        val recCopy = if (item.style == "GRID") item.rankVo?.recCopy ?: "" else ""
        // Only ALGORITHM_STYLE and GRID get a card-type label; MOST_POPULAR and VERTICAL send an
        // empty string.
        val cardType = when (item.style) {
            "ALGORITHM_STYLE" -> "小卡片"
            "GRID" -> "大卡片"
            else -> ""
        }
        SensorLog.getInstance().reportBookImpression(
            "index_discover",
            column,
            item.bookId,
            item.bookName,
            "", "", "", false, item.inLibrary, "", 0, true,
            "discover",
            "首页发现",
            channelId,
            channelName,
            channelTypeName,
            index,
            columnId,
            columnName,
            item.columnPos ?: 0,
            "", "",
            item.bookId ?: "",
            item.bookName ?: "",
            item.contentPos,
            logId,
            sceneId,
            expId,
            strategyId,
            strategyName,
            cornerTypeStr = item.corner?.cornerTypeStr ?: "",
            cornerName = item.corner?.name ?: "",
            contentIndex = item.contentPos,
            dataFrom = item.dataFrom ?: "",
            recCopy = recCopy,
            rankName = rankName,
            cardType = cardType,
            pathCode = "discover_" + channelId + "_" + columnId,
            pathName = "首页发现_" + channelName + "_" + columnName,
            algorithmRecomDot = item.algorithmRecomDot ?: "",
            tagName = tagName,
        )
    }

    /**
     * 小卡片栏目内，可见面积过半的子项上报曝光
     */
    private fun logSmallGrid(column: Column, view: RecyclerView) {
        // Walks the attached children of the inner list. A child counts when its visible fraction
        // exceeds 0.5, getLocalVisibleRect reports it visible and its visible rect covers at least
        // half its area. Example: a 200x300 child with a 200x160 visible rect covers 32000 of
        // 60000, which passes.
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val rect = Rect()
            val childView = view.getChildAt(i)
            val childAdapterPosition = view.getChildAdapterPosition(childView)
            if (childAdapterPosition >= 0) {
                val localVisible = childView.getLocalVisibleRect(rect)
                val visibleArea = rect.height() * rect.width()
                val totalArea = childView.width * childView.height
                // visibleAdapterIndex.add runs only after the visibility checks pass and returns
                // false for a position already present, so each inner position is reported once
                // per build. The bounds check comes after it, so a position outside bookList is
                // still recorded but never logged.
                if (childView.getVisibleFraction(rect) > 0.5 && localVisible && visibleArea >= totalArea * 0.5
                    && visibleAdapterIndex.add(childAdapterPosition) && column.bookList.size > childAdapterPosition
                ) {
                    val item = column.bookList[childAdapterPosition]
                    // The module report fires only for the column's first book.
                    if (item.contentPos != null && item.contentPos == 0) {
                        SensorLog.getInstance().reportModuleSync(
                            if (channelType == 2) channelBuilder?.moduleName ?: "" else "推荐列表",
                            "index_discover",
                            moduleID = if (channelType == 2) channelBuilder?.moduleID ?: "" else "rec",
                            feedFrom = if (channelType == 2) channelBuilder?.feedFrom ?: "" else "rec_list",
                            parentTopicID = channelId.toString(),
                            parentTopicName = channelName,
                            index,
                            channelTypeName = channelTypeName,
                        )
                    }
                    val bookSource = item.bookSource
                    val logId = bookSource?.logId ?: ""
                    val sceneId = bookSource?.sceneId ?: ""
                    val expId = bookSource?.expId ?: ""
                    val strategyId = bookSource?.strategyId ?: ""
                    val strategyName = bookSource?.strategyName ?: ""
                    // Uses the first tag's tagEnName when it has one, otherwise that tag's
                    // tagName; without tags it is null.
                    val tagName = if (item.tagV3s?.firstOrNull()?.tagEnName != null) {
                        item.tagV3s?.firstOrNull()?.tagEnName
                    } else {
                        item.tagV3s?.firstOrNull()?.tagName
                    }
                    logBookImpression(
                        item,
                        if (channelType == 2) channelBuilder?.feedFrom ?: "" else "rec_list",
                        channelId.toString(),
                        channelName,
                        if (channelType == 2) channelBuilder?.columnId ?: "" else "rec",
                        if (channelType == 2) channelBuilder?.columnName ?: "" else "推荐列表",
                        logId,
                        sceneId,
                        expId,
                        strategyId,
                        strategyName,
                        tagName
                    )
                }
            }
        }
    }

    /**
     * LoadMore
     */
    fun preload() {
        // Does nothing while the view model is already loading or a pull-to-refresh is running, so
        // the two requests never overlap.
        if (mViewModel.loading || mBinding.refreshLayout.isRefreshing) {
            return
        }
        // onScrolled calls caused by layout after a data change do not trigger a load; only drags
        // and flings do.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE && !mBinding.refreshLayout.hasNoMoreData) {
            isRefresh = false
            isLoadMore = true
            mViewModel.loadMore(context, channelId, index, channelType)
        }
    }

    /**
     * Subscribes to the view-model streams with this fragment as owner. refreshLiveData rebuilds
     * or patches the feed, while recommendLiveData and loadMoreLiveData append pages.
     * loadingLiveData and showNetErrorLiveData switch the status view, and the two reserve streams
     * drive reservation state and the detail dialog.
     */
    override fun initViewObservable() {
        mViewModel.refreshLiveData.observe(this) {
            when (it) {
                is RequestState.Error -> {
                    // On error, an empty feed switches to the error view; with content already
                    // shown, only a toast appears and the list stays as it was.
                    mBinding.refreshLayout.finishRefresh()
                    if (mList.size == 0) {
                        showErrorView(1)
                    } else {
                        ToastUtils.showText(this@StoreExploreFragment.getString(R.string.pull_to_refresh))
                    }
                }

                RequestState.Loading -> {

                }

                is RequestState.Success -> {
                    // A null payload returns at once. The next line dismisses the activity's
                    // loading dialog through a cast that requires MainActivity.
                    val data = it.data as StoreData? ?: return@observe
                    isLoadMore = false
                    (activity as MainActivity).dismissLoadingDialog()

                    if (resetRefreshAnimation) {
                        resetRefreshAnimation = false
                    }
                    // specialColumnId is only overwritten by positive values, so a response
                    // without one keeps the previous id.
                    if ((data.specialColumnId ?: 0) > 0) {
                        mViewModel.specialColumnId = data.specialColumnId ?: 0
                    }
                    isFirstRequest = false
                    // A normal result replaces the cached storeData and rebuilds the whole feed; a
                    // resume result only touches watch history.
                    if (!resumeRefresh) {
                        storeData = data
                        addExploreContent(arrayListOf(), data)
                    } else {
                        //替换历史续播
                        resumeRefresh = false
                        if (!data.watchHistory.isNullOrEmpty()) {
                            // Replaces the first WATCH_HISTORY column that already holds books
                            // with a new Column that keeps its columnPos. The loop variable index
                            // shadows the channel index field.
                            var updated = false
                            if (mList.size > 0) {
                                for (index in 0 until mList.size) {
                                    val item = mList[index]
                                    if (activity != null && item is Column && item.style == "WATCH_HISTORY") {
                                        if (!item.bookList.isNullOrEmpty()) {
                                            mList[index] = Column(
                                                2,
                                                getString(R.string.home_recent),
                                                "",
                                                "WATCH_HISTORY",
                                                data.watchHistory!!,
                                                2,
                                                item.columnPos ?: 0
                                            )
                                            updated = true
                                            break
                                        }
                                    }
                                }
                            }
                            // An in-place replacement only needs an adapter update. Otherwise the
                            // cached storeData takes the new history, and addExploreContent
                            // rebuilds the feed while keeping grid pages loaded so far. With no
                            // cached storeData nothing is rebuilt.
                            if (updated) {
                                mAdapter?.updateItems(mList)
                                mBinding.refreshLayout.finishRefresh()
                            } else {
                                // 之前没有历史续播, 这次重新拉取有了, 需要添加历史续播
                                val list = ArrayList<Any>()
                                storeData?.let { storeData ->
                                    storeData.watchHistory = data.watchHistory
                                    addExploreContent(list, storeData, isRefreshWatchHistory = true)
                                }
                            }
                        } else {
                            mBinding.refreshLayout.finishRefresh()
                        }
                        // Shows the content view again whenever the adapter has rows, whichever
                        // path was taken above.
                        if ((mAdapter?.items?.size ?: 0) > 0) {
                            showContentView()
                        }
                    }
                }
            }
        }


        // Appends a page of recommendation records. A missing list or empty records marks no more
        // data. The records are stamped as GRID under the current columnIndex, with contentPos
        // continuing from recommendAccrualSize, then appended and counted. With an empty mList
        // there is nothing to extend, so paging stops.
        mViewModel.recommendLiveData.observe(this) {
            when (it) {
                is RequestState.Error -> {
                    mBinding.refreshLayout.finishLoadMore()
                }

                RequestState.Loading -> {

                }

                is RequestState.Success -> {
                    val data = it.data as StoreData? ?: return@observe
                    mBinding.refreshLayout.finishLoadMore()
                    isLoadMore = false
                    val records = data.recommendList?.records
                    if (data.recommendList == null) {
                        mBinding.refreshLayout.setNoMoreData(true)
                        return@observe
                    }
                    if (records.isNullOrEmpty()) {
                        mBinding.refreshLayout.setNoMoreData(true)
                        return@observe
                    }
                    if (mList.isNotEmpty()) {
                        updateColumnInfo(
                            list = records,
                            style = "GRID",
                            columnId = 6,
                            columnIdStr = "rec",
                            columnName = "推荐列表"
                        )
                        mList.addAll(records)
                        mAdapter?.updateItems(mList)
                        recommendAccrualSize += records.size
                    } else {
                        mBinding.refreshLayout.setNoMoreData(true)
                    }
                }
            }
        }

        // Same append path as the recommend stream, fed from newTheaterList records. An empty or
        // missing page ends paging through setNoMoreData.
        mViewModel.loadMoreLiveData.observe(this) {
            when (it) {
                RequestState.Loading -> {

                }

                is RequestState.Error -> {
                    mBinding.refreshLayout.finishLoadMore()
                }

                is RequestState.Success -> {
                    val data = it.data as StoreData? ?: return@observe
                    isLoadMore = false
                    mBinding.refreshLayout.finishLoadMore()
                    val newTheaterRecords = data.newTheaterList?.records
                    if (newTheaterRecords.isNullOrEmpty()) {
                        mBinding.refreshLayout.setNoMoreData(true)
                        return@observe
                    }
                    if (mList.isNotEmpty()) {
                        updateColumnInfo(
                            list = newTheaterRecords,
                            style = "GRID",
                            columnId = 6,
                            columnIdStr = "rec",
                            columnName = "推荐列表"
                        )
                        mList.addAll(newTheaterRecords)
                        mAdapter?.updateItems(mList)
                        recommendAccrualSize += newTheaterRecords.size
                    } else {
                        mBinding.refreshLayout.setNoMoreData(true)
                    }
                }
            }
        }

        // Only true values act; a false emission leaves the status view as it is.
        mViewModel.showNetErrorLiveData.observe(this) {
            if (it) {
                mBinding.statusView.showNetError()
            }
        }

        // Any emission, whatever its value, dismisses the loading dialog and ends the refresh. An
        // empty feed then shows status state 3 through showErrorView(0).
        mViewModel.loadingLiveData.observe(this) {
            (activity as MainActivity).dismissLoadingDialog()
            mBinding.refreshLayout.finishRefresh()
            if (mList.size == 0) {
                showErrorView(0)
            }
        }


        // Handles the result of a reserve toggle. Only Success is acted on: added, cancelled or
        // neither, each with its own view and dialog updates.
        mViewModel.addReserveLiveData.observe(this) {
            when (it) {
                is RequestState.Success -> {
                    val reserveStatus = it.data as AddReserve? ?: return@observe
                    if (reserveStatus.addReserveStatus == true) {
                        // The default bookId, the view model's lastBookId, picks the row; event
                        // 10093 posted here reaches dealWithAction.
                        updateReserveViewStatus(true)
                        reserveDetailDialog?.setReserved(1)
                        // These events go to every RxBus subscriber; nothing in this class handles
                        // them.
                        RxBus.getDefault().post(BusEvent(10092))
                        RxBus.getDefault().post(BusEvent(10103))
                        RxBus.getDefault().post(BusEvent(10104))
                        val operationActivityResponse = reserveStatus.operationActivityResponse
                        val pushOpen = reserveStatus.isPushOpen
                        // A popup is offered through the parent StoreFragment only when pushOpen
                        // is exactly 0 and the activity response is a POP_UP_WINDOW; in every
                        // other case, including a null response, a success toast is shown.
                        if (pushOpen == 0 && operationActivityResponse != null
                            && operationActivityResponse.actType == "POP_UP_WINDOW"
                        ) {
                            (parentFragment as? StoreFragment)
                                ?.checkPushFromReserve(reserveStatus.operationActivityResponse)
                        } else {
                            ToastUtils.showRes(R.string.reserve_success)
                        }
                    } else {
                        // A response with neither flag true changes nothing.
                        if (reserveStatus.cancelReserveStatus == true) {
                            updateReserveViewStatus(false)
                            reserveDetailDialog?.setReserved(0)
                        }
                    }
                }

                else -> {}
            }
        }
        mViewModel.reserveDetailLiveData.observe(this) {
            when (it) {
                is RequestState.Success -> {
                    // Cancelling the delayed job means a response within 500 ms never shows the
                    // loading dialog.
                    loadingJob?.cancel()
                    (activity as MainActivity).dismissLoadingDialog()
                    val data = it.data as ReserveDetail? ?: return@observe

                    // An open dialog is reused; its listeners are set again on each success, so
                    // they act on the latest detail.
                    if (reserveDetailDialog == null) {
                        reserveDetailDialog = DramaReserveDialog(mActivity)
                    }
                    reserveDetailDialog?.setOnDismissListener {
                        reserveDetailDialog = null
                    }
                    reserveDetailDialog?.setOnReserveChangedListener {
                        // Uses the bookId from the dialog's payload instead of lastBookId, so the
                        // update targets the book shown.
                        updateReserveViewStatus(it.reserveStatus == 1, it.bookId)
                    }
                    reserveDetailDialog?.setOnReserveClickListener {
                        // A book already on the shelf (status 1) opens directly, and the dialog
                        // closes; otherwise the button toggles the reservation.
                        if (it.bookShelfStatus == 1) {
                            JumpUtils.openBook(
                                mActivity,
                                it.bookId,
                                "index_discover",
                                "reserve",
                                "discover",
                                "首页发现",
                                "reservepop",
                                "预约剧详情弹窗",
                                this@StoreExploreFragment.index,
                                "",
                                "",
                                "",
                                it.contentPos,
                                "discover_reservepop",
                                "首页发现_预约剧详情弹窗",
                            )
                            reserveDetailDialog?.dismiss()
                            return@setOnReserveClickListener
                        }
                        mViewModel.reserve(
                            it.bookId,
                            it.reserveStatus,
                            "reserve_pop",
                            channelId.toString(),
                            channelName,
                            channelTypeName,
                            this@StoreExploreFragment.index,
                        )
                    }
                    reserveDetailDialog?.setOnPreviewClickListener {
                        JumpUtils.openTrailer(
                            mActivity,
                            it.bookId,
                            it.bookName,
                            it.reserveStatus,
                            it.reserveVideoPath ?: "",
                            it.bookShelfTime,
                            channelId.toString(),
                            channelName,
                            channelTypeName,
                            this@StoreExploreFragment.index,
                        )
                        reserveDetailDialog?.dismiss()
                    }
                    reserveDetailDialog?.bindDetail(
                        data, channelId.toString(), channelName, channelTypeName, index
                    )

                    reserveDetailDialog?.show()
                }

                RequestState.Loading -> {
                    // Any pending show is cancelled before a new one is scheduled. The job belongs
                    // to lifecycleScope, so it ends with the fragment's lifecycle. Example: a
                    // detail answered in 300 ms cancels the job before its 500 ms delay ends, so
                    // no dialog appears.
                    loadingJob?.cancel()
                    loadingJob = lifecycleScope.launch {
                        // 请求较慢时才显示加载框
                        delay(500)
                        (activity as? MainActivity)?.showLoadingDialog()
                    }
                }

                is RequestState.Error -> {
                    (activity as MainActivity).dismissLoadingDialog()
                }
            }
        }
    }

    override fun isCustomPv(): Boolean {
        return true
    }

    override fun isSensorLog(): Boolean {
        return false
    }

    /**
     * Loads on the first resume and, for the first channel, refreshes watch history on later ones.
     * It then restarts the banner and reports a custom page view.
     */
    override fun onResume() {
        super.onResume()
        // Android 13 added the typed getParcelable overload; older releases use the untyped one.
        val firstChannel = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable<StoreData>("firstChannel")
        } else {
            arguments?.getParcelable("firstChannel", StoreData::class.java)
        }
        if (isFirstRequest) {
            // A StoreData passed in the arguments is pushed straight into refreshLiveData, so the
            // Success observer renders it without a request; resetPageNo runs first so paging
            // restarts. Because only that observer clears isFirstRequest, a failed first load is
            // tried again on the next resume.
            if (firstChannel != null) {
                mViewModel.resetPageNo()
                mViewModel.refreshLiveData.value = RequestState.Success(firstChannel)
            } else {
                mViewModel.refreshData(
                    context, false, true,
                    channelId = channelId, index = index, layoutType = channelType
                )
            }
        } else {
            // Later resumes refresh only the first channel, and resumeRefresh limits the result to
            // the watch-history section.
            if (index == 0) {
                resumeRefresh = true
                mViewModel.refreshData(context, true, type = 1)
            }
        }
        setBannerIsStart(true)

        //发现页有自定义pv事件上报
        SensorLog.getInstance().logTEvent(
            pageName = "index_discover",
            refPageName = PageTracker.getCurrentPage() ?: "index_discover",
            activity = "$channelId",
            tabName = channelName,
            tabType = channelTypeName,
            columnIdx = index,
            tabTitle = channelName,
        )
        // The refPageName above was read before this page became current, so it names the page the
        // user came from.
        PageTracker.setCurrentPage("index_discover")
    }

    override fun onPause() {
        super.onPause()
        // Clears the keep-screen-on window flag while this page is not in the foreground, then
        // stops the banner loop.
        if (activity != null) {
            requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        setBannerIsStart(false)
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the fragment; the field is nulled as
        // well.
        reserveDetailDialog?.dismiss()
        reserveDetailDialog = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The banner is released before the superclass teardown. Removing handler callbacks drops
        // any posted notifyItemChanged, so it cannot run against a destroyed view.
        destroyBanner()
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun setBannerIsStart(start: Boolean) {
        // Uses the first attached child, not adapter position 0. Once the banner has scrolled off
        // and been recycled, child 0 is another row and nothing starts or stops.
        val bannerView = mBinding.recyclerView.getChildAt(0)
        if (bannerView is StoreBannerComponent) {
            if (start) {
                bannerView.startAutoLoop()
            } else {
                bannerView.stopAutoLoop()
            }
        }
    }

    private fun destroyBanner() {
        val bannerView = mBinding.recyclerView.getChildAt(0)
        if (bannerView is StoreBannerComponent) {
            bannerView.release()
        }
    }

    /**
     * Publishes a one-element list of UpdateReserve, with status 1 for reserved and 0 for not, as
     * event 10093. dealWithAction then forwards it as a payload to reserveColumnPos.
     */
    private fun updateReserveViewStatus(
        isReserve: Boolean,
        bookId: String = mViewModel.lastBookId,
    ) {
        val notifyData = mutableListOf(
            UpdateReserve(
                bookId,
                if (isReserve) 1 else 0
            )
        )
        RxBus.getDefault().post(
            BusEvent(
                10093,
                notifyData,
            )
        )
    }

    override fun dealWithAction(eventAction: BusEvent?) {
        if (eventAction == null) return
        when (eventAction.action) {
            // Only the first channel reloads on these events; isRefresh makes the rebuild scroll
            // back to the top.
            10002, 10070, 10071 -> {
                if (index == 0) {
                    isRefresh = true
                    mViewModel.refreshData(
                        context, false,
                        channelId = channelId, index = index, layoutType = channelType
                    )
                }
            }

            10093 -> {
                // A null object returns early; any object that is not a list would throw in the
                // cast below.
                eventAction.`object` ?: return
                val notifyData = eventAction.`object` as MutableList<*>
                XlogUtils.d("更新预约栏目 pos=" + index + " list=" + notifyData)
                // The list itself becomes the payload, so the reserve holder can update just the
                // matching books.
                mAdapter?.notifyItemChanged(reserveColumnPos, notifyData)
            }
        }
    }


    private fun showContentView() {
        mBinding.recyclerView.visibility = View.VISIBLE
        mBinding.statusView.showContent()
        // Mirrors the listener wiring in initData: load-more for the first channel or channelType
        // 2, and no-more-data for every other channel.
        if (index == 0 || channelType == 2) {
            mBinding.refreshLayout.setEnableLoadMore(true)
        } else {
            mBinding.refreshLayout.setNoMoreData(true)
        }
        mBinding.refreshLayout.setHeaderHeight(72F)
    }

    /**
     * State 0 shows status state 3 and is used for loading emissions. State 1 shows the error view
     * after a failed refresh on an empty feed. Any other value shows the empty-content view for a
     * build with no rows. Every state hides the list, disables load-more and ends the refresh.
     */
    private fun showErrorView(progressViewState: Int) {
        when (progressViewState) {
            0 -> {
                mBinding.statusView.showState(3)
                mBinding.recyclerView.visibility = View.GONE
            }

            1 -> {
                mBinding.statusView.showError()
                mBinding.recyclerView.visibility = View.GONE
            }

            else -> {
                mBinding.statusView.showEmpty(
                    getString(
                        R.string.app_no_content
                    )
                )
                mBinding.recyclerView.visibility = View.GONE
            }
        }
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.finishRefresh()
    }

    private fun getBgColor(pos: Int): Int {
        // Cycles through 0, 1 and 2: totalTagCard values 0, 1, 2, 3 and 4 give 0, 1, 2, 0 and 1.
        return pos % 3
    }

    /**
     * Alpha falls linearly with the scroll offset: totalDy 0 gives 1, 128 gives about 0.5 and 255
     * gives 0. The value is not clamped here, so further scrolling passes negative values to the
     * parent StoreFragment. A banner at child 0 also refreshes its background colour.
     */
    override fun refreshBg() {
        // 滑动越远背景越透明
        val alpha = 1 - totalDy / 255.0f
        (parentFragment as StoreFragment).setBgAlpha(alpha)
        if ((mBinding.recyclerView.layoutManager?.getChildAt(0) is StoreBannerComponent)) {
            (mBinding.recyclerView.layoutManager?.getChildAt(0) as StoreBannerComponent).updateBackgroundColor()
        }
    }

    override fun refreshTitleBarBg() {

    }

    override fun needShowBg(): Boolean {
        // Refreshes the parent background as a side effect before answering.
        refreshBg()
        return needShowBg
    }

    /**
     * Rebuilds the whole feed in this order: banner, watch-history title and column, server
     * columns, recommendation title and records, then new-theatre title and records. It resets the
     * position counters, and either shows the empty view or replaces mList and updates the
     * adapter. Rows are collected in list first and copied into mList only at the end.
     */
    private fun addExploreContent(
        list: MutableList<Any>,
        storeData: StoreData,
        isRefreshWatchHistory: Boolean = false,
    ) {
        // When rebuilding only for watch history, if more items are shown than the cached
        // first-page records, all GRID and MOST_POPULAR items now in mList become the records.
        // Loaded pages then survive the rebuild.
        if (isRefreshWatchHistory && mList.size > 0 && mList.size > (storeData.recommendList?.records?.size
                ?: 0)
        ) {
            // This must run before the mList.clear below, because it reads the items about to be
            // discarded.
            storeData.recommendList?.run {
                records = mList.filterIsInstance<StoreItem>().filter { it.style == "GRID" || it.style == "MOST_POPULAR" }.toMutableList()
            }
        }
        mList.clear()
        // columnIndex starts at -1, so a feed without a banner gives its first title index 0.
        columnIndex = -1
        previousTotalItemCount = 0
        recommendAccrualSize = 0
        visibleAdapterIndex.clear()
        //banner
        if (!storeData.bannerList.isNullOrEmpty()) {
            // With a banner, the banner takes column 0 and the first title becomes 1.
            columnIndex = 0
            list.add(
                Column(
                    1,
                    "",
                    "",
                    "BANNER",
                    storeData.bannerList!!,
                    1,
                    columnIndex,
                )
            )
            needShowBg = true
        } else {
            needShowBg = false
        }
        //历史续播
        if (!storeData.watchHistory.isNullOrEmpty()) {
            //插入标题
            addColumnTitle(
                list, getString(R.string.home_recent), "",
                "WATCH_HISTORY", 2, needShowBg
            )
            // Watch-history items get the title's columnPos and contentPos 0, 1, 2 and so on.
            updateColumnInfo(
                list = storeData.watchHistory!!,
                style = "WATCH_HISTORY",
                columnId = 2,
                columnIdStr = "continue",
                columnName = "历史续播"
            )
            list.add(
                Column(
                    2,
                    getString(R.string.home_recent),
                    "",
                    "WATCH_HISTORY",
                    storeData.watchHistory!!,
                    2,
                    columnIndex,
                )
            )
        }
        val columnVoList = storeData.columnVoList
        // Columns without a style or without books are dropped, which guarantees the bookList[0]
        // read further down.
        val columns = columnVoList?.filter {
            !it.style.isNullOrEmpty() && !it.bookList.isNullOrEmpty()
        }
        var algorithmStyleSise = 0
        var isHasRecommendMayLike = false
        if (!columns.isNullOrEmpty()) {
            for ((columnPosition, column) in columns.withIndex()) {
                var itemViewType: Int? = null
                // 最后一个原始栏目是猜你喜欢时，推荐列表标题沿用它
                if (column === columnVoList?.lastOrNull() && column.style == "ALGORITHM_STYLE") {
                    isHasRecommendMayLike = true
                }
                // Each listed style gets its own viewType number; any other style keeps viewType
                // null.
                when (column.style) {
                    "RANKING_LIST" -> {
                        itemViewType = 7
                    }

                    "BIG_PIC_LATERAL" -> {
                        itemViewType = 3
                    }

                    "RESERVE_BOOK" -> {
                        itemViewType = 9
                    }

                    "VERTICAL" -> {
                        itemViewType = 5
                    }

                    "ALGORITHM_STYLE" -> {
                        // If several ALGORITHM_STYLE columns exist, only the last one's book count
                        // is kept. It is added to recommendAccrualSize only when recommendation
                        // records follow.
                        algorithmStyleSise = column.bookList?.size?:0
                        itemViewType = 8
                    }
                }
                column.columnPos = columnIndex
                column.viewType = itemViewType
                addColumnTitle(
                    list = list,
                    title = if ("ALGORITHM_STYLE" == column.style) {
                        // The small-card title is empty when recommendation records follow and
                        // this is not the last raw column, leaving recommendListTitle to the
                        // recommendation title. Otherwise this column shows recommendListTitle
                        // itself.
                        if (!storeData.recommendList?.records.isNullOrEmpty() && !isHasRecommendMayLike) {
                            ""
                        } else {
                            storeData.recommendListTitle
                        }
                    } else {
                        column.title
                    },
                    subTitle = column.subTitle,
                    style = column.style,
                    columnId = column.columnId,
                    hasBg = needShowBg,
                    vo = column.bookList!![0].rankVo,
                    isHasRecommendMayLike = isHasRecommendMayLike
                )
                updateColumnInfo(
                    list = column.bookList!!,
                    style = column.style,
                    columnId = column.columnId,
                    columnIdStr = column.columnId.toString(),
                    columnName = column.title
                )
                // A VERTICAL column becomes one StoreItem row per book; every other style stays a
                // single Column row with its own inner list.
                if (column.style == "VERTICAL") {
                    list.addAll(column.bookList!!)
                } else {
                    list.add(column)
                }
            }
        }
        //推荐列表
        if (!storeData.recommendList?.records.isNullOrEmpty()) {
            // This title takes the next columnIndex, and the records stamped below share it.
            addColumnTitle(
                list,
                title = storeData.recommendListTitle,
                subTitle = "",
                "GRID",
                6,
                needShowBg,
                isHasRecommendMayLike = isHasRecommendMayLike
            )
            // Example: a small-card column of 4 and 10 records give the records contentPos 4 to
            // 13, and the counter ends at 14.
            recommendAccrualSize += algorithmStyleSise
            val records = storeData.recommendList!!.records!!
            updateColumnInfo(
                list = records,
                style = "GRID",
                columnId = 6,
                columnIdStr = "rec",
                columnName = "推荐列表"
            )
            list.addAll(records)
            recommendAccrualSize += records.size
        }
        //模拟列表
        storeData.newTheaterList?.records?.let { records ->
            if (records.isEmpty()) return@let
            // The new-theatre records get their own GRID title, with contentPos continuing after
            // any recommendation records.
            addColumnTitle(
                list,
                title = storeData.recommendListTitle,
                subTitle = "",
                "GRID",
                6,
                needShowBg,
            )
            updateColumnInfo(
                list = records,
                style = "GRID",
                columnId = 6,
                columnIdStr = "rec",
                columnName = "推荐列表"
            )
            // Only this branch assigns channelBuilder, so channelType 2 logging depends on a build
            // that had new-theatre records.
            this@StoreExploreFragment.channelBuilder = storeData.channelBuilder?.copy()
            list.addAll(records)
            recommendAccrualSize += records.size
        }
        if (list.isEmpty()) {
            // With no rows built, the empty-content view is shown and the adapter is not updated.
            showErrorView(2)
            return
        }
        // The service lookup can return null, in which case no refresh notice is sent.
        if (isRefresh) {
            mList.clear()
            ServiceProvider.get(ChannelRefreshListener::class.java)?.onChannelRefreshed(
                channelId.toString()
            )
        }
        mList.addAll(list)
        mAdapter?.updateItems(mList)

        mBinding.refreshLayout.finishRefresh()

        if (isRefresh) {
            // After a refresh, the list jumps to the top, the exposure state is cleared and re-run
            // for the rows now visible, and the background offset restarts at 0.
            mBinding.recyclerView.scrollToPosition(0)
            mBinding.recyclerView.getClearCallback()?.invoke()
            mBinding.recyclerView.getExposureCallback()?.invoke()
            totalDy = 0
            refreshBg()
        }
        showContentView()
    }

    /**
     * Stamps column metadata onto each item and sets its contentPos. GRID items carrying a special
     * rank or a tag card become MOST_POPULAR, and each takes the next background colour. GRID
     * positions add recommendAccrualSize, while every other style counts from 0 within its own
     * list.
     */
    private fun updateColumnInfo(
        list: List<StoreItem>,
        style: String?,
        columnId: Int,
        columnIdStr: String,
        columnName: String?
    ) {
        for ((position, item) in list.withIndex()) {
            item.style = style
            item.columnId = columnId
            item.columnIdStr = columnIdStr
            item.columnName = columnName
            item.columnPos = columnIndex
            if ("GRID" == item.style) {
                // 推荐列表里的榜单卡、标签卡换成大卡片样式，背景色轮换
                if (item.specialRankVo != null || item.tagCardVo != null) {
                    item.style = "MOST_POPULAR"
                    item.bgColor = getBgColor(totalTagCard)
                    totalTagCard += 1
                }
                // Example: with recommendAccrualSize 14, the first item of a new page gets
                // contentPos 14 and the third gets 16.
                item.contentPos = position + recommendAccrualSize
            } else {
                item.contentPos = position
            }
        }
    }

    /**
     * Increments columnIndex before building the row, so the title and the items stamped just
     * after it share one index. A negative position appends to the end; no caller in this class
     * passes a position.
     */
    private fun addColumnTitle(
        list: MutableList<Any>,
        title: String?,
        subTitle: String?,
        style: String?,
        columnId: Int,
        hasBg: Boolean,
        position: Int = -1,
        vo: RankVo? = null,
        isHasRecommendMayLike: Boolean = false
    ) {
        columnIndex += 1
        if (position >= 0) {
            list.add(
                position, StoreColumnTitle(
                    channelId, channelName, columnId, "", "",
                    title, subTitle, style ?: "", columnIndex, hasBg, vo, isHasRecommendMayLike
                )
            )
        } else {
            list.add(
                StoreColumnTitle(
                    channelId, channelName, columnId, "", "",
                    title, subTitle, style ?: "", columnIndex, hasBg, vo, isHasRecommendMayLike
                )
            )
        }
    }

    override fun scrollToTop() {//点击Bar滚动到第一个
        if (!mBinding.refreshLayout.isRefreshing) {
            // If no refresh is running, finishRefresh is called before the list scrolls.
            mBinding.refreshLayout.finishRefresh()
        }
        // Snaps the first item to the top edge instead of scrolling it just into view; without an
        // activity, the recycler's own smoothScrollToPosition is used.
        val smoothScroller: RecyclerView.SmoothScroller? = mActivity?.let {
            object : LinearSmoothScroller(it) {
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }.apply {
                targetPosition = 0
            }
        }
        // Does nothing when the list is already at the top; stopScroll ends any running fling
        // before the smooth scroll starts.
        if (mBinding.recyclerView.canScrollVertically(-1)) {
            mBinding.recyclerView.stopScroll()
            if (smoothScroller != null) {
                mBinding.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            } else {
                mBinding.recyclerView.smoothScrollToPosition(0)
            }
            if (mBinding.refreshLayout.isRefreshing) {
                // When a refresh is running, SmartRefreshLayout's autoRefresh is started again
                // after a 500 ms delay, with a 300 ms animation and full drag rate.
                mBinding.refreshLayout.autoRefresh(500, 300, 1f, false)
            }
        }
    }

    override fun isRefresh(): Boolean {
        return isRefresh
    }

    override fun setRefresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
    }

    override fun onBackPressed(): Boolean {
        // Applies only when the home page style is 1 and the list is scrolled down. It then jumps
        // to the top, starts a refresh after 100 ms and consumes the back press; in every other
        // case it returns false.
        if (Config.getHomePageStyle() == 1) {//返回首页
            SensorLog.getInstance().logPageBack("index_discover")
            if (mBinding.recyclerView.canScrollVertically(-1)) {
                resetRefreshAnimation = true
                totalDy = 0
                mBinding.recyclerView.scrollToPosition(0)
                mBinding.refreshLayout.autoRefresh(100, 1000, 1F, false)
                return true
            }
        }
        return false
    }

    override fun onBackgroundColorChanged(color: Int) {
        // A colour is forwarded to the parent StoreFragment only while this fragment and its
        // parent are both resumed.
        if (isResumed && parentFragment != null) {
            if (parentFragment == null || parentFragment?.isResumed == true) {
                (parentFragment as StoreFragment).setBgColor(color)
            }
        }
    }

    override fun onItemClick(book: StoreItem, contentPos: String) {

    }

    /**
     * Reserve books open the detail flow; every other book reports an impression and a click, then
     * opens the book. The reserve path parses its positions with toIntOrNull, while the normal
     * click uses toInt and throws on a non-numeric contentPos.
     */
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
        if (book.style == "RESERVE_BOOK") {
            SensorLog.getInstance().reportBookClick(
                "index_discover",
                "reserve",
                book.bookId ?: "",
                book.bookName,
                channelID = channelId, channelName = channelName,
                channelType = channelTypeName,
                channelIndex = index,
                columnID = "reserve",
                columnName = "新剧预约",
                columnPos = columnPos.toIntOrNull(),
                contentPos = contentPos.toIntOrNull(),
                bookType = when (book.bookShelfStatus) {
                    1 -> "上架"
                    2 -> "入库"
                    else -> ""
                },
            )
            // Fetches the reserve detail; the reserveDetailLiveData observer then shows the
            // dialog.
            mViewModel.getReserveDetail(book.bookId ?: "", columnPos, contentPos)
            return
        }
        // Same rank, copy and card-type rules as logBookImpression, repeated here for the click
        // report.
        val rankName = if (book.style == "GRID") book.rankVo?.rankName ?: "标签" else ""
        val recCopy = if (book.style == "GRID") book.rankVo?.recCopy ?: "" else ""
        val cardType = when (book.style) {
            "ALGORITHM_STYLE" -> "小卡片"
            "GRID" -> "大卡片"
            else -> ""
        }
        SensorLog.getInstance().reportBookImpression(
            "index_discover",
            column,
            book.bookId,
            book.bookName,
            "", "", "", false, book.inLibrary, "", 0, true,
            "discover",
            "首页发现",
            channelId,
            channelName,
            channelType,
            index,
            columnId,
            columnName,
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
            cornerTypeStr = book.corner?.cornerTypeStr ?: "",
            cornerName = book.corner?.name ?: "",
            contentIndex = book.contentPos,
            dataFrom = book.dataFrom ?: "",
            recCopy = recCopy,
            rankName = rankName,
            cardType = cardType,
            pathCode = "discover_" + channelId + "_" + columnId,
            pathName = "首页发现_" + channelName + "_" + columnName,
            algorithmRecomDot = book.algorithmRecomDot ?: "",
        )
        SensorLog.getInstance().reportBookClick(
            "index_discover",
            column,
            book.bookId,
            book.bookName,
            "",
            false,
            book.inLibrary,
            "",
            cornerTypeStr = book.corner?.cornerTypeStr ?: "",
            cornerName = book.corner?.name ?: "",
            channelID = channelId,
            channelName = channelName,
            channelType = channelTypeName,
            channelIndex = index,
            columnID = columnId,
            columnName = columnName,
            contentPos = contentPos.toInt(),
            dataFrom = book.dataFrom ?: "",
            rankName = rankName,
            recCopy = recCopy,
            cardType = cardType,
            algorithmRecomDot = book.algorithmRecomDot ?: "",
        )
        // Without an activity, the click is still reported but no book opens.
        if (activity == null) {
            return
        }
        JumpUtils.openBook(
            requireActivity(),
            book.bookId,
            "index_discover",
            column,
            "discover",
            "首页发现",
            channelId,
            channelName,
            index,
            columnId,
            columnName,
            columnPos,
            contentPos,
            "discover_" + channelId + "_" + columnId,
            "首页发现_" + channelName + "_" + columnName,
            "",
            book.algorithmRecomDot ?: "",
            "",
        )
    }


    override fun onReserveClick(book: StoreItem, reserve: Boolean?) {
        // A book not on the shelf toggles its reservation, passing its current status with 0 as
        // the default. A book already on the shelf opens as a reserve-column click.
        if (book.bookShelfStatus != 1) {
            mViewModel.reserve(
                book.bookId ?: "",
                book.reserveStatus ?: 0,
                channelId = channelId.toString(),
                channelName = channelName,
                channelType = channelTypeName,
                channelPos = index
            )
            return
        }
        JumpUtils.openBook(
            mActivity,
            book.bookId,
            "index_discover",
            "reserve",
            "discover",
            "首页发现",
            channelId.toString(),
            channelName,
            index,
            "reserve",
            "新剧预约",
            book.columnPos.toString(),
            book.contentPos.toString(),
            "discover_" + channelId + "_reserve",
            "首页发现_" + channelName + "_新剧预约",
        )
    }

    override fun onTitleRefreshClick(index: Int?) {

    }

}
