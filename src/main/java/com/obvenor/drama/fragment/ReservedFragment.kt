/*
 * Shows the user's reserved dramas as a paged list with pull-to-refresh, using ReserveVM for data
 * and ReservedAdapter for rendering, selection and edit mode. Loads start from onResume,
 * pull-to-refresh, the net-error retry and a scroll-based preload; the load-more footer pages only
 * when dragged. Every result comes back through recentlyLiveData, and the refresh state,
 * no-more-data flag and page-show report are settled in the adapter's update callback. The parent
 * MyListFragment and MainActivity drive edit mode, select-all and cancelling, and the adapter's
 * listeners report back to them. Footer visibility depends on the system notification permission
 * and flags kept in AppConfig.
 */
package com.obvenor.drama.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.adapter.mylist.ReservedAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentCollectionBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.view.itemdecoration.MyListDecoration
import com.obvenor.drama.viewmodel.ReserveVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import config.AppConfig
import kotlin.math.abs
import resource.Resource as RequestResult
import app.util3.ListUtils2
import app.util3.NotificationHelper

@Page(name = "index_reserved")
class ReservedFragment : BaseFragment<FragmentCollectionBinding, ReserveVM>() {

    private var footer: LottieRefreshFooter? = null
    private var pushDialogManager: PushDialogManager? = null

    /**
     * On first access this also prepares the RecyclerView with a LinearLayoutManager, which the
     * scroll listener later casts back to, and a list decoration; initData forces that first
     * access by attaching the adapter.
     */
    private val adapter by lazy {
        mBinding.recyclerView.apply {
            this.addItemDecoration(MyListDecoration())
            itemAnimator = null
            layoutManager = LinearLayoutManager(this.context)
        }
        val adapter = ReservedAdapter(mActivity)
        return@lazy adapter
    }

    override fun initViewModel(): ReserveVM = getFragmentViewModel(ReserveVM::class.java)

    /**
     * The first three action codes only mark the list stale, so the reload waits for the next
     * onResume instead of running while the page is hidden.
     */
    override fun dealWithAction(event: BusEvent?) {
        when (event?.action) {
            10092, 10008, 10002 -> {
                XlogUtils.log("CODE_REFRESH_SHELF: 预约剧列表")
                isNeedFresh = true
            }

            10100 -> {
                pushDialogManager?.checkNotification("ReservedFragment", null,"index_reserved")
            }
        }
    }

    private fun refreshComplete() {
        mBinding.refreshLayout.finishRefresh()
    }

    override fun initData() {
        // Registered as a lifecycle observer here and unregistered in onDestroy.
        pushDialogManager = PushDialogManager(this, requireActivity(), null).also {
            lifecycle.addObserver(it)
        }

        mBinding.recyclerView.adapter = adapter
        val header = SmartRefreshLottieHeader(context, "index_reserved")
        mBinding.refreshLayout.setRefreshHeader(header)
        footer = LottieRefreshFooter(activity).apply {
            setBottomText(getString(R.string.No_more))
        }
        footer?.setTag("ReservedFragment")
        footer?.let { mBinding.refreshLayout.setRefreshFooter(it) }
        mBinding.refreshLayout.setEnableOverScrollBounce(false)
        mBinding.refreshLayout.setEnableOverScrollDrag(false)
        mBinding.refreshLayout.setHeaderTriggerRate(0.6f)
        // Load-more stays on but auto load-more is off, so the footer pages only when dragged;
        // automatic paging comes from the scroll listener's preload.
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // Makes the first onResume show the loading state and request the first page.
        isFirstRequest = true
    }

    override fun initListener() {
        mBinding.refreshLayout.setOnRefreshListener {
            // While edit mode has disabled swiping, a refresh that still fires is closed at once
            // without a request.
            if (!canPullFresh) {
                refreshComplete()
                return@setOnRefreshListener
            }
            // Marks the coming result as a pull refresh so it skips the page-show report, and
            // resets the preload counter so the reloaded list can trigger preloading again.
            isRefreshPull = true
            previousTotalItemCount = 0
            mViewModel.reserveBookList(true)
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            // Every full reload passes true; only paging passes false.
            mViewModel.reserveBookList(false)
        }

        // Reports the checked count and list size to MainActivity, with a count of 0 when nothing
        // is checked.
        adapter.setCheckedChangeListener(object : ReservedAdapter.CheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                val checkedItems = adapter.getCheckedItems()
                val totalItems = adapter.getCurrentList().size

                if (!ListUtils2.isEmpty(checkedItems)) {
                    (activity as MainActivity?)?.onPageScrolled(checkedItems.size, totalItems)
                } else {
                    (activity as MainActivity?)?.onPageScrolled(0, totalItems)
                }
            }
        })
        // Entering edit mode blocks pull refresh, resets the selection counter to 0 of the list
        // size and shows the manager bar.
        adapter.setEditModeListener(object : ReservedAdapter.EditModeListener {
            override fun onEnterEditMode() {
                setSwipeEnable(false)
                if (mActivity != null && !mActivity!!.isFinishing) {
                    (mActivity as MainActivity).initLoadingView()
                }
                (activity as MainActivity?)?.onPageScrolled(0, adapter.getCurrentList().size)
                bookManagerTopVISIBLE()
            }

            // Leaving edit mode restores pull refresh and hides the manager bar again.
            override fun onExitEditMode() {
                setSwipeEnable(true)
                if (mActivity != null && !mActivity!!.isFinishing) {
                    (mActivity as MainActivity).checkPermissions()
                }
                bookManagerTopGone()
            }
        })

        adapter.setEmptyStateListener(object : ReservedAdapter.EmptyStateListener {
            override fun onEmpty() {
                // The empty view offers a go-to-homepage action, and the refresh layout is hidden
                // entirely until onNotEmpty.
                mBinding.stateView.showEmpty(
                    getString(R.string.app_discover),
                    getString(R.string.go_to_homepage),
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_state_empty_reservation)
                )
                (parentFragment as MyListFragment?)?.hideManagerTop()
                mBinding.refreshLayout.visibility = View.GONE
            }

            override fun onNotEmpty() {
                (parentFragment as MyListFragment?)?.showManagerTop()
                mBinding.stateView.hideState()
                mBinding.refreshLayout.visibility = View.VISIBLE
            }
        })

        // The empty view's action switches MainActivity to tab 0 and logs the click.
        mBinding.stateView.setClickSetListener {
            (activity as MainActivity?)?.onTabSelected(0)
            SensorLog.getInstance().logAewEvent(
                lastPage = "index_reserved",
                elementType = getString(R.string.go_to_homepage),
                channelName = "去首页看剧"
            )
        }
        mBinding.stateView.setNetErrorClickListener {
            mViewModel.reserveBookList(true)
        }

        mBinding.recyclerView.trackTypedItemExposure { _, pos, isExposed ->
            if (!isExposed) return@trackTypedItemExposure
            // Skips positions beyond getBookList() so the index below stays in range.
            if (adapter.getBookList().size <= pos) return@trackTypedItemExposure
            val bean = adapter.getBookList()[pos]
            // bookShelfStatus 1 and 2 map to two status labels; any other value reports an empty
            // string.
            SensorLog.getInstance().reportSeriesStatus(
                "index_reserved",
                bean.bookId ?: "",
                bean.bookName ?: "",
                pos,
                when(bean.bookShelfStatus) {1 -> "上架" 2 -> "入库" else ->""}
            )
        }

        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // During a fling, callbacks moving more than 50 pixels are ignored, so the preload
                // check runs only on slower movement.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
                    return
                }
                val layoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.getItemCount()

                // loading starts true and clears only once the item count grows past the last
                // recorded count, meaning a page has arrived; e.g. 0 recorded and 20 items present
                // clears it and records 20.
                if (loading && totalItemCount > previousTotalItemCount) {
                    loading = false
                    previousTotalItemCount = totalItemCount
                }

                // With a threshold of 6 and 20 items, last visible position 14 gives 20, not above
                // 20, so nothing happens; position 15 gives 21 and triggers a preload, and loading
                // stays true until the count passes 20.
                if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
                    preload() // 预加载 (距剩余item数目visibleThreshold时预加载)
                    loading = true // 有false就设true防重入
                }
            }

            // Kept for preload and for the fling check above.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }
        })
    }

    fun preload() {
        // Requests the next page only when the view model is idle, no refresh is running, the list
        // is actually moving and more data exists.
        if (!mViewModel.loading && !mBinding.refreshLayout.isRefreshing && scrollState != RecyclerView.SCROLL_STATE_IDLE && !mBinding.refreshLayout.hasNoMoreData) {
            mViewModel.reserveBookList(false)
        }
    }

    private fun reportPageShow() {
        // cardNum is the total from the last successful result.
        SensorLog.getInstance().logTEvent(
            pageName = "index_reserved",
            lastPage = "index_reserved",
            cardNum = mViewModel.total
        )
    }

    override fun initViewObservable() {
        mViewModel.recentlyLiveData.observe(this) {
            when (it) {
                RequestResult.Loading -> {}

                is RequestResult.Success -> {
                    (activity as MainActivity).dismissLoadingDialog()
                    // hasRequest is set only when a result carries data.
                    val dramaBean = it.data ?: return@observe
                    hasRequest = true
                    // Read before the adapter update so the adapter can tell a first page from an
                    // appended one.
                    val isFirstPage = mViewModel.pageIndex == 1
                    mViewModel.total = dramaBean.total
                    adapter.updateBookList(isFirstPage, dramaBean.records) {
                        mBinding.refreshLayout.finishRefresh()
                        // No more data when pages does not exceed current: pages 3, current 3 sets
                        // it; pages 3, current 2 clears it.
                        mBinding.refreshLayout.setNoMoreData(if (dramaBean.pages > dramaBean.current) false else true)

                        val checkPopup = AppConfig
                        // A missing switch is stored as 0; onResume checks the same condition to
                        // decide whether to show the footer again.
                        checkPopup.pageRankSwitch = dramaBean.myListPageRankSwitch ?: 0
                        if (!NotificationHelper.areNotificationsEnabled(requireActivity())
                            && (checkPopup.pageRankSwitch == 1) && (checkPopup.notifyStatus == 0)
                        ) {
                            footer?.setVisible(View.GONE)
                        }

                        // Only a first page scrolls to the top and posts bus event 10109.
                        if (isFirstPage) {
                            mBinding.recyclerView.scrollToPosition(0)
                            RxBus.getDefault().post(BusEvent(10109))
                        }
                        // A pull-refresh result consumes its flag here instead of reporting a page
                        // show.
                        if (!isRefreshPull) {
                            reportPageShow()
                        } else {
                            isRefreshPull = false
                        }
                        mBinding.stateView.hideState()
                    }
                }

                is RequestResult.Error -> {
                    (activity as MainActivity).dismissLoadingDialog()
                    mBinding.refreshLayout.finishRefresh()
                    // The error view's retry reloads through the net-error listener.
                    mBinding.stateView.showError(it.data.isServerError)
                    reportPageShow()
                }
            }
        }
    }

    fun entryManagerMode() {
        adapter.enterEditMode()
    }

    fun exitManagerMode() {
        adapter.exitEditMode()
    }

    /**
     * True only while the adapter holds at least one book.
     */
    val isCanManager: Boolean
        get() = adapter.getBookList().isNotEmpty()

    fun cancelReserveds() {
        if (activity != null && !activity!!.isFinishing) {
            (requireActivity() as BaseActivity<*, *>).showLoadingDialog()
            // The checked items are taken before edit mode is left.
            mViewModel.cancelReserve(adapter.getCheckedItems())
            exitManagerMode()
        }
    }

    override fun isSensorLog(): Boolean = false

    override fun initVariableId(): Int = 0

    override fun initContentView(): Int = R.layout.fragment_collection

    /**
     * The back event is always logged; in edit mode back only leaves edit mode and is consumed.
     */
    override fun onBackPressed(): Boolean {
        SensorLog.getInstance().logPageBack("index_reserved")
        if (!adapter.isNormalMode()) {
            adapter.exitEditMode()
            return true
        }
        return false
    }

    override fun onDestroy() {
        pushDialogManager?.also {
            // Matches the addObserver in initData.
            lifecycle.removeObserver(it)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The first resume shows the loading state; later resumes reload only when a bus event
        // marked the list stale.
        if (isFirstRequest) {
            isFirstRequest = false
            mBinding.stateView.showLoading()
            mViewModel.reserveBookList(true)
        } else {
            if (isNeedFresh) {
                isNeedFresh = false
                mViewModel.reserveBookList(true)
            }
        }

        // Until a request has returned data, the manager bar is left as it is.
        if (hasRequest) {
            if (adapter.getBookList().isNotEmpty()) {
                (parentFragment as MyListFragment?)?.showManagerTop()
            } else {
                (parentFragment as MyListFragment?)?.hideManagerTop()
            }
        }

        adapter.refreshFooter()
        // With notifications off, the footer is hidden in the result handler, so here that case
        // only logs the popup and leaves it hidden; every other case shows the footer.
        if (!NotificationHelper.areNotificationsEnabled(requireActivity())) {
            val pageRankSwitch = AppConfig.pageRankSwitch == 1

            if (pageRankSwitch && AppConfig.notifyStatus == 0) {
                SensorLog.getInstance().logPopEvent(
                    pageName = "index_reserved",
                    popName = "mylist页授权通知",
                )
            } else {
                if (footer != null) {
                    footer?.setVisible(View.VISIBLE)
                }
            }
        } else {
            if (footer != null) {
                footer?.setVisible(View.VISIBLE)
            }
        }
    }

    fun setSwipeEnable(canPullFresh: Boolean) {
        // Also read by the refresh listener, which closes any refresh that fires while this is
        // false.
        this.canPullFresh = canPullFresh
        mBinding.refreshLayout.setEnableRefresh(canPullFresh)
    }

    fun selectAllBook() {
        val checkedItems = adapter.getCheckedItems()
        val totalItems = adapter.getCurrentList().size
        // Acts as a toggle: all checked unchecks everything, otherwise everything is checked, e.g.
        // 3 of 5 checked becomes 5 of 5.
        if (checkedItems.size == totalItems) {
            adapter.setAllChecked(false)
        } else {
            adapter.setAllChecked(true)
        }
    }

    fun bookManagerTopGone() {
        (parentFragment as MyListFragment?)?.bookManagerTopGone()
    }

    fun bookManagerTopVISIBLE() {
        (parentFragment as MyListFragment?)?.bookManagerTopVISIBLE()
    }

    private fun showOpenNotification() {
        val config = AppConfig
        if (config.canShowOpenNotification()) {
            if (NotificationHelper.isPermissionPermanentlyDenied(activity)) {
                config.openNotificationShown = false
                NotificationHelper.requestNotificationPermission(activity)
                SensorLog.getInstance()
                    .reportTimingDefaults(config.openNotifyCount, NotificationHelper.taskTag)
            } else {
                NotificationHelper.openNotificationSettings(activity)
            }
        } else {
            NotificationHelper.openNotificationSettings(activity)
        }
    }

    // 分页相关的变量
    private var scrollState: Int = 0
    /**
     * Item count seen when the last page arrived; 0 after a pull refresh.
     */
    private var previousTotalItemCount = 0
    private val visibleThreshold = 6
    /**
     * Starts true, so no preload fires until the first page has increased the item count.
     */
    private var loading = true
    private var isRefreshPull = false
    /**
     * Public so callers can tell whether a request has returned data yet.
     */
    var hasRequest = false
    private var isNeedFresh = false
    private var isFirstRequest = false
    private var canPullFresh = true

    private var isFirstSelectTab = true
    /**
     * The first tab selection is skipped because the initial load already reports the page show;
     * later selections report it.
     */
    fun topSelectTab() {
        if (isFirstSelectTab) {
            isFirstSelectTab = false
        }else{
            reportPageShow()
        }
    }

    private fun checkNotification() {
        if ((null == activity) || ((null != activity) && activity!!.isFinishing)) return
        if (!NotificationHelper.areNotificationsEnabled(requireActivity())) {
            showOpenNotification()

            SensorLog.getInstance().logAewEvent(
                lastPage = "index_reserved",
                channelName = "mylist页授权通知"
            )
        }
    }
}
