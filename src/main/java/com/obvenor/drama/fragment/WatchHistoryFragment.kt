/*
 * Shows the user's watch-history records in a paged, pull-to-refresh RecyclerView, with a manage
 * mode for selecting and batch-deleting records, and logs page shows and item exposures through
 * SensorLog. Results arrive from WatchHistoryVM.historyLiveData: a page-1 result clears the
 * adapter and posts BusEvent 10109, later pages append, and empty or failed results switch the
 * status view. Loads start in several places: the first onResume, any onResume after certain bus
 * events, pull-to-refresh, load-more, the error retry, and a scroll listener that preloads as the
 * last visible item nears the end. Manage mode turns off pull refresh and drives the parent
 * MyListFragment's top bar, and a finished delete reloads page 1.
 */
package com.obvenor.drama.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.RecentlyBean
import com.lib.data.RecentlyRecord
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.adapter.mylist.WatchHistoryAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentCollectionBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure as observeItemVisibility
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.view.itemdecoration.MyListDecoration
import com.obvenor.drama.viewmodel.WatchHistoryVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import settings.AppSettings
import locator.ServiceLocator
import app.analytics.AccountService
import resource.Resource as DataState
import app.util3.ListUtils
import app.util3.NotificationHelper
import java.util.ArrayList

@Page(name = "index_watchHistory")
class WatchHistoryFragment : BaseFragment<FragmentCollectionBinding, WatchHistoryVM>() {
    /**
     * Set true on the first successful load; onResume uses it to decide whether to tell the parent
     * MyListFragment to show the list or the empty state.
     */
    private var hasRequest = false
    /**
     * Set in initData and consumed by the first onResume, which shows the loading state and
     * requests page 1 exactly once.
     */
    private var isFirstRequest = false
    /**
     * Set by bus events while the fragment may be in the background; the next onResume clears it
     * and reloads page 1.
     */
    private var isNeedFresh = false
    /**
     * False while manage mode is active, so a pull gesture only closes the refresh header instead
     * of reloading and wiping the current selection.
     */
    private var canPullFresh = true
    private var footer: LottieRefreshFooter? = null
    /**
     * The first access also sets up the RecyclerView once: a list decoration, no item animator and
     * a LinearLayoutManager. The scroll listener's cast to LinearLayoutManager relies on this
     * setup.
     */
    private val adapter: WatchHistoryAdapter by lazy {
        mBinding.recyclerView.apply {
            addItemDecoration(MyListDecoration())
            this.itemAnimator = null
            this.layoutManager = LinearLayoutManager(this.context)
        }
        WatchHistoryAdapter(
            mActivity,
            "index_watchHistory"
        )
    }

    /**
     * Marks a page-1 load started by pull-to-refresh; the success handler skips one reportPageShow
     * for it and then clears the flag.
     */
    private var isRefreshPull = false
    private fun checkNotification() {
        // Passes only when a host activity exists and is not finishing; requireActivity below
        // depends on this.
        if (activity != null && (activity == null || !activity!!.isFinishing)) {
            if (!NotificationHelper.areNotificationsEnabled(requireActivity())) {
                showOpenNotification()
                SensorLog.instance.logOperationClick(
                    pageCode = "index_watchHistory",
                    rec = "mylist页授权通知"
                )
            }
        }
    }

    fun bookManagerTopGone() {
        (parentFragment as MyListFragment?)?.bookManagerTopGone()
    }

    fun bookManagerTopVISIBLE() {
        (parentFragment as MyListFragment?)?.bookManagerTopVISIBLE()
    }

    private var pushDialogManager: PushDialogManager? = null
    /**
     * Event codes 10070, 10088 and 10002 defer the reload to onResume instead of loading while
     * hidden; 10101 hands a notification check to the push dialog manager, if initData has created
     * it.
     */
    override fun dealWithAction(event: BusEvent?) {
        when (event?.action) {
            10070, 10088, 10002 -> {
                isNeedFresh = true
            }

            10101 -> {
                val manager = pushDialogManager
                if (manager != null) {
                    manager.checkNotification("WatchHistoryFragment", null, "index_watchHistory")
                }

            }
        }
    }

    /**
     * Shows the loading dialog, which deleteLiveData's observer later dismisses, then sends the
     * bookIds of the checked records, skipping null ids. Manage mode is left in every case, even
     * when nothing is checked and no request goes out.
     */
    fun deleteWatchHistory() {
        if (activity != null && (activity == null || !activity!!.isFinishing)) {
            (requireActivity() as BaseActivity<*, *>).showLoadingDialog()
            val checkedBooks = adapter.getCheckedRecords()
            if (!ListUtils.isEmpty(checkedBooks)) {
                val list: MutableList<String> = ArrayList()
                for (book in checkedBooks) {
                    book.bookId?.let { list.add(it) }
                }
                mViewModel.deleteBatchShelfRecentlyRequest(list)
            }
            exitManagerMode()
        }
    }

    fun entryManagerMode() {
        adapter.enterManageMode()
    }

    fun exitManagerMode() {
        adapter.exitManageMode()
    }

    fun getHasRequest(): Boolean {
        return hasRequest
    }

    override fun initContentView(): Int {
        return R.layout.fragment_collection
    }

    override fun initVariableId(): Int {
        return 0
    }

    /**
     * Runs before the first onResume. The adapter assignment triggers the lazy RecyclerView setup,
     * and the push dialog manager is tied to the lifecycle until onDestroy removes it.
     */
    override fun initData() {
        pushDialogManager = PushDialogManager(this, requireActivity(), null).also {
            lifecycle.addObserver(it)
        }
        mBinding.recyclerView.adapter = adapter
        mBinding.refreshLayout.setRefreshHeader(SmartRefreshLottieHeader(context, "index_watchHistory"))
        footer = LottieRefreshFooter(activity)
        footer?.setBottomText(getString(R.string.guided_no_more_content))
        footer?.tag = "WatchHistoryFragment"
        footer?.let { mBinding.refreshLayout.setRefreshFooter(it) }
        mBinding.refreshLayout.setEnableOverScrollBounce(false)
        mBinding.refreshLayout.setEnableOverScrollDrag(false)
        // The header triggers a refresh at 0.6 of its height. Load-more stays enabled but is not
        // automatic, and the footer follows the list once no more data is flagged.
        mBinding.refreshLayout.setHeaderTriggerRate(0.6f)
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // Makes the first onResume perform the initial page-1 load.
        isFirstRequest = true
    }

    /**
     * Updated by onScrollStateChanged; onScrolled uses it to skip fast flings, and preload
     * requires a non-idle state.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Item count at which the preload lock was last released. Pull-to-refresh resets it to 0, so
     * the reloaded list can release the lock even if it is shorter.
     */
    private var previousTotalItemCount = 0
    private val visibleThreshold = 6
    /**
     * Starts true, so no preload fires until the item count grows past previousTotalItemCount.
     */
    private var loading = true

    override fun initListener() {
        mBinding.refreshLayout.setOnRefreshListener {
            // During manage mode the gesture is answered by closing the header at once, with no
            // request.
            if (!canPullFresh) {
                refreshComplete()
                return@setOnRefreshListener
            }
            isRefreshPull = true
            previousTotalItemCount = 0
            mViewModel.getHistory(true)
        }

        mBinding.refreshLayout.setOnLoadMoreListener {
            mViewModel.getHistory(false)
        }
        // Reports the checked count and the total to MainActivity; for example, 3 checked out of
        // 10 gives onPageScrolled(3, 10), and none checked gives onPageScrolled(0, 10).
        adapter.setSelectionListener(object : WatchHistoryAdapter.SelectionListener {
            override fun onAllCheckedChanged(selected: Boolean) {
                val checkedBooks: List<RecentlyRecord> = adapter.getCheckedRecords()
                val totalCount = adapter.currentList.size
                if (!ListUtils.isEmpty(checkedBooks)) {
                    val bookSize: Int = checkedBooks.size
                    (activity as MainActivity?)?.onPageScrolled(bookSize, totalCount)

                } else {
                    (activity as MainActivity?)?.onPageScrolled(0, totalCount)

                }
            }

        })
        // Entering manage mode locks pull refresh, resets MainActivity's counter to 0 of the total
        // and shows the parent's top bar. Exiting undoes both and runs
        // MainActivity.checkPermissions.
        adapter.manageListener = object : WatchHistoryAdapter.ManageListener {
            override fun onExitManageMode() {
                setSwipeEnable(true)
                if (mActivity != null && !mActivity.isFinishing) {
                    (mActivity as MainActivity).checkPermissions()
                }
                bookManagerTopGone()
            }

            override fun onEnterManageMode() {
                setSwipeEnable(false)
                if (mActivity != null && !mActivity.isFinishing) {
                    (mActivity as MainActivity).initLoadingView()
                }
                val totalCount = adapter.currentList.size
                (activity as MainActivity?)?.onPageScrolled(0, totalCount)
                bookManagerTopVISIBLE()
            }
        }
        // The adapter reports whether it holds data, and this keeps the status view, the refresh
        // layout's visibility and the parent's state in step with it.
        adapter.setListStateListener(object : WatchHistoryAdapter.ListStateListener {
            override fun onHasData() {
                (parentFragment as MyListFragment?)?.showList()
                mBinding.statusView.hideState()
                mBinding.refreshLayout.visibility = View.VISIBLE
            }

            override fun onEmpty() {
                mBinding.statusView.showEmptyListBook(
                    getString(R.string.tab_watch_history_top_tip1),
                    getString(R.string.tab_watch_history_top_tip2),
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.img_no_collection_no_history
                    )
                )
                (parentFragment as MyListFragment?)?.showEmptyState()
                mBinding.refreshLayout.visibility = View.GONE
            }

        })

        // The empty-state button switches MainActivity to tab 0 and logs the click with the tip
        // text as content.
        mBinding.statusView.setClickSetListener {
            (activity as MainActivity?)?.selectTabDefaults(0)
            SensorLog.instance.logOperationClick(
                pageCode = "index_watchHistory",
                rec = "去首页看剧",
                content = getString(R.string.tab_watch_history_top_tip2)
            )
        }
        // Retrying after a network error reloads from page 1.
        mBinding.statusView.setNetErrorClickListener {
            mViewModel.getHistory(true)
        }
        mBinding.recyclerView.observeItemVisibility(
            block = { _, position, isVisible ->
                if (isVisible) {
                    // The reported position can exceed the adapter's records, so such positions
                    // are ignored instead of indexing out of range.
                    if (adapter.getRecords().size <= position) return@observeItemVisibility
                    val recentlyRecord = adapter.getRecords()[position]
                    val bookId = recentlyRecord.bookId
                    val bookName = recentlyRecord.bookName
                    val isInLibrary = recentlyRecord.inLibrary ?: false
                    val bookSta = recentlyRecord.strWriteStatus

                    val cornerType = recentlyRecord.corner?.cornerTypeStr ?: ""
                    val cornerName = recentlyRecord.corner?.name ?: ""
                    // The visible position is sent both as rId and as itemPos; a missing bookId or
                    // bookName becomes an empty string, and a missing inLibrary counts as false.
                    SensorLog.instance.logRecordClick(
                        "index_watchHistory",
                        "",
                        bookId,
                        bookName,
                        "",
                        "",
                        "",
                        false,
                        isInLibrary,
                        bookSta,
                        0,
                        true,
                        "sc",
                        "收藏",
                        "watchHistory",
                        "观看历史",
                        columnType = 1,
                        columnId = "",
                        columnName = "",
                        columnPos = 0,
                        channelId = "",
                        channelName = "",
                        bookId = bookId ?: "",
                        bookName = bookName ?: "",
                        rId = position,
                        tagId = "",
                        tagName = "",
                        layerId = "",
                        layerName = "",
                        ext = "",
                        cornerType = cornerType,
                        cornerName = cornerName,
                        itemPos = position,
                    )
                }

            })
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 检查是否滚动速度过快
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 50) {
                    return  // 快速滚动时不进行预加载
                }
                // Throws if the lazy adapter setup has not installed a LinearLayoutManager yet.
                val layoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount

                // 当加载状态发生变化时重置loading标志
                if (loading && totalItemCount > previousTotalItemCount) {
                    loading = false
                    previousTotalItemCount = totalItemCount
                }

                // 检查是否需要预加载
                if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
                    preload()
                    loading = true
                }
            }
        })
    }

    /**
     * True only when the adapter holds at least one record.
     */
    fun isCanManager(): Boolean {
        val size = adapter.getRecords()
        return size.isNotEmpty()
    }

    override fun initViewModel(): WatchHistoryVM {
        return getFragmentViewModel(WatchHistoryVM::class.java)
    }

    override fun initViewObservable() {
        mViewModel.historyLiveData.observe(this) {
            when (it) {
                DataState.Loading -> {}
                is DataState.Success -> {
                    (activity as MainActivity).dismissLoadingDialog()
                    val data: RecentlyBean? = it.data
                    hasRequest = true
                    // The response's total is stored as pageSize and later reported by
                    // reportPageShow as resultsNumber; a null body gives 0.
                    mViewModel.pageSize = data?.total ?: 0

                    // Page 1 means a fresh list, so old records are cleared and event 10109 is
                    // posted before the new records are applied.
                    val isRefresh = mViewModel.page == 1
                    // 设置排行开关
                    val currentStyle: Int = data?.myListPageRankSwitch ?: 0
                    // The rank and progress-bar switches from the response are saved to
                    // AppSettings, with 0 used when missing.
                    AppSettings.setRankSwitch(currentStyle)
                    AppSettings.setProgressBarSwitch(data?.myListPageProgressBarSwitch ?: 0)
                    if (isRefresh) {
                        adapter.clearRecords()
                        RxBus.getDefault().post(BusEvent(10109))
                    }
                    // An empty page closes both the refresh and the load-more indicators. Only
                    // page 1 shows the empty view, and the parent is told only while this fragment
                    // is resumed.
                    if (data?.records == null || ListUtils.isEmpty(data.records)) {
                        mBinding.refreshLayout.finishRefresh()
                        mBinding.refreshLayout.finishLoadMore()
                        if (mViewModel.page == 1) {
                            adapter.clearRecords()
                            mBinding.statusView.showEmptyListBook(
                                getString(R.string.tab_watch_history_top_tip1),
                                getString(R.string.tab_watch_history_top_tip2),
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.img_no_collection_no_history
                                )
                            )
                            if (isResumed) {
                                (parentFragment as MyListFragment?)?.showEmptyState()
                            }
                        } else {
                            mBinding.statusView.hideState()
                        }
                        reportPageShow()
                    } else {
                        // The callback runs once the adapter has applied the records, so the steps
                        // inside see the new list.
                        adapter.updateRecords(isRefresh, data.records) {
                            mBinding.refreshLayout.finishRefresh()
                            TaskManager.delayTask(150L) {
                                // The delayed task may run after the view is gone, so it returns
                                // early when the fragment is detached or has no view.
                                if (!isAdded || view == null) return@delayTask
                                // No more data once the current page reaches the page count; for
                                // example, pages = 3 and current = 3 locks load-more.
                                mBinding.refreshLayout.setNoMoreData(data.pages <= data.current)
                                if (!NotificationHelper.areNotificationsEnabled(requireActivity())) {
                                    if (AppSettings.getForuStyle() == 1 && AppSettings.getForuPosition() == 0) {
                                        footer?.setVisible(View.GONE)
                                    }
                                }
                            }
                            if (isRefresh) {
                                mBinding.recyclerView.scrollToPosition(0)
                            }

                            ServiceLocator.get(AccountService::class.java)
                                ?.onWatchHistoryLoaded("watchHistory")

                            // The old exposure state is cleared before exposure runs again, so the
                            // new records are reported against their new positions.
                            mBinding.recyclerView.getClearCallback()?.invoke()
                            mBinding.recyclerView.getExposureCallback()?.invoke()

                            // Pull-to-refresh loads skip one page-show report; other successful
                            // loads report.
                            if (!isRefreshPull) {
                                reportPageShow()
                            } else {
                                isRefreshPull = false
                            }
                            mBinding.statusView.hideState()
                        }
                    }
                }

                is DataState.Error -> {
                    (activity as MainActivity).dismissLoadingDialog()
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    // The error view is told whether the failure was a server error, and the page
                    // show is still reported.
                    mBinding.statusView.showNetError(it.error.isServerError())
                    reportPageShow()

                }
            }
        }
        // A successful delete dismisses the loading dialog and reloads page 1 to reflect the
        // removal; an error only closes the dialog and the refresh header.
        mViewModel.deleteLiveData.observe(this) {
            when (it) {
                DataState.Loading -> {
                }

                is DataState.Success -> {
                    (activity as MainActivity).dismissLoadingDialog()
                    mViewModel.getHistory(true)
                }

                is DataState.Error -> {
                    mBinding.refreshLayout.finishRefresh()
                    (activity as MainActivity).dismissLoadingDialog()
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // When the adapter's handleBackPress returns false, manage mode is exited and the back
        // press is consumed; otherwise it is passed on.
        return if (!adapter.handleBackPress()) {
            adapter.exitManageMode()
            true
        } else {
            false
        }
    }

    override fun onDestroy() {
        // Removes the observer added in initData before the base teardown.
        pushDialogManager?.let { lifecycle.removeObserver(it) }
        super.onDestroy()
    }

    override fun isSensorLog(): Boolean = false

    override fun onResume() {
        super.onResume()
        // The first resume shows the loading state; later resumes reload only if a bus event
        // flagged it.
        if (isFirstRequest) {
            isFirstRequest = false
            mBinding.statusView.showLoading()
            mViewModel.getHistory(true)
        } else {
            if (isNeedFresh) {
                isNeedFresh = false
                mViewModel.getHistory(true)
            }
        }
        // Before any successful load, hasRequest is false and the parent's state is left alone.
        if (hasRequest) {
            if (adapter.getRecords().isNotEmpty()) {
                (parentFragment as MyListFragment?)?.showList()
            } else {
                (parentFragment as MyListFragment?)?.showEmptyState()
            }
        }
        adapter.notifyFooterChanged()
        // With notifications off and the Foru style 1 at position 0, the footer keeps its
        // visibility and a pop event is logged. In every other case the footer is shown.
        if (!NotificationHelper.areNotificationsEnabled(requireActivity())) {
            if (AppSettings.getForuStyle() == 1 && AppSettings.getForuPosition() == 0) {
                SensorLog.instance.logPopEvent(
                    pageCode = "index_watchHistory",
                    event = "mylist页授权通知"
                )
            } else {
                footer?.setVisible(View.VISIBLE)
            }
        } else {
            footer?.setVisible(View.VISIBLE)
        }
    }

    fun preload() {
        // Load-more is skipped while the view model is loading, while a refresh runs, when
        // scrolling is idle, or once no more data is flagged.
        if (!mViewModel.loading && !mBinding.refreshLayout.isRefreshing && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (!mBinding.refreshLayout.hasNoMoreData) {
                mViewModel.getHistory(false)
            }
        }
    }

    fun selectAllBook() {
        val checkedBooks: List<RecentlyRecord> = adapter.getCheckedRecords()
        val totalCount = adapter.currentList.size
        // Toggles the selection: with 10 of 10 checked, everything is unchecked, and with 4 of 10
        // everything is checked. An empty list counts as all checked and is cleared.
        if (checkedBooks.size == totalCount) {
            adapter.setAllChecked(false)
        } else {
            adapter.setAllChecked(true)
        }
    }

    fun setHasRequest(hasRequest: Boolean) {
        this.hasRequest = hasRequest
    }

    /**
     * Keeps the listener's guard flag and the refresh layout's own switch in step.
     */
    fun setSwipeEnable(canPullFresh: Boolean) {
        this.canPullFresh = canPullFresh
        mBinding.refreshLayout.setEnableRefresh(canPullFresh)
    }

    /**
     * The first topSelectTab call is ignored, and every later call reports a page show.
     */
    private var isFirstSelectTab = true
    fun topSelectTab() {
        if (isFirstSelectTab) {
            isFirstSelectTab = false
        } else {
            reportPageShow()
        }
    }

    private fun refreshComplete() {
        mBinding.refreshLayout.finishRefresh()
    }

    /**
     * resultsNumber is the total from the last successful response, or 0 if none.
     */
    private fun reportPageShow() {
        SensorLog.instance.logTEvent(
            pageCode = "index_watchHistory",
            eventSource = "index_watchHistory",
            resultsNumber = mViewModel.pageSize
        )
    }


    private fun showOpenNotification() {
        // If the shown flag is set and the permission is permanently denied, the flag is cleared,
        // a permission request is made, timing is reported and the method returns. In every other
        // case the system notification settings are opened.
        val enabled = AppSettings.isNotificationShown()
        if (enabled) {
            val permissionPermanentlyDenied =
                NotificationHelper.isPermissionPermanentlyDenied(activity)
            if (permissionPermanentlyDenied) {
                AppSettings.setNotificationShown(false)
                NotificationHelper.requestNotificationPermission(activity)
                SensorLog.instance.reportTimingDefaults(
                    AppSettings.getPageName(),
                    NotificationHelper.taskTag
                )
                return
            }
        }

        NotificationHelper.openNotificationSettings(activity)
    }
}
