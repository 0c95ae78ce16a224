/*
 * Shows the user's watch history as a paged pull-to-refresh list, and lets them switch into a
 * manage mode to select and batch-delete records. initData builds the list and asks for the first
 * page, initListener wires up refresh, load-more, scroll-driven preloading, manage mode and
 * deletion, and initViewObservable applies the view model's history and delete results to the
 * screen. The fields isRefresh, noMoreData, loading and previousTotalItemCount are shared between
 * these paths. They decide whether a response starts the list over or continues it, and whether
 * another page may be requested. A successful delete reloads page one and leaves manage mode.
 */
package com.obvenor.drama.activity

import app.analytics.AccountService
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.RecentlyBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.adapter.mylist.WatchHistoryAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityWatchHistoryBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.view.CollectionManagerView
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.view.itemdecoration.TopBottomItemDecoration
import com.obvenor.drama.viewmodel.WatchHistoryVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import resource.Resource as LoadState
import locator.ServiceLocator
import app.util3.ListUtils2
import app.util3.dipIntToPx
import kotlin.math.abs

/**
 * 观看历史
 */
@Page(name = "watch_history")
class WatchHistoryActivity : BaseActivity<ActivityWatchHistoryBinding, WatchHistoryVM>() {

    /**
     * Set in initData. initListener attaches the selection and manage listeners through safe
     * calls, so those listeners take effect only if initData has already run.
     */
    private var mAdapter: WatchHistoryAdapter? = null

    //标识是否加载完所有数据
    private var noMoreData = false

    //滑动到屏幕多少个item触发加载更多
    private val visibleThreshold = 5

    //记录item的总个数
    private var previousTotalItemCount = 0

    //记录recyclerView的滑动状态
    private var scrollState = 0

    //是否可以下拉刷新
    private var canPullFresh = true

    //标识本次请求是否是刷新
    private var isRefresh = true

    //是否加载更多
    private var loading = true

    /**
     * Stays false until the first onResume finishes. That first resume skips the reload because
     * initData has already requested page one.
     */
    private var isResumed = false

    @JvmField
    var from = ""

    override fun initContentView(): Int {
        return R.layout.activity_watch_history
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initViewModel(): WatchHistoryVM {
        return getActivityViewModel(WatchHistoryVM::class.java)
    }

    /**
     * Adds 16/8 dp item spacing and creates the adapter, then sets up the Lottie header and
     * footer. It shows the loading state, requests page one and attaches exposure tracking.
     */
    override fun initData() {
        mBinding.refreshLayout.addItemDecoration(
            TopBottomItemDecoration(
                dipIntToPx(16), dipIntToPx(8)
            )
        )
        mAdapter = WatchHistoryAdapter(this, "watch_history")
        mBinding.refreshLayout.setAdapter(mAdapter)
        //刷新头部
        mBinding.refreshLayout.setRefreshHeader(SmartRefreshLottieHeader(this, "watch_history"))
        //刷新脚部
        val lottieRefreshFooter = LottieRefreshFooter(activity)
        lottieRefreshFooter.setBottomText(getString(R.string.loading))
        lottieRefreshFooter.setTag("WatchHistoryActivity")
        mBinding.refreshLayout.setRefreshFooter(lottieRefreshFooter)
        // With auto load-more turned off, the footer loads the next page only when the user pulls
        // it. Loading earlier is left to the scroll listener's preload().
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        //是否开启越界回弹
        mBinding.refreshLayout.setEnableOverScrollDrag(false)
        //拉动比例1.0完整拉动bar，默认以高度为比例
        mBinding.refreshLayout.setDragRate(0.6f)
        //触发加载更多时是否使用动画
        mBinding.refreshLayout.setEnableLoadMoreAnimation(true)
        //完全加载数据后是否显示footer
        mBinding.refreshLayout.setShowFooterWhenAllLoaded(false)
        //加载所有数据后 footer不消失，还是从底部弹出
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        //titleBar
        mBinding.titleBar.setRightText(getString(R.string.manage))
        mBinding.titleBar.setRightIcon(R.drawable.ic_collection_list_empty)
        mBinding.titleBar.getRightIcon().contentDescription = getString(R.string.manage)
        //loading
        mBinding.statusView.showLoading()
        // Passing true marks the response as a refresh, so the history observer scrolls the list
        // back to position 0.
        requestHistory(true)
        // The block runs for each child along with an exposure flag. It reports only when the flag
        // is true and the position is inside the adapter's records. For example, with 3 records,
        // position 3 is skipped. The position is sent as both eps_nums and bookobject_idx.
        mBinding.refreshLayout.getRecyclerView()?.trackTypedItemExposure(
            block = { child, position, expo ->
                if (expo && (mAdapter?.getRecords()?.size
                        ?: 0) > position
                ) {
                    // The size check above passes only when getRecords() returned a list longer
                    // than position, so this index is in range.
                    val record = mAdapter?.getRecords()!![position]
                    SensorLog.lazyInstance.reportWatchHistoryItemClick(
                        event = "watch_history",
                        previous_page = "",
                        book_id = record.bookId,
                        book_name = record.bookName,
                        tags = "",
                        item_type = "",
                        item_id = "",
                        is_trending = false,
                        in_library = record.inLibrary ?: false,
                        exclusive = record.strWriteStatus,
                        playlet_rank = 0,
                        is_vip_tag = true,
                        request_tag = "grzx",
                        watch_record_name = "个人中心",
                        tab_id = "gkls",
                        module_name = "观看历史",
                        remark = "",
                        source_book_id = "",
                        entry_pos = 0,
                        source_type = "",
                        source_params = "",
                        origin_book_id = record.bookId ?: "",
                        origin_book_name = record.bookName ?: "",
                        eps_nums = position,
                        book_recommend_id = "",
                        rec_book_id = "",
                        searchkey = "",
                        vipguide2 = "",
                        unexclusive = "",
                        source_name = record.corner?.cornerTypeStr ?: "",
                        source_id = record.corner?.name ?: "",
                        bookobject_idx = position
                    )
                }
            }
        )
    }

    override fun initListener() {
        // Ignored while canPullFresh is false, which happens in manage mode. Otherwise it clears
        // previousTotalItemCount and noMoreData so that paging and the scroll-based load trigger
        // start again from page one.
        mBinding.refreshLayout.setOnRefreshListener { refreshLayout ->
            if (!canPullFresh) return@setOnRefreshListener
            isRefresh = true
            previousTotalItemCount = 0
            noMoreData = false
            requestHistory(isRefresh)
        }
        // Once the last page has arrived, pulling the footer does not send another request.
        mBinding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            if (noMoreData) return@setOnLoadMoreListener
            isRefresh = false
            requestHistory(false)
        }
        // Each change in the checks passes the checked count and the list size to the manager
        // panel. For example, 2 of 5 checked gives updateSelection(false, 2, 5), and none checked
        // gives (false, 0, 5).
        mAdapter?.setSelectionListener(object : WatchHistoryAdapter.SelectionListener {
            override fun onAllCheckedChanged(isClick: Boolean) {
                val selectedRecords = mAdapter?.getCheckedRecords()!!
                val totalCount = mAdapter?.currentList?.size ?: 0
                if (!ListUtils2.isEmpty(selectedRecords)) {
                    mBinding.collectionManager.updateSelection(false, selectedRecords.size, totalCount)
                } else {
                    mBinding.collectionManager.updateSelection(false, 0, totalCount)
                }
            }
        })

        // Entering manage mode turns off pull-to-refresh, swaps the title's right text for the
        // right icon, shows the manage bar and panel, and resets the selection to 0 of the total.
        // Exiting undoes each of these steps.
        mAdapter?.manageListener = object : WatchHistoryAdapter.ManageListener {
            override fun onEnterManageMode() {
                //进入管理模式
                setSwipeEnable(false)
                mBinding.titleBar.setTitle(R.string.cloudShelf_title2)
                mBinding.titleBar.hideRightText()
                mBinding.titleBar.showRightIcon()
                mBinding.manageBar.setVisibility(View.VISIBLE)
                mBinding.collectionManager.showWithAnimation()
                //重置按钮状态
                val totalCount = mAdapter?.currentList?.size ?: 0
                mBinding.collectionManager.updateSelection(false, 0, totalCount)
            }

            override fun onExitManageMode() {
                //退出管理模式
                setSwipeEnable(true)
                mBinding.titleBar.setTitle(R.string.dramabox_detail_history)
                mBinding.titleBar.showRightText()
                mBinding.titleBar.hideRightIcon()
                mBinding.manageBar.setVisibility(View.GONE)
                mBinding.collectionManager.hideWithAnimation()
            }
        }

        mBinding.titleBar.setRightTvClickListener { view ->
            mAdapter?.enterManageMode()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // The right icon leaves manage mode only when the adapter's current list is not empty.
        mBinding.titleBar.setRightIvClickListener { view ->
            if (!ListUtils2.isEmpty(mAdapter?.currentList)) {
                //退出管理模式
                mAdapter?.exitManageMode()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // The retry button on the network error view reloads the first page.
        mBinding.statusView.setNetErrorClickListener {
            isRefresh = true
            requestHistory(isRefresh)
        }
        // The button on the empty state opens the main screen at index 0 and closes this activity.
        mBinding.statusView.setClickSetListener {
            JumpUtils.openMain(this, 0)
            finish()
        }
        mBinding.collectionManager.setDeleteListener(object : CollectionManagerView.ActionListener {
            // Toggles the selection. If the checked count differs from the total, everything is
            // checked; otherwise everything is unchecked. For example, 3 of 5 checked gives
            // setAllChecked(true), and 5 of 5 gives false.
            override fun onSelectAll(v: View?) {
                val checkedBooks = mAdapter?.getCheckedRecords()!!
                mAdapter?.setAllChecked(checkedBooks.size != mAdapter?.currentList?.size)
            }

            // Acts only while the manager panel is showing and at least one record is checked.
            // Records without a bookId are left out of the batch request.
            override fun onDelete(v: View?) {
                if (mBinding.collectionManager.isShowing()) {
                    val selectedRecords = mAdapter?.getCheckedRecords()!!
                    if (!ListUtils2.isEmpty(selectedRecords)) {
                        val bookIds: MutableList<String> = mutableListOf()
                        selectedRecords.forEach {
                            it.bookId?.let {
                                bookIds.add(it)
                            }
                        }
                        mViewModel.deleteBatchShelfRecentlyRequest(bookIds)
                    }
                }
            }
        })
        // Preloads the next page as the user scrolls. `loading` starts as true and is cleared only
        // once the item count has grown past previousTotalItemCount. This ensures that one page
        // triggers at most one preload.
        mBinding.refreshLayout.getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fast settling flings of more than 50 px per callback skip the check, so a fling
                // does not fire requests on the way past.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
                    return
                }
                val layoutManager = mBinding.refreshLayout.getRecyclerView()
                    ?.layoutManager as LinearLayoutManager?
                val lastVisibleItem =
                    layoutManager?.findLastVisibleItemPosition()
                // This cast expects the RecyclerView to use a LinearLayoutManager.
                val itemCount = layoutManager!!.itemCount
                if (loading) {
                    //当知道Item的总数据变化了，更新标志，表示已经加载完毕
                    if (itemCount > previousTotalItemCount) {
                        loading = false
                        previousTotalItemCount = itemCount
                    }
                }
                // Loads when the last visible item is within visibleThreshold of the end. For
                // example, with itemCount 20 and last visible 16, 16 + 5 = 21 > 20, so preload()
                // runs and `loading` is set true until more items arrive.
                if (!loading && lastVisibleItem!! + visibleThreshold > itemCount) {
                    //到达最后可见的item的时候进行加载
                    preload()
                    //已经达到了下限需要加载的时候，把加载更多的标志设置为true，让后面的加载不触发还在加载的事件
                    loading = true
                }
            }
        })
    }

    /**
     * On error, it stops the header and footer and shows the network error view, flagged as a
     * server error or not. On success with a null body it does nothing. Otherwise it updates the
     * list or shows the empty or end state, depending on whether records came back.
     */
    override fun initViewObservable() {
        mViewModel.historyLiveData.observe(this) { state ->
            when (state) {
                is LoadState.Error -> {
                    mBinding.refreshLayout.finishLoading()
                    mBinding.statusView.showNetError(state.error.isServerError)
                    dismissLoadingDialog()
                }

                is LoadState.Success -> {
                    dismissLoadingDialog()
                    val data = state.data as RecentlyBean?
                        ?: return@observe
                    if (!ListUtils2.isEmpty(data.records)) {
                        mBinding.titleBar.getRightIcon().alpha = 1f
                        mBinding.titleBar.getRightIcon().setClickable(true)
                        // When the current page equals the page count, later load-more and preload
                        // requests are blocked.
                        if (data.current == data.pages) {
                            noMoreData = true
                        }
                        // isRefresh, as set by the last requestHistory call, tells the adapter
                        // whether this page starts the list over or continues it.
                        mAdapter?.updateRecords(isRefresh, data.records) {
                            mBinding.refreshLayout.finishLoading()
                            //如果当前页小于总页数，loadMoreFinished=false 表示还能加载数据
                            TaskManager.delayTask(150L) {
                                mBinding.refreshLayout.setNoMoreData(data.pages <= data.current)
                            }
                            if (isRefresh) {
                                mBinding.refreshLayout.getRecyclerView()?.scrollToPosition(0)
                            }
                            ServiceLocator.get(AccountService::class.java)?.notifyRefresh("gkls")
                            // The exposure state is cleared first and then rerun, so that items
                            // laid out for the new data are counted again.
                            mBinding.refreshLayout.getRecyclerView()?.let { getClearCallback(it)?.invoke() }
                            mBinding.refreshLayout.getRecyclerView()?.let { getExposureCallback(it)?.invoke() }
                            mBinding.statusView.showContent()
                        }
                    } else {
                        dismissLoadingDialog()
                        mBinding.refreshLayout.finishLoading()
                        // An empty page 1 means there is no history at all. The manage icon is
                        // dimmed to 0.3 and stops taking clicks, and the empty view is shown.
                        if (mViewModel.page == 1) {
                            mBinding.titleBar.getRightIcon().alpha = 0.3f
                            mBinding.titleBar.getRightIcon().setClickable(false)
                            mBinding.statusView.showEmpty(
                                getString(R.string.watch_history_empty_title),
                                getString(R.string.watch_history_empty_tip),
                                ContextCompat.getDrawable(this, R.drawable.ic_collection_empty)
                            )
                        } else {
                            // An empty later page only marks the end of the list, so the records
                            // already shown stay visible and can still be managed.
                            mBinding.titleBar.getRightIcon().alpha = 1f
                            mBinding.titleBar.getRightIcon().setClickable(true)
                            noMoreData = true
                            mBinding.refreshLayout.setNoMoreData(true)
                            mBinding.statusView.showContent()
                        }
                    }
                }

                LoadState.Loading -> {}
            }
        }

        // While the delete runs, a loading dialog is shown. On success the list is reloaded from
        // page one and BusEvent 10070 is posted. On failure the dialog is dismissed.
        mViewModel.deleteLiveData.observe(this) { state ->
            when (state) {
                is LoadState.Success -> {
                    // 删除成功
                    dismissLoadingDialog()
                    deleteDataFromAdapter()
                    RxBus.getDefault().post(BusEvent(10070))
                }

                is LoadState.Error -> {
                    // 删除失败
                    mBinding.refreshLayout.finishLoading()
                    dismissLoadingDialog()
                }

                LoadState.Loading -> {
                    showLoadingDialog()
                }
            }
        }
    }

    /**
     * Asks for the next page only when the view model is not already loading, no pull refresh is
     * running, the list is still moving, and noMoreData is false.
     */
    fun preload() {
        if (!mViewModel.loading && !mBinding.refreshLayout.isRefreshing() && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (!noMoreData) {
                isRefresh = false
                requestHistory(isRefresh)
            }
        }
    }

    /**
     * Each history request goes through this method, so isRefresh always matches the request the
     * observer will receive a response for.
     */
    fun requestHistory(refresh: Boolean) {
        isRefresh = refresh
        mViewModel.getHistory(refresh)
    }

    /**
     * Sets both the flag and the layout. The flag also guards the refresh listener itself, in case
     * a refresh is triggered some other way.
     */
    fun setSwipeEnable(enable: Boolean) {
        canPullFresh = enable
        mBinding.refreshLayout.setEnableRefresh(enable)
    }
    /**
     * Resets paging the same way a pull refresh does, reloads page one, and then leaves manage
     * mode.
     */
    fun deleteDataFromAdapter() {
        isRefresh = true
        previousTotalItemCount = 0
        noMoreData = false
        requestHistory(isRefresh)
        mAdapter?.exitManageMode()
    }

    override fun onBackPressed() {
        // Default back handling runs only when handleBackPress() returns true (normal mode).
        // Otherwise manage mode is left and the activity stays open.
        if (mAdapter?.handleBackPress()!!) {
            super.onBackPressed()
        } else {
            mAdapter?.exitManageMode()
        }
    }

    /**
     * After the first resume, every return to this screen reloads page one. noMoreData is cleared
     * on every resume, so load-more works again.
     */
    override fun onResume() {
        super.onResume()
        if (isResumed) {
            isRefresh = true
            previousTotalItemCount = 0
            requestHistory(isRefresh)
        }
        noMoreData = false
        isResumed = true
    }
}
