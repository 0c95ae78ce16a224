/*
 * Shows the user's saved collection as a paged, pull-to-refresh list built from one ConcatAdapter,
 * to which collection, hint, rank and footer child adapters are added or removed as results
 * arrive. Every request goes through requestCollection to the view model's syncShelfBook, and
 * results come back through syncShelfLiveData. That observer rebuilds the adapter chain on a fresh
 * load and appends pages otherwise. More pages load either from the refresh layout's load-more or
 * from a scroll listener that preloads near the end, gated by loading, previousTotalItemCount and
 * noMoreData. onResume sends the first request or a refresh flagged earlier by bus events, and
 * edit mode in the collection adapter turns off pull-to-refresh and drives the parent's manager
 * bar.
 */
package com.obvenor.drama.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AccountService
import config.AppConfig
import app.dimen.DimenUtils as DensityUtil
import app.dimen.ToastUtils
import locator.ServiceLocator
import resource.Resource as UiState
import app.util3.DeviceInfo
import app.util3.ListUtils2
import app.util3.NotificationHelper
import app.util3.dpToPx
import util.dpToPx
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.adapter.mylist.CollectionAdapter
import com.obvenor.drama.adapter.mylist.CollectionHintAdapter
import com.obvenor.drama.adapter.mylist.FooterAdapter
import com.obvenor.drama.adapter.mylist.RankListAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentCollectionBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.CollectionHintModel
import com.obvenor.drama.model.ColumnTitle
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.view.itemdecoration.MyListDecoration
import com.obvenor.drama.view.itemdecoration.ShelfCompositeItemDecoration
import com.obvenor.drama.viewmodel.CollectionVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import app.dialog.ConfirmDialog

/**
 * The page name is the same key passed to the SensorLog calls and the refresh header below.
 */
@Page(name = "index_collection")
class ShelfFragment : BaseFragment<FragmentCollectionBinding, CollectionVM>() {
    /**
     * setFooterUI hides this footer while the footer adapter is in the list and shows it again
     * when that adapter is removed.
     */
    private var footer: LottieRefreshFooter? = null
    private var pushDialogManager: PushDialogManager? = null
    /**
     * Scroll-listener paging latch: it is cleared once the item count grows past
     * previousTotalItemCount and set again right after preload, so one page is requested per
     * growth.
     */
    private var loading: Boolean = true
    /**
     * Set by dealWithAction and consumed by onResume, which clears it and reloads from page 1.
     */
    var isNeedFresh = false
    /**
     * True once the current page reaches the page count; it blocks load-more and preload, and is
     * reset by pull refresh and before requests in onResume.
     */
    private var noMoreData = false
    /**
     * Holds the last value from onScrollStateChanged; it is used to skip fast settling scrolls and
     * to stop preload while idle.
     */
    private var scrollState = 0
    /**
     * Set at the end of initData so the first onResume shows the loading view and sends the first
     * request.
     */
    var isFirstRequest = false
    /**
     * Mirrors setSwipeEnable; while false, a pull is finished at once without sending a request.
     */
    private var canPullFresh = true
    private var loginDialog: ConfirmDialog? = null
    /**
     * Kept so setItemGap can remove the previous decoration before adding a new one, instead of
     * stacking gaps.
     */
    private var itemDecoration: ShelfCompositeItemDecoration? = null
    /**
     * The first time the old-style notice footer shows, no pop event is logged; later showings are
     * logged.
     */
    private var isOldStyleNoticeFirstReport: Boolean = true

    /**
     * Created lazily on first access in initListener; besides building the adapter, the
     * initializer adds a spacing decoration, drops item animations and sets a layout manager on
     * the RecyclerView, so it must first run after mBinding exists.
     */
    private val collectionAdapter: CollectionAdapter by lazy {
        mBinding.apply {
            recyclerView.run {
                addItemDecoration(
                    MyListDecoration(
                        horizontalSpace = 8.dpToPx(),
                        verticalSpace = 0.dpToPx(),
                    )
                )
                itemAnimator = null
                layoutManager = LinearLayoutManager(context)
            }
        }
        CollectionAdapter(mActivity)
    }
    /**
     * The only adapter set on the RecyclerView; the order in which children are added is the
     * on-screen order.
     */
    private val concatAdapter = ConcatAdapter()
    private val hintAdapter: CollectionHintAdapter by lazy {
        CollectionHintAdapter()
    }
    private val rankAdapter: RankListAdapter by lazy {
        RankListAdapter(mActivity)
    }
    /**
     * A click on this footer posts bus event 10099, which dealWithAction routes to
     * pushDialogManager.checkNotification.
     */
    private val footerAdapter: FooterAdapter by lazy {
        FooterAdapter(mActivity) {
            RxBus.getDefault().post(BusEvent(10099))
        }
    }

    override fun isSensorLog(): Boolean {
        return false
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initViewModel(): CollectionVM {
        return getFragmentViewModel(CollectionVM::class.java)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_collection
    }

    /**
     * The push dialog manager is registered as a lifecycle observer here and removed in onDestroy;
     * no data is requested here, because the first request waits for onResume.
     */
    override fun initData() {
        pushDialogManager = PushDialogManager(this, requireActivity(), null)
        lifecycle.addObserver(pushDialogManager!!)

        initAdapter()
        val header = SmartRefreshLottieHeader(context, "index_collection")
        mBinding.refreshLayout.setRefreshHeader(header)
        footer = LottieRefreshFooter(activity)
        footer?.setBottomText(getString(R.string.load_no_more))
        footer?.tag = "ShelfFragment"
        footer?.run {
            mBinding.refreshLayout.setRefreshFooter(this)
        }
        mBinding.refreshLayout.setEnableOverScrollBounce(false)
        mBinding.refreshLayout.setEnableOverScrollDrag(false)
        mBinding.refreshLayout.setHeaderTriggerRate(0.6f)
        mBinding.refreshLayout.setEnableLoadMore(true)
        // Automatic load-more is off, so paging comes from a manual pull-up or from the scroll
        // listener's preload; load-more stays allowed even when the content does not fill the
        // screen.
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)

        isFirstRequest = true
    }

    /**
     * Only attaches the ConcatAdapter; child adapters are added later by the syncShelfLiveData
     * observer.
     */
    private fun initAdapter() {
        mBinding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.run {
                itemAnimator = null
                layoutManager = LinearLayoutManager(context)
            }
            recyclerView.adapter = concatAdapter
        }
    }

    override fun initListener() {
        // A pull sets previousTotalItemCount back to zero so the scroll latch re-arms for the new
        // list, then asks for page 1 with isRefreshPull true so the append callback does not log
        // the page again.
        mBinding.refreshLayout.setOnRefreshListener {
            if (!canPullFresh) {
                refreshComplete()
                return@setOnRefreshListener
            }
            previousTotalItemCount = 0
            noMoreData = false
            requestCollection(true, true)
        }
        // When there is no next page, the load-more event is ignored.
        mBinding.refreshLayout.setOnLoadMoreListener {
            if (noMoreData) {
                return@setOnLoadMoreListener
            }
            requestCollection(false)
        }
        // Sends the checked count and the total count to the activity; for example, 3 checked of
        // 10 sends (3, 10), and nothing checked sends (0, 10).
        collectionAdapter.selectionListener = object : CollectionAdapter.SelectionListener {
            override fun onSelectionChanged(selected: Boolean) {
                val selectedBooks = collectionAdapter.getCheckedBooks()
                val books = collectionAdapter.getCurrentList()
                if (!ListUtils2.isEmpty(selectedBooks)) {
                    (activity as MainActivity?)?.onPageScrolled(
                        selectedBooks.size,
                        books.size
                    )
                } else {
                    (activity as MainActivity?)?.onPageScrolled(0, books.size)
                }
            }
        }
        // Edit mode turns off pull-to-refresh and shows the parent's top manager area; normal mode
        // turns refresh back on and hides it.
        collectionAdapter.modeListener = object : CollectionAdapter.ModeListener {
            override fun onNormalMode() {
                setSwipeEnable(true)
                if (mActivity != null && !mActivity.isFinishing) (mActivity as MainActivity).checkPermissions()
                bookManagerTopGone()
            }

            override fun onEditMode() {
                setSwipeEnable(false)
                if (mActivity != null && !mActivity.isFinishing) (mActivity as MainActivity).initLoadingView()
                (activity as MainActivity?)?.onPageScrolled(0, collectionAdapter.getCurrentList().size)
                bookManagerTopVISIBLE()
            }
        }
        // Switches between the list and the empty status view, hiding the refresh layout while
        // empty so it cannot be pulled.
        collectionAdapter.emptyListener = object : CollectionAdapter.EmptyListener {
            override fun onNotEmpty() {
                (parentFragment as MyListFragment?)?.showManagerBar()
                mBinding.statusView.showContent()
                mBinding.refreshLayout.visibility = View.VISIBLE
            }

            override fun onEmpty() {
                (parentFragment as MyListFragment?)?.hideManagerBar()
                mBinding.statusView.showEmpty(
                    getString(R.string.str_empty_title), getString(R.string.str_no_data_mag)
                )
                mBinding.refreshLayout.visibility = View.GONE
            }
        }
        mBinding.statusView.setClickSetListener {
            (activity as MainActivity?)?.selectTabDefaults(0)

            SensorLog.instance.logAewEvent(
                "index_collection",
                eventName = "去首页看剧",
                contentName = getString(R.string.str_no_data_mag)
            )
        }
        // Retrying after a network error reloads from page 1.
        mBinding.statusView.setNetErrorClickListener {
            requestCollection(true)
        }
        // Preloads the next page before the user reaches the end of the list.
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 快速滚动，跳过当前滚动事件
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 50) {
                    return
                }
                val layoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPosition: Int? =
                    layoutManager?.findLastVisibleItemPosition()

                // Counts every item in the ConcatAdapter, rank and hint rows included, not only
                // books.
                val totalItemCount = layoutManager!!.itemCount
                // Example: previousTotalItemCount is 20 and a page arrives, making 40 items, so
                // loading is cleared and the previous count becomes 40; when the last visible
                // index reaches 35, 35 + 6 = 41 > 40, so preload runs and loading stays set until
                // the count passes 40.
                if (loading) {
                    if (totalItemCount > previousTotalItemCount) {
                        loading = false
                        previousTotalItemCount = totalItemCount
                    }
                }
                if (!loading && lastVisibleItemPosition!! + visibleThreshold > totalItemCount) {
                    preload()
                    loading = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }
        })
    }

    fun preload() {
        // Requests the next page only when no sync is running, no pull refresh is in progress and
        // the list is actually scrolling.
        if (!mViewModel.syncing && !mBinding.refreshLayout.isRefreshing && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (!noMoreData) {
                requestCollection(false)
            }
        }
    }

    override fun initViewObservable() {
        // The loading dialog is always dismissed first; status 1 closes the login dialog and sets
        // the after-login flag, status 2 shows the delete-failure toast, and any other value only
        // dismisses the dialog.
        mViewModel.loginStatusLiveData.observe(this) {
            (requireActivity() as BaseActivity<*, *>).dismissLoadingDialog()
            when (it) {
                1 -> {
                    loginDialog?.dismiss()
                    AppConfig.isShowAfterLogin = true
                }

                2 -> {
                    ToastUtils.show(getString(R.string.str_fail_delete))
                }
            }
        }
        mViewModel.syncShelfLiveData.observe(this) {
            when (it) {
                UiState.Loading -> {

                }

                is UiState.Error -> {
                    mBinding.statusView.showContent()
                    mBinding.refreshLayout.finishRefresh()
                    val serverError = it.data.isServerError()
                    mBinding.statusView.showError(serverError)
                    reportPageShow()
                }

                is UiState.Success -> {
                    val syncBookShelf = it.data ?: return@observe
                    // Compared with ==, this is true only on the exact last page.
                    val isLastPage = syncBookShelf.current == syncBookShelf.pages
                    noMoreData = isLastPage
                    // A fresh result detaches every child adapter, empties the books and rank
                    // items, and resets the view model before the new page is added.
                    if (syncBookShelf.isNewFresh) {
                        concatAdapter.adapters.toList().forEach(concatAdapter::removeAdapter)
                        ServiceLocator.get(AccountService::class.java)?.setSource("sc")
                        collectionAdapter.clearBooks()
                        rankAdapter.clearItems()
                        concatAdapter.notifyDataSetChanged()
                        mViewModel.reset()
                    }

                    // Appends when this is a later page or page 1 has records; only an empty page
                    // 1 falls to the else branch.
                    if (syncBookShelf.current != 1 ||
                        !syncBookShelf.records.isNullOrEmpty()
                    ) {
                        if (!syncBookShelf.records.isNullOrEmpty()) {
                            if (hintAdapter != null) concatAdapter.removeAdapter(hintAdapter)
                            // The callback runs after the books are applied: it ends the refresh,
                            // sets the no-more state, and logs the page view unless the load came
                            // from a manual pull.
                            collectionAdapter.appendBooks(
                                syncBookShelf.isNewFresh,
                                syncBookShelf.records
                            ) {
                                mBinding.refreshLayout.finishRefresh()
                                mBinding.refreshLayout.setNoMoreData(isLastPage)

                                // 手动刷新不用重复上报
                                if (!syncBookShelf.isRefreshPull) reportPageShow()
                            }
                            concatAdapter.addAdapter(collectionAdapter)
                            setFooterUI(true)
                        }
                    } else {
                        // Empty first page: the page view is logged here because no append
                        // callback will run.
                        reportPageShow()
                        // 新样式
                        if (AppConfig.getMyListStyle() == 1 && !syncBookShelf.rankList.isNullOrEmpty()) {
                            concatAdapter.removeAdapter(collectionAdapter)
                            hintAdapter.setHintModel(
                                CollectionHintModel(
                                    getString(
                                        R.string.str_empty_title
                                    ), getString(R.string.str_no_data_mag)
                                )
                            )
                            concatAdapter.addAdapter(hintAdapter)
                            if (isResumed) {
                                (parentFragment as MyListFragment?)?.hideManagerBar()
                            }
                        } else { // 老样式
                            // The old style shows the full empty state and returns early, so the
                            // rank, paging and notify steps below do not run.
                            setNoDataUI()
                            return@observe
                        }
                    }

                    // 新样式
                    if (AppConfig.getMyListStyle() == 1 && !syncBookShelf.rankList.isNullOrEmpty()) {
                        if (rankAdapter != null) {
                            concatAdapter.removeAdapter(rankAdapter)
                            concatAdapter.addAdapter(rankAdapter)
                            rankAdapter.updateData(
                                ColumnTitle(syncBookShelf.rankName ?: ""),
                                syncBookShelf.rankList!!
                            )
                        }

                        if (!syncBookShelf.records.isNullOrEmpty()) {
                            // The rank gap is added only when books sit above the rank list.
                            setItemGap()
                        }
                    }

                    // current小于pages未全部刷新完成
                    noMoreData = syncBookShelf.current >= syncBookShelf.pages
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.setNoMoreData(noMoreData)
                    concatAdapter.notifyDataSetChanged()
                    // Only fresh loads jump back to the top; appended pages keep the scroll
                    // position.
                    if (syncBookShelf.isNewFresh) {
                        mBinding.recyclerView.scrollToPosition(0)
                    }
                    mBinding.statusView.showContent()
                }
            }
        }
        // Any generic view-model result only closes the loading dialog, and only while the
        // activity is alive and not finishing.
        mViewModel.liveData().observe(this) {
            if (activity == null || requireActivity().isFinishing) return@observe
            (requireActivity() as BaseActivity<*, *>).dismissLoadingDialog()
        }
        // Reloads from page 1 when this sticky event arrives, then removes the sticky so it is not
        // delivered again.
        RxBus.getDefault().subscribeSticky(
            this,
            "sticky_fresh_attribution_book", object : RxBus.Callback<String>() {
                override fun onEvent(bookId: String) {
                    XlogUtils.i("CODE_STICKY_FRESH_ATTRIBUTION_BOOK")
                    requestCollection(true)
                    RxBus.getDefault().removeSticky(bookId, "sticky_fresh_attribution_book")
                }
            }
        )
        mViewModel.myListNoticeLiveData.observe(this) {
            when (it) {
                UiState.Loading -> {

                }

                is UiState.Error -> {

                }

                is UiState.Success -> {
                    val noticeInfo = it.data ?: return@observe
                    // Missing notice values fall back to a limit of -1 and an interval and count
                    // of 0 before being stored and passed to the parent.
                    AppConfig.setMyListNoticeLimit(noticeInfo.myListPageNoticeLimit ?: -1)
                    AppConfig.setMyListNoticeInterval(noticeInfo.myListPageNoticeInterval ?: 0)
                    AppConfig.setMyListNoticeCount(noticeInfo.myListPageNoticeCount ?: 0)
                    (parentFragment as MyListFragment?)?.updateNoticeInfo(noticeInfo)
                }
            }
        }
    }

    /**
     * Single entry point for loads: isRefresh true asks for a fresh first page, false asks for the
     * next page, and isRefreshPull marks a manual pull.
     */
    fun requestCollection(isRefresh: Boolean, isRefreshPull: Boolean = false) {
        mViewModel.syncShelfBook(isRefresh, isRefreshPull)
    }

    /**
     * 获取当前是否具备可操作性
     */
    val isCanManager: Boolean
        get() {
            // True as soon as the adapter's book buffer holds any book.
            val selectedBooks = collectionAdapter.getBookBuffer()
            return selectedBooks.isNotEmpty()
        }

    /**
     * Rebuilds the composite decoration so that only the RankListAdapter children currently in the
     * ConcatAdapter get a 28dp gap.
     */
    private fun setItemGap() {
        val recyclerView = mBinding.recyclerView

        // 1. 先移除旧规则
        itemDecoration?.let { recyclerView.removeItemDecoration(it) }

        // 2. 创建新规则
        val compositeDecoration = ShelfCompositeItemDecoration()

        // 2.1 遍历适配器列表，给 RankListAdapter 注册间距
        concatAdapter.adapters.forEach { adapter ->
            if (adapter is RankListAdapter) {
                compositeDecoration.addGap(adapter, DensityUtil.dp2px(recyclerView.context, 28f))
            }
        }

        //  保存引用并添加
        itemDecoration = compositeDecoration
        recyclerView.addItemDecoration(compositeDecoration)
    }

    /**
     * Old-style empty state: it ends the refresh, empties the books, shows the empty view with its
     * image, and hides the parent's manager bar only while resumed.
     */
    private fun setNoDataUI() {
        refreshComplete()
        collectionAdapter.clearBooks()
        mBinding.statusView.showEmpty(
            getString(R.string.str_empty_title),
            getString(R.string.str_no_data_mag),
            ContextCompat.getDrawable(requireContext(), R.mipmap.ic_empty)
        )
        if (isResumed) {
            (parentFragment as MyListFragment?)?.hideManagerBar()
        }
    }

    fun entryManagerMode() {
        collectionAdapter.enterEditMode()
    }

    fun exitManagerMode() {
        collectionAdapter.enterNormalMode()
    }

    /**
     * The loading dialog shown here is dismissed by the view-model observers when the delete
     * finishes; edit mode is left right after the checked books are handed over.
     */
    fun deleteShelfBooks() {
        if (activity == null || requireActivity().isFinishing()) return
        (requireActivity() as BaseActivity<*, *>).showLoadingDialog()
        mViewModel.deleteShelfBooks(collectionAdapter.getCheckedBooks())
        exitManagerMode()
    }

    /**
     * Acts as a toggle: with 10 of 10 checked it unchecks all, and with 9 of 10 it checks all.
     */
    fun selectAllBook() {
        val selectedBooks = collectionAdapter.getCheckedBooks()
        val books = collectionAdapter.getCurrentList()
        if (selectedBooks.size == books.size) {
            collectionAdapter.updateCheckedState(false)
        } else {
            collectionAdapter.updateCheckedState(true)
        }
    }

    /**
     * The flag is stored as well as applied, because the refresh listener checks it even when a
     * pull still gets through.
     */
    fun setSwipeEnable(canPullFresh: Boolean) {
        this.canPullFresh = canPullFresh
        mBinding.refreshLayout.setEnableRefresh(canPullFresh)
    }

    /**
     * BookShelf_内部埋点
     */
    private fun reportPageShow() {
        SensorLog.instance.logTEvent(
            "index_collection",
            "index_collection",
            pBookId = mViewModel.pageSource
        )
    }

    /**
     * 重新选中同一个tab
     */
    fun topSelectTab() {
        // Re-selecting the same tab only logs the page view again and does not reload.
        reportPageShow()
    }

    /**
     * The four shelf actions only mark a refresh for the next onResume; 10099 comes from the
     * footer adapter's click.
     */
    override fun dealWithAction(event: BusEvent?) {
        when (event?.action) {
            10008,
            10070,
            10071,
            10002 -> {
                XlogUtils.d("CODE_REFRESH_SHELF: 书架 ${event?.action}")
                isNeedFresh = true
            }

            10099 -> {
                pushDialogManager?.checkNotification(
                    "ShelfFragment",
                    null,
                    "index_collection"
                )
            }
        }
    }

    /**
     * 需要判断是否有通知权限
     */
    private fun checkNotification() {
        if (activity == null || requireActivity().isFinishing) return
        if (!NotificationHelper.areNotificationsEnabled(requireActivity())) {
            showOpenNotification()

            SensorLog.instance.logAewEvent(
                "index_collection", eventName = "mylist页授权通知"
            )
        }
    }

    /**
     * While editing, back leaves edit mode and is consumed; otherwise it returns false so the host
     * handles it. The page-back event is logged in both cases.
     */
    override fun onBackPressed(): Boolean {
        SensorLog.instance.logPageBack("index_collection")
        return if (!collectionAdapter.isNormalMode()) {
            collectionAdapter.enterNormalMode()
            true
        } else {
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the no-more state before either kind of request, so paging can start again.
        if (isFirstRequest || isNeedFresh) noMoreData = false
        if (isFirstRequest) {
            isFirstRequest = false
            mBinding.statusView.showLoading()
            requestCollection(true)
        } else if (isNeedFresh) {
            isNeedFresh = false
            previousTotalItemCount = 0
            requestCollection(true)
        }

        // Until a pulled book has opened, ask whether the install link pulls one (as the store page does).
        if (!DeviceInfo.isAppVisible()) {
            mViewModel.getPullBookDialog()
        }

        // When management is available, the parent's manager bar follows whether the book buffer
        // is empty.
        if (mViewModel.isManageAvailable) {
            val selectedBooks = collectionAdapter.getBookBuffer()
            if (selectedBooks.isNotEmpty()) {
                (parentFragment as MyListFragment?)?.showManagerBar()
            } else {
                (parentFragment as MyListFragment?)?.hideManagerBar()
            }
        }

        // Called with false, this can hide the load footer or remove the footer adapter, but never
        // adds it.
        setFooterUI(false)
    }

    fun bookManagerTopGone() {
        (parentFragment as MyListFragment?)?.bookManagerTopGone()
    }

    fun bookManagerTopVISIBLE() {
        (parentFragment as MyListFragment?)?.bookManagerTopVISIBLE()
    }

    override fun onDestroy() {
        pushDialogManager?.let {
            lifecycle.removeObserver(it)
        }
        super.onDestroy()
    }

    private fun refreshComplete() {
        mBinding.refreshLayout.finishRefresh()
    }

    /**
     * The item count when the scroll listener last saw the list grow; it is reset to 0 when a
     * reload starts from page 1.
     */
    private var previousTotalItemCount =
        0
    private val visibleThreshold =
        6 // 设置滑动到俩页之间的阈值，当 `visibleThreshold + lastVisibleItemPosition > totalItemCount` 时，开始加载下一页数据

    /**
     * 老样式的UI
     */
    private fun setFooterUI(isResult: Boolean) {
        if (AppConfig.getMyListStyle() == 0) {
            if (!NotificationHelper.areNotificationsEnabled(requireActivity())) {
                if (AppConfig.getFooterStyle() == 1) {
                    if (isResult) concatAdapter.addAdapter(footerAdapter)

                    footer?.visible = View.GONE

                    if (isOldStyleNoticeFirstReport) {
                        isOldStyleNoticeFirstReport = false
                    } else {
                        //上报老样式引导消息通知
                        SensorLog.instance.logPopEvent(
                            "index_collection",
                            "mylist页授权通知"
                        )
                    }
                    return
                }
            }
        }
        concatAdapter.removeAdapter(footerAdapter)
        footer?.visible = View.VISIBLE
    }

    private fun showOpenNotification() {
        // Only when the remote switch is on and the helper reports a permanent denial does this
        // clear the remind flag, request the permission, report timing and return; every other
        // case opens the notification settings.
        val openNotificationEnabled = AppConfig.isOpenNotificationEnabled()
        if (openNotificationEnabled) {
            if (NotificationHelper.isPermissionPermanentlyDenied(activity)) {
                AppConfig.setOpenNotificationRemind(false)
                NotificationHelper.requestNotificationPermission(activity)
                SensorLog.instance.reportTimingDefaults(
                    AppConfig.getOpenNotificationTag(),
                    NotificationHelper.taskTag
                )
                return
            }
        }
        NotificationHelper.openNotificationSettings(activity)
    }
}
