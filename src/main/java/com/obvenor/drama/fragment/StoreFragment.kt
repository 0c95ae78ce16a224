/*
 * Runs the store home page: a top bar inflated by TopBarBinding in one of two styles chosen by
 * HomePageStyle.isV2Style, a ViewPager2 of channel pages fed by StoreAdapter, and a coloured
 * backdrop that the child pages drive. Channel data comes from StoreVM.getChannelData into
 * storeDataLiveData and then handleStoreState, which switches loading, error and content states,
 * rebuilds the tab mediator, starts the hot-word rotation and, on the first load, reports page
 * timings. onResume requests popups, the resubscribe notice and member ad space through
 * HomeDialogVM, HomeDialogManager and GlobalMemAdSpaceVM, while RxBus actions in dealWithAction
 * trigger reloads and welfare badge updates. One main-looper Handler carries the hot-word
 * rotation, the delayed resubscribe request and the background colour messages, and onDestroy
 * clears it. isFirstRequest separates first-entry behaviour from later resumes until a first load
 * completes its timing block.
 */
package com.obvenor.drama.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import discount.DiscountBadge
import cdn.LaunchSource
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.lib.data.ClipboardPopup
import com.lib.data.HomeContinue
import com.lib.data.OperationActivity
import com.lib.data.PageSpendTime
import com.lib.data.ReportResInfo
import com.lib.data.StoreData
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.data.membership.MembershipChannel
import com.lib.data.membership.PointsChannel
import com.lib.log.XlogUtils
import com.lib.tracker.model.ColdStartTracker
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.adapter.store.StoreAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentStoreBinding
import com.obvenor.drama.dialog.home.HomeDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.utils.membership.GlobalMemAdSpaceVM
import com.obvenor.drama.view.ContinueWatchingPromptView
import com.obvenor.drama.view.store.StoreTabLayout
import com.obvenor.drama.viewmodel.HomeDialogVM
import com.obvenor.drama.viewmodel.StoreVM
import com.obvenor.drama.viewmodel.TpVm
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import app.dimen.DimenUtils as DensityUtil
import app.dimen.ToastUtils
import config.AppConfig
import app.dramabox.AppState
import billing.SkuLocalCurrency
import kotlinx.coroutines.launch
import page.PageCallback
import app.purchase.TpPaymentAdapter
import app.purchase.TpPaymentCallbacks
import resource.Resource as ResultState
import app.resubscribe.ResubscribeFloat
import com.google.android.material.tabs.TabLayoutMediator as TabMediator
import topbar.TopBarBinding
import app.util3.DeviceInfo
import app.util3.NotificationHelper
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.dimen.DimenUtils as ViewUnitsKt

/**
 * 书城主页
 */
@Page(name = "index_discover")
class StoreFragment : Hilt_StoreFragment<FragmentStoreBinding, StoreVM>(),
    StoreTabLayout.TabListener {
    /**
     * Starts with an empty list and is refilled by updateStoreData on every successful load; its
     * getItemId also builds the "f" plus id tags that getCurrentFragment and onBackPressed use to
     * find page fragments.
     */
    private val adapter by lazy {
        StoreAdapter(
            this,
            ArrayList()
        )
    }

    /**
     * 弹窗管理类
     */
    var homeDialogMgr: HomeDialogManager? = null
    /**
     * Scoped to this fragment and handed to HomeDialogManager in initHomeDialogMgr, so the manager
     * and the observers in initDialogViewModel share one instance.
     */
    private val homeDialogVM by viewModels<HomeDialogVM>()
    /**
     * Must be assigned before initData, which calls initHomeDialogMgr, and before setupTpMethod;
     * onResume and onDestroy also read it, and reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tpPaymentAdapter: TpPaymentAdapter

    /**
     * 继续观看提示视图
     */
    private var continueWatchingPromptView: ContinueWatchingPromptView? = null
    /**
     * Supplies popupData and queryStatusData to tpPaymentAdapter and answers its query callbacks.
     */
    private val tpVm by viewModels<TpVm>()
    /**
     * Its homeAdSpace emissions drive the member discount badge, and setMemberAdSpaceInfo triggers
     * its requests.
     */
    private val adViewModel by viewModels<GlobalMemAdSpaceVM>()

    /**
     * Kept so that each new store data can detach the previous mediator before attaching a new
     * one, and two mediators never sync the same tabs.
     */
    private var tabLayoutMediator: TabMediator? = null
    /**
     * Set from outside and read by onPageSelected to label the switch as a tap or a swipe, then
     * reset to false after every page selection.
     */
    var clickChangeChannel = false//是否点击切换频道
    private val topbarBinding = TopBarBinding()
    /**
     * Latest non-null StoreData from a successful load; onPageSelected reads the channel name for
     * the selected position from it.
     */
    private var curChannelData: StoreData? = null
    private var clipboardPopup: ClipboardPopup? = null

    /**
     * Passed to DiscountBadge on every non-null homeAdSpace emission, so it must be set before the
     * first one arrives.
     */
    lateinit var skuLocalCurrency: SkuLocalCurrency

    val lavWelfare: LottieAnimationView?
        get() = topbarBinding.lavWelfare()

    /**
     * Handles only MSG_BG_COLOR: msg.obj holds the colour Int, and the page backdrop is shown
     * while the title bar background is hidden. It returns true so the message counts as handled.
     * onDestroy sets it to null, which turns every later ?. call into a no-op.
     */
    private var mHandler: Handler? = Handler(Looper.getMainLooper()){msg->
        if(msg.what == MSG_BG_COLOR){
            // Fades from the colour at the top to transparent; tempBg sits just below the top bar
            // (initData sets its topMargin to the bar height), so the solid vpBg colour behind the
            // bar blends downward into the page.
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(msg.obj as Int, Color.TRANSPARENT)
            )
            mBinding.vpBg.setBackgroundColor(msg.obj as Int)
            mBinding.tempBg.setImageDrawable(gradientDrawable)
            setBgVisibility(true)
            setTitleBarBgVisibility(false)
        }
        return@Handler true
    }

    //搜索热词轮播间隔
    private val searchScrollTime = 5000L

    //是否冷启动
    private var coldStart = true


    /**
     * Opens search prefilled with the hot word currently shown, but only when the index lies
     * inside the list; before any hot words arrive it opens search with an empty word.
     */
    private fun initListenerSearch() {
        if (searchHotWordsList.isNotEmpty() && searchHotWordIndex >= 0 && searchHotWordIndex < searchHotWordsList.size) {
            // 搜索热词不为空
            JumpUtils.openSearch(mActivity, searchHotWordsList[searchHotWordIndex])
            // In V2 style the event is always the fixed search icon label; in the older style the
            // hot word itself is sent as the Chinese event name.
            if (HomePageStyle.isV2Style().value == true) {
                SensorLog.getInstance().logEvent(
                    "index_discover",
                    eventEName = "搜索图标",
                    eventCName = "搜索图标",
                    isV2Style = true
                )
            } else {
                SensorLog.getInstance().logEvent(
                    "index_discover",
                    eventEName = "搜索入口",
                    eventCName = searchHotWordsList[searchHotWordIndex]
                )
            }
        } else {
            JumpUtils.openSearch(mActivity, "")
            if (HomePageStyle.isV2Style().value == true) {
                SensorLog.getInstance().logEvent(
                    "index_discover",
                    eventEName = "搜索图标",
                    eventCName = "搜索图标",
                    isV2Style = true
                )
            } else {
                SensorLog.getInstance().logEvent("index_discover", eventEName = "搜索入口", eventCName = "")
            }
        }
    }

    /**
     * The three welfare fields are filled from ReportResInfo in dealWithAction and stay 0 until
     * such an event arrives.
     */
    private var welfareReceiveCoins = 0
    private var receiveStatus = 0
    private var receivePoints = 0

    /**
     * Logs the click and then opens the gift centre with PointsChannel.Home; in the older style
     * the logged value is the last coin count received, for example "0" before any report.
     */
    private fun initListenerCoin() {
        if (HomePageStyle.isV2Style().value == true) {
            SensorLog.getInstance().logEvent(
                "index_discover",
                eventEName = "金币图标",
                eventCName = "金币图标",
                isV2Style = true
            )
        } else {
            SensorLog.getInstance().logEvent(
                "index_discover",
                eventEName = "福利页入口",
                eventCName = "$welfareReceiveCoins"
            )
        }
        JumpUtils.openGiftCenter(
            mActivity,
            channel = PointsChannel.Home.ordinal
        )
    }

    /**
     * Returns early without an attached, live activity because requireActivity below throws when
     * the fragment is detached.
     */
    private fun initListenerMember() {
        if (activity == null || activity?.isFinishing == true){
            return
        }
        if (HomePageStyle.isV2Style().value == true) {
            SensorLog.getInstance().logEvent(
                "index_discover",
                eventEName = "会员图标",
                eventCName = "会员图标",
                isV2Style = true
            )
        } else {
            SensorLog.getInstance().logMemberIconClick("首页顶部icon")
        }
        JumpUtils.openMembership(requireActivity(), MembershipChannel.HomeMemAd.ordinal)
    }

    /**
     * Every top-bar click goes through setThrottledClickListener, and the accessors are nullable,
     * so a view the bar does not return simply gets no listener.
     */
    override fun initListener() {
        topbarBinding.searchView()?.setThrottledClickListener {
            initListenerSearch()
        }
        topbarBinding.lavWelfare()?.setThrottledClickListener {
            initListenerCoin()
        }
        topbarBinding.memberIcon()?.setThrottledClickListener {
            initListenerMember()
        }
        // Retry from the error layout reloads channel data with the third flag false; the reloads
        // in onResume, dealWithAction and setUserVisibleHint pass true instead.
        mBinding.layoutError.setNetErrorClickListener {
            mViewModel.getChannelData(
                context,
                false,
                false,
                HomePageStyle.isV2Style().value
            )
        }
        // A sticky subscription also receives a ClipboardPopup posted before it subscribed;
        // removing the sticky after handling stops the same popup from reaching a later
        // subscription again.
        RxBus.getDefault().subscribeSticky(this, object : RxBus.Callback<ClipboardPopup>() {
            override fun onEvent(popup: ClipboardPopup) {
                clipboardPopup = popup
                XlogUtils.info("HomeDialogManager clipboardPopup is $clipboardPopup")
                // Skipped when the fragment is no longer attached, and homeDialogMgr may still be
                // null, so the popup is stored in clipboardPopup but not shown.
                activity?.runOnUiThread {
                    homeDialogMgr?.showClipboardPopup(clipboardPopup)
                }
                RxBus.getDefault().removeSticky(popup)
            }
        })
    }

    /**
     * Store and continue-watching data are observed with the fragment as owner, while homeAdSpace
     * uses viewLifecycleOwner, so the badge observer ends with each view.
     */
    override fun initViewObservable() {
        mViewModel.storeDataLiveData.observe(this) {
            handleStoreState(it)
        }
        initDialogViewModel()
        mViewModel.continueWatchLiveData.observe(this){
            handleContinueState(it)
        }
        // The badge is bound only for non-null ad space; memberIcon()!! and memberDiscountText()!!
        // throw if the top bar returns null for either view.
        adViewModel.homeAdSpace.observe(viewLifecycleOwner){
            it?.let {
                DiscountBadge.bindDiscountBadge(
                    topbarBinding.memberIcon()!!,
                    topbarBinding.memberDiscountText()!!,
                    it, skuLocalCurrency
                ){
                    SensorLog.getInstance().logMemberIconShow("首页顶部icon")
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The flow is collected only while the fragment is at least STARTED, and
                // collection restarts on each return to STARTED.
                homeDialogVM.billingEvents.collect { }
            }
        }
        setupTpMethod()
    }

    /**
     * Wires the HomeDialogVM outputs to the dialog manager; every call goes through
     * homeDialogMgr?.., so nothing shows while the manager is null.
     */
    private fun initDialogViewModel() {
        homeDialogVM.pullBookResult.observe(this){ pullBookResult->
            pullBookResult?.let {
                homeDialogMgr?.showPullBook(pullBookResult)
            }
        }
        homeDialogVM.activities.observe(this){ popupList->
            if(popupList.isNullOrEmpty()) return@observe
            homeDialogMgr?.let {mgr->
                mgr.showPendants(popupList,mBinding.pendantView)
            }
        }

        // 观察resubscribe通知信息
        homeDialogVM.resubscribeNotifyInfo.observe(this){ subscribeNotifyInfo->
            val showNotify = subscribeNotifyInfo?.showNotify == 1
            val title = subscribeNotifyInfo?.primaryTitle
            val desc = subscribeNotifyInfo?.secondTitle
            val buttonStr = subscribeNotifyInfo?.buttonContent
            val notifyMsg = subscribeNotifyInfo?.notifyMessage
            XlogUtils.info("subscribeNotifyInfo showNotify: $showNotify, title: $title, desc: $desc, buttonStr: $buttonStr, notifyMsg: $notifyMsg")

            // Shown only when showNotify is 1, both titles are non-empty and the manager reports
            // no popup showing; a null manager gives null, which is not false, so nothing shows
            // then.
            if (showNotify && !title.isNullOrEmpty() && !desc.isNullOrEmpty()) {
                if (homeDialogMgr?.isPopupShowing() == false) {
                    // The callback reports the display back through HomeDialogVM once the float
                    // has shown.
                    ResubscribeFloat.instance.show2(mActivity, title, desc, buttonStr, subscribeNotifyInfo?.productId) {
                        reportResubscribeNotifyShowed()
                    }
                }
            }
        }
    }

    fun reportResubscribeNotifyShowed() {
        homeDialogVM.reportResubscribeNotifyShowed()
    }

    /**
     * Dispatches RxBus actions by code; null events and unlisted codes do nothing.
     */
    override fun dealWithAction(event: BusEvent?) {
        if (event != null) {
            when(event.action){
                // These two codes reload channel data, but only while the host activity is alive
                // and not finishing.
                10002, 10086 -> {
                    if ((mActivity == null || mActivity?.isFinishing == true)) {
                        return
                    }
                    mViewModel.getChannelData(
                        this.mActivity,
                        false,
                        true,
                        HomePageStyle.isV2Style().value
                    )
                    // The continue-watching prompt belongs to the older style only; a null style
                    // value also skips it because null == false is false.
                    if (isResumed && HomePageStyle.isV2Style().value == false) {
                        mViewModel.getContinueWatchInfo()
                    }
                }
                10085 -> {
                    // Any payload that is not a ReportResInfo ends the handling here through the
                    // safe cast.
                    val repo: ReportResInfo = event.`object` as? ReportResInfo ?: return
                    this.receiveStatus = repo.taskReceiveStatus
                    this.welfareReceiveCoins = repo.taskReceiveCoins
                    this.receivePoints = repo.receivePoints
                    // Points take priority. With points enabled and 3 points, only the dot shows.
                    // With points enabled, or a points level above 0, and 0 points, both are
                    // hidden. Otherwise a positive coin count shows "+N" capped at 999, so 1500
                    // shows "+999", and anything else hides both.
                    if (AppConfig.isPointsEnabled() && receivePoints > 0) {
                        topbarBinding.welfareCoinsText()?.visibility = View.GONE
                        topbarBinding.welfareDot()?.visibility = View.VISIBLE
                    } else if ((AppConfig.isPointsEnabled() || AppConfig.getPointsLevel() > 0) && receivePoints == 0) {
                        topbarBinding.welfareCoinsText()?.visibility = View.GONE
                        topbarBinding.welfareDot()?.visibility = View.GONE
                    } else if (welfareReceiveCoins > 0) {
                        topbarBinding.welfareCoinsText()?.visibility = View.VISIBLE
                        topbarBinding.welfareDot()?.visibility = View.GONE
                        TextViewUtils.setStringIfNotEmpty(
                            topbarBinding.welfareCoinsText(),
                            "+" + "${if (welfareReceiveCoins > 999) 999 else welfareReceiveCoins}"
                        )
                        // Counts of two or more digits get tighter padding in the older style: 12
                        // coins get 2dp per side, while 5 coins, or any count in V2 style, get
                        // 4dp.
                        val horizontalPadding = if (welfareReceiveCoins > 9 && HomePageStyle.isV2Style().value != true) {
                            ViewUnitsKt.dipIntToPx(2)
                        } else {
                            ViewUnitsKt.dipIntToPx(4)
                        }
                        // Vertical padding is 1dp in V2 style and 0.5dp otherwise, converted to
                        // pixels for the current activity.
                        val dp = DensityUtil.dpToPx(
                            mActivity,
                            if (HomePageStyle.isV2Style().value == true) 1f else 0.5f
                        )
                        topbarBinding.welfareCoinsText()?.setPaddingRelative(
                            horizontalPadding,
                            dp,
                            horizontalPadding,
                            dp
                        )
                        // Text direction is set explicitly from the layout direction instead of
                        // being inferred from the "+N" content.
                        topbarBinding.welfareCoinsText()?.textDirection = if (!ThemeHelper.isRtlLayout()) View.TEXT_DIRECTION_LTR else View.TEXT_DIRECTION_RTL
                    } else {
                        topbarBinding.welfareCoinsText()?.visibility = View.GONE
                        topbarBinding.welfareDot()?.visibility = View.GONE
                    }
                }
                10082 -> {
                    homeDialogMgr?.handleResubscribe()
                }
                10110 -> {
                    // Runs on the UI thread only when an activity is attached; otherwise the
                    // refresh is dropped.
                    activity?.runOnUiThread {
                        homeDialogMgr?.refreshPopups()
                    }
                }
                // 主题模式变更
                10112 -> {
                    XlogUtils.info("HomeDialogManager CODE_APP_THEME_STATE is")
                    activity?.runOnUiThread {
                        homeDialogMgr?.onAppThemeChanged()
                    }
                }
                // 需要刷新挂件
                10053 -> {
                        // Only raises the flag; the next onResume hides the pendant view, requests
                        // pendants afresh and clears it.
                        isNeedFreshPendant = true
                }
            }
        }
    }

    /**
     * activity从推送打开，需要执行homeDialog逻辑
     */
    fun checkPushFromReserve(operationActivity: OperationActivity){
        // Hands the pushed activity to the dialog manager together with
        // NotificationHelper.reserveTag; does nothing while the manager is null.
        homeDialogMgr?.checkPushFromReserve(operationActivity, NotificationHelper.reserveTag)
    }


    private var isNeedFreshPendant = false
    /**
     * True while the pager is dragging or settling and false once it is idle; other components
     * read it through getScrollAble.
     */
    private var scrollAble = false
    /**
     * Last tab position reported by a tab selection or reselection; it falls back to 0 until a tab
     * event arrives.
     */
    private var pagePosition = 0//当前选中Fragment
    fun getScrollAble(): Boolean {
        return scrollAble
    }

    fun setScrollAble(canScroll: Boolean) {
        this.scrollAble = canScroll
    }

    /**
     * Set from outside; either this flag or isNeedFreshPendant makes the next non-first onResume
     * refresh pendants, and both are cleared there.
     */
    private var isSwitchTab = false
    fun setSwitchTab(switchTab: Boolean) {
        this.isSwitchTab = switchTab
    }

    fun isSwitchTab(): Boolean {
        return isSwitchTab
    }

    /**
     * Builds the view side once per view: inflates the style-specific top bar into the root,
     * creates the dialog manager, sizes the bar from the status bar height, configures the pager,
     * tabs and search switcher, and closes the first-entry timing window.
     */
    override fun initData() {
        topbarBinding.inflate(
            HomePageStyle.isV2Style().value ?: false,
            LayoutInflater.from(context),
            mBinding.root as ViewGroup
        )

        // The loading layout starts visible only in V2 style, where showLoadingView and
        // hideLoadingView drive it; the older style uses layoutError for loading instead.
        mBinding.loadingLayout.visibility = if (HomePageStyle.isV2Style().value == true) View.VISIBLE else View.GONE

        // 只在第一次进入首页时调用
        if (isFirstRequest) {
            // -------------记录进入书城时间
            pageSpendTime.startTime = System.currentTimeMillis()
            // Runs only on the first entry, so later view recreations keep the original start
            // time.
            AppConfig.setHomeFactor(1f)
        }


        // 初始化首页弹窗管理类
        initHomeDialogMgr()
        // These params objects are captured once and changed in place by the observer below; a
        // non-ViewGroup params or a null top-bar root makes the cast throw.
        val params: ViewGroup.LayoutParams = topbarBinding.root()?.layoutParams as ViewGroup.LayoutParams
        val paramsVpBg: FrameLayout.LayoutParams = mBinding.vpBg.layoutParams as FrameLayout.LayoutParams
        val paramsTempBg: FrameLayout.LayoutParams = mBinding.tempBg.layoutParams as FrameLayout.LayoutParams
        val paramsLayoutError: FrameLayout.LayoutParams = mBinding.layoutError.layoutParams as FrameLayout.LayoutParams

        // If the host is not a BaseActivity, no observer is registered and every view keeps its
        // layout height and margins.
        val parentActivity: BaseActivity<*, *>? = activity as? BaseActivity<*, *>
        parentActivity?.statusBarHeight?.observe(this
        ) { integer ->
            val totalHeight: Int =  integer + DensityUtil.dpToPx(mActivity, 45)
            params.height = totalHeight
            paramsVpBg.height = totalHeight
            paramsTempBg.topMargin = totalHeight

            // The status bar height becomes top padding, so the bar's background extends under the
            // status bar while its contents start below it.
            topbarBinding.root()?.setPaddingRelative(0, integer, 0, 0)
            paramsLayoutError.topMargin = totalHeight
            val recharge = mBinding.loadingLayout.findViewById<View>(R.id.il_recharge_state)
            (recharge?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                totalHeight
        }

        // Keeps up to two pages on each side of the current one attached.
        mBinding.vp.offscreenPageLimit = 2
        mBinding.vp.adapter = this.adapter
        //不显示滑动到边缘的阴影
        val recyclerView = mBinding.vp.getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        mBinding.vp.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Only the DRAGGING state is forwarded to the current child page; the other states
                // just update scrollAble.
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        setScrollAble(false)
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        notifyFragmentScrollState(state)
                        setScrollAble(true)
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> {
                        setScrollAble(true)
                    }
                }
            }

            override fun onPageSelected(position: Int) {

                super.onPageSelected(position)

                // Logs a channel switch only after the first selection and only for a position
                // inside the current channel list, labelled as a tap when clickChangeChannel is
                // set and as a swipe otherwise.
                if (!coldStart && curChannelData?.channelList?.isNotEmpty() == true && position >= 0 && position < (curChannelData?.channelList?.size ?: 0)) {
                    SensorLog.getInstance().logEvent(
                        "index_discover",
                        eventEName = "切换频道",
                        eventCName = curChannelData?.channelList?.get(
                            position
                        )?.channelName ?: "",
                        channelSwitchMode = if (clickChangeChannel) "点击频道名切换" else "横滑切换"
                    )
                }
                coldStart = false
                clickChangeChannel = false
            }
        })

        topbarBinding.tabLayout()?.setTabReselectedListener(this)

        // Every view the switcher creates uses 14sp white single-line text, cut with an ellipsis
        // at the end and aligned to the view start so it follows RTL layouts.
        topbarBinding.searchSwitcher()?.setFactory {
            val textView = TextView(context)
            with(textView) {
                textSize = 14f
                setTextColor(resources.getColor(R.color.white))
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            textView
        }
        // Raises the pager's touch slop and then resets the pager to its first page.
        conflict()
        navigate()

        // 1.首次进入首页结束统计
        if (isFirstRequest) {
            // ------------记录进入书城页面耗时
            pageSpendTime.pageLoadTime =
                System.currentTimeMillis() - pageSpendTime.startTime
            // -----------记录进入书城页面结束时间
            pageSpendTime.initDataEndTime = System.currentTimeMillis()
        }

        // The continue-watching prompt is requested only when the style value is exactly false.
        if (HomePageStyle.isV2Style().value == false) {
            mViewModel.getContinueWatchInfo()
        }
    }

    /**
     * 初始化首页弹窗管理类
     */
    private fun initHomeDialogMgr() {
        homeDialogMgr = activity?.let {
            HomeDialogManager(this, it, homeDialogVM, tpPaymentAdapter)
        }
        homeDialogMgr?.let {
            lifecycle.addObserver(it)
        }
    }

    /**
     * Maps each ResultState of the channel request to the loading, content, empty or error UI.
     */
    private fun handleStoreState(
        it: ResultState<StoreData?>
    ) {
        when (it) {
            is ResultState.Loading -> {
                // When the dialog manager blocks loading, the Loading state is ignored and the
                // current content stays on screen.
                if (homeDialogMgr?.isLoadingBlocked() == true) return

                showLoadingView()
            }

            is ResultState.Success -> {
                hideLoadingView()

                // On the first request, the network duration is endNetTime minus the startNetTime
                // recorded in onResume's first-entry branch.
                if (isFirstRequest) {
                    // ------------记录网络结束时间
                    pageSpendTime.endNetTime = System.currentTimeMillis()
                    // ------------计算网络请求耗时
                    pageSpendTime.totalRequestTime =
                        pageSpendTime.endNetTime - pageSpendTime.startNetTime
                    ColdStartTracker.recordHomePageNet()
                }

                // Null data returns here, after loading is hidden, leaving the previous pages and
                // curChannelData unchanged.
                val storeData: StoreData = it.data ?: return
                curChannelData = storeData


                // 处理搜索热词轮播
                if (storeData.searchHotWords.isNotEmpty() && searchHotWordsList.isEmpty()) {
                    searchHotWordsList.clear()
                    searchHotWordsList.addAll(storeData.searchHotWords)
                    searchHotWordIndex = 0

                    // 设置第一个热词
                    topbarBinding.searchSwitcher()?.setCurrentText(searchHotWordsList[0])

                    // 停止之前的轮播
                    mHandler?.removeCallbacks(searchTextRunnable)

                    // 开始新的轮播
                    mHandler?.postDelayed(searchTextRunnable, searchScrollTime)
                }

                val channelList = storeData.channelList

                if (!channelList.isNullOrEmpty()) {
                    // A single channel hides the tab strip; hideLoadingView, which runs earlier,
                    // may have made it visible in V2 style.
                    topbarBinding.tabLayout()?.visibility = if (channelList.size == 1) View.GONE else View.VISIBLE
                    tabLayoutMediator?.detach()

                    // tabLayout()!! throws if the bar returns no tab layout; tab titles come from
                    // this load's channel list, and a position past its end gives a null title.
                    tabLayoutMediator = TabMediator(topbarBinding.tabLayout()!!, mBinding.vp, true, false
                    ) { tab, position ->
                        tab.text = storeData.channelList?.getOrNull(position)?.channelName
                    }
                    tabLayoutMediator?.attach()

                    topbarBinding.tabLayout()?.addTabListener(false)
                    adapter.updateStoreData(storeData)
                    mBinding.layoutError.showSuccess()
                    // Every reload jumps back to the first page without animation and scrolls the
                    // tab strip to its start.
                    mBinding.vp.setCurrentItem(0, false)
                    topbarBinding.tabLayout()?.scrollTo(0, 0)

                    // V2 style shows the title bar background and hides the page backdrop; the
                    // older style does the opposite, and a null style value hides both.
                    setBgVisibility(HomePageStyle.isV2Style().value == false)
                    setTitleBarBgVisibility(HomePageStyle.isV2Style().value == true)
                } else {
                    mBinding.layoutError.showEmpty(getString(R.string.L_hot_drama_coming))
                }

                // 判断是否来自推送或归因
                if (isFirstRequest && (LaunchSource.launchFrom != "push" && LaunchSource.launchType != "attribution")) {
                    // 只在第一次进入首页时调用

                    // 记录结束时间
                    pageSpendTime.endTime = System.currentTimeMillis()
                    // 计算总时间
                    pageSpendTime.totalTime =
                        pageSpendTime.endTime - pageSpendTime.startTime - (pageSpendTime.startVisibleTime - pageSpendTime.initDataEndTime)
                    // ----------计算渲染耗时
                    pageSpendTime.renderTime =
                        pageSpendTime.endTime - pageSpendTime.endNetTime
                    isFirstRequest = false

                    // 冷启动总耗时结束
                    val totalAllTime = SystemClock.uptimeMillis() - ColdStartTracker.appInitEndTime
                    ColdStartTracker.markTotalEnd()
                    XlogUtils.logWithTag("coldStart", "冷启动总耗时New totalAllTime =$totalAllTime")

                    // 首页sensor 埋点
                    with(SensorLog.getInstance()){

                        reportDefaultsExtended(
                            pageName = "index_discover",
                            pageLoadDuration = pageSpendTime.pageLoadTime,
                            totalRequestDuration = pageSpendTime.totalRequestTime,
                            renderDuration = pageSpendTime.renderTime,
                            exposureDuration = 0,
                            suspensionDuration = pageSpendTime.totalTime,
                            bookIdSm = ""
                        )

                        reportColdStartDuration(
                            totalColdStartTimeMs = DeviceInfo.getElapsedTime(),
                            applicationInitTimeMs = pageSpendTime.pageLoadTime,
                            httpTimeMs = pageSpendTime.totalRequestTime,
                            // 渲染时间
                            renderTimeMs = pageSpendTime.renderTime,
                            residenceTimeMs = pageSpendTime.totalTime,
                            bookIdSm = ""
                        )
                        // totalTimeMs is the sum of the elapsed time, MainActivity.coldStartTime
                        // and the store page time reported alongside it.
                        reportColdStartPartDuration(
                            coldStartPartTimeMs = DeviceInfo.getElapsedTime(),
                            appTotalTimeMs = MainActivity.coldStartTime,
                            // 显示书城页面的时间
                            bookBuildingTimeMs = pageSpendTime.totalTime,
                            // 上面三个时间总和
                            totalTimeMs = MainActivity.coldStartTime + pageSpendTime.totalTime + DeviceInfo.getElapsedTime(),
                        )
                    }
                }
            }

            is ResultState.Error -> {
                hideLoadingView()
                // Passes whether the error came from the server and a style code of 1 for V2 or 0
                // otherwise.
                mBinding.layoutError.showNetError(
                    it.error.isServerError(),
                    if (HomePageStyle.isV2Style().value == true) 1 else 0
                )
            }
        }
    }

    /**
     * isFromBackground reads MainActivity's warm-start flag, which is then cleared, so only the
     * first resume after a warm start counts. The resubscribe request waits 2000ms on the first
     * entry and 0ms later, and onDestroy cancels it if it is still pending.
     */
    override fun onResume() {
        super.onResume()
        val isFromBackground: Boolean =
            this.activity != null && (activity as MainActivity).isWarmStartHome()

        val needDeal = isFirstRequest || isFromBackground
        XlogUtils.info("HomeDialog request resubscribe notify firstRequest $isFirstRequest, warm start home $isFromBackground")
        val delayM = if (isFirstRequest) 2000L else 0L
        mHandler?.postDelayed({
            homeDialogVM.loadResubscribeNotify(needDeal)
        }, delayM)

        if (activity != null) {
            (activity as MainActivity).setWarmStartHome(false)
        }

        // The first entry records visibility and network start times, loads channels, hides
        // pendants and asks for dialogs with enter type 1 and a pendant refresh.
        if (isFirstRequest) {
            // 只在第一次进入首页时调用
            pageSpendTime.startVisibleTime = System.currentTimeMillis()

            // ----------记录网络请求开始时间
            pageSpendTime.startNetTime = System.currentTimeMillis()
            mViewModel.getChannelData(
                this.context,
                false,
                true,
                HomePageStyle.isV2Style().value
            )
            mBinding.pendantView.visibility = View.GONE
            homeDialogMgr?.setEnterType(1)
            // The view model's last flag withholds the popup (shouldPopUp null), so it is the
            // negation of needRequestHomePopup.
            homeDialogVM.loadHomeActivityDialog(1,isFromBackground,true,!needRequestHomePopup(true))
        } else {
            // Later resumes refresh pendants only when a tab switch or a pendant event requested
            // it, then clear both flags.
            val needFreshPendant = isSwitchTab || isNeedFreshPendant
            if (needFreshPendant) {
                mBinding.pendantView.visibility = View.GONE
                isNeedFreshPendant = false
                isSwitchTab = false
            }
            homeDialogMgr?.setEnterType(0)
            homeDialogVM.loadHomeActivityDialog(0,isFromBackground,needFreshPendant,!needRequestHomePopup(false))
            tpPaymentAdapter.onPageResume()
        }

        // Removing before posting keeps a single rotation chain; the immediate post advances to
        // the next word on every resume and then continues every 5000ms.
        mHandler?.removeCallbacks(searchTextRunnable)
        mHandler?.post(searchTextRunnable)

        topbarBinding.lavWelfare()?.resumeAnimation()
        homeDialogMgr?.onHomeResume()
        // The pull-book dialog is requested only when DeviceInfo.isAppVisible reports false.
        if (!DeviceInfo.isAppVisible()){
            homeDialogVM.loadPullBookDialog()
        }
        continueWatchingPromptView?.resume()
        setMemberAdSpaceInfo()
    }

    /**
     * 是否需要请求首页弹窗
     */
    private fun needRequestHomePopup(warmStart: Boolean): Boolean{
        val warmStartNeedOptim = warmStart || AppConfig.needHomePopup()
        val notRead = !AppState.isPopupBlocked()
        val diffTime = System.currentTimeMillis() - AppConfig.getLastHomePopupTime()
        val compareTime = AppConfig.getHomePopupInterval() * 60000
        XlogUtils.debug("needRequestHomePopup $warmStartNeedOptim $notRead ${diffTime  } ${compareTime}")
        return (warmStart || AppConfig.needHomePopup()) && !AppState.isPopupBlocked() &&
                System.currentTimeMillis() - AppConfig.getLastHomePopupTime() >= compareTime
    }

    //增大ViewPager2内部RecyclerView的mTouchSlop
    private fun conflict() {
        // Uses reflection to read ViewPager2's private mRecyclerView and multiply that
        // RecyclerView's mTouchSlop by 4, for example 8px to 32px, so a drag must travel farther
        // before the pager takes it as a page swipe. Any reflection or cast failure is logged and
        // leaves the default slop.
        try {
            val pager = ViewPager2::class.java
            val pagerRecyclerViewField = pager.getDeclaredField("mRecyclerView")
            pagerRecyclerViewField.isAccessible = true
            val pagerRecyclerView = pagerRecyclerViewField[mBinding.vp]
            val viewType = pagerRecyclerView as RecyclerView
            val touchSlopFiled = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopFiled.isAccessible = true
            var touchSlop = touchSlopFiled[viewType] as Int
            touchSlop *= 4
            touchSlopFiled[viewType] = touchSlop
        } catch (e: Exception) {
            XlogUtils.error(e)
        }
    }

    /**
     * 设置继续观看提示的监听器
     */
    private fun setupContinueWatchingListeners(view: ContinueWatchingPromptView) {
        // A null HomeContinue is ignored; otherwise the book id of its recently item is opened
        // with continueWatchingBar as every source label. Listeners are set again on every show,
        // replacing the earlier ones.
        view.setOnContinueClickListener { hc ->
            hc?.let {
                val recently = it.recently
                JumpUtils.openBook(
                    mActivity,
                    recently?.bookId,
                    "continueWatchingBar",
                    "",
                    "continueWatchingBar",
                    "继续观看提示条", "", "",
                    0, "", "",
                    "", "", "continueWatchingBar",
                    "继续观看提示条"
                )
            }
        }
        view.setOnCloseClickListener {
            hideContinueWatchingPrompt()
        }
    }

    /**
     * 显示继续观看提示信息
     */
    private fun showContinueWatchingPrompt(hc: HomeContinue) {
        // Nothing shows without a recently item.
        if (hc.recently == null) return
        
        initContinueWatchingPromptView()
        continueWatchingPromptView?.let { view ->
            view.setBookInfo(hc)
            setupContinueWatchingListeners(view)
            view.show()
        }
    }

    /**
     * 隐藏继续观看提示view
     */
    private fun hideContinueWatchingPrompt() {
        continueWatchingPromptView?.hide()
    }

    /**
     * 初始化继续观看提示的 ViewStub
     */
    private fun initContinueWatchingPromptView() {
        // The stub is inflated at most once. When it already reports itself inflated while the
        // field is null, nothing is assigned and the prompt stays hidden.
        if (continueWatchingPromptView != null) return
        
        val viewStub = mBinding.vsContinueWatchingPrompt
        if (!viewStub.isInflated) {
            continueWatchingPromptView = viewStub.viewStub?.inflate() as ContinueWatchingPromptView?
        }
    }

    /**
     * 处理 HomeContinue 状态更新
     */
    private fun handleContinueState(it: ResultState<HomeContinue?>) {
        // Only a Success with non-null data shows the prompt; Loading and Error leave it as it is.
        when (it) {
            is ResultState.Success -> {
                val hc = it.data
                if (hc != null) {
                    showContinueWatchingPrompt(hc)
                }
            }
            else -> {}
        }
    }

    /**
     * True when the activity and the whole process are both still at least RESUMED, meaning this
     * fragment is pausing while the app stays in the foreground.
     */
    private fun isOnlyFragmentPause(): Boolean {
        return mActivity.lifecycle.currentState
            .isAtLeast(Lifecycle.State.RESUMED) && ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
            Lifecycle.State.RESUMED)
    }

    override fun onStop() {
        super.onStop()
        // The prompt is hidden only when the app is not in the background, so it survives a trip
        // to the background.
        if (!DeviceInfo.isAppBackground()){
            hideContinueWatchingPrompt()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the hot-word rotation, which onResume restarts.
        mHandler?.removeCallbacks(searchTextRunnable)

        topbarBinding.lavWelfare()?.pauseAnimation()

        // The prompt is paused only when the app stays in the foreground.
        if (isOnlyFragmentPause()) {
            continueWatchingPromptView?.pause()
        }
    }

    /**
     * Records the tab position and asks that page, through PageCallback, whether it wants the
     * backdrop and the title bar background, refreshing each one it wants; onTabReselected repeats
     * the same steps.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (null != tab) pagePosition = tab.position
        getCurrentFragment(this.pagePosition)?.let {
            setBgVisibility(it.needShowBg())
            setTitleBarBgVisibility(it.needShowTitleBarBg())
            if (it.needShowBg()) {
                it.refreshBg()
            }
            if (it.needShowTitleBarBg()) {
                it.refreshTitleBarBg()
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (null != tab) pagePosition = tab.position
        getCurrentFragment(this.pagePosition)?.let {
            setBgVisibility(it.needShowBg())
            setTitleBarBgVisibility(it.needShowTitleBarBg())
            if (it.needShowBg()) {
                it.refreshBg()
            }
            if (it.needShowTitleBarBg()) {
                it.refreshTitleBarBg()
            }
        }
    }

    /**
     * Finds the child page by the tag "f" plus the adapter's item id, the pattern
     * FragmentStateAdapter uses. It defaults to the pager's current item, and a null position
     * builds the tag "fnull", which matches nothing. Pages that are not PageCallback give null.
     */
    fun getCurrentFragment(position: Int? = mBinding.vp.currentItem): PageCallback? {
        val pageFragment: Fragment? =
            childFragmentManager.findFragmentByTag("f" + position?.let { adapter.getItemId(it) })
        if (pageFragment is PageCallback) return pageFragment

        return null
    }

    /**
     * Back presses go only to a StoreExploreFragment page; any other page returns false.
     */
    override fun onBackPressed(): Boolean {
        val currentItem = mBinding.vp.currentItem
        val fragment: Fragment? =
            childFragmentManager.findFragmentByTag("f" + adapter.getItemId(currentItem))
        if (fragment is StoreExploreFragment) {
            return fragment.onBackPressed()
        }
        return false
    }

    override fun onDestroyView() {
        // The prompt view belongs to the destroyed view hierarchy, so it is released and dropped
        // here; initContinueWatchingPromptView then runs again for a new view.
        continueWatchingPromptView?.release()
        continueWatchingPromptView = null
        topbarBinding.lavWelfare()?.cancelAnimation()
        super.onDestroyView()
    }

    /**
     * Releases the payment adapter and removes every pending runnable and message, including the
     * rotation, the delayed resubscribe request and colour changes, then nulls the handler so
     * later calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        tpPaymentAdapter.release()
        if (null != mHandler) {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }


    private fun navigate() {
        mBinding.vp.setCurrentItem(0, false)
    }

    /**
     * Selects the page whose channelType matches. The loop does not stop early, so with several
     * matches the last one wins, and a null type or no match shows a toast instead.
     */
    fun navigate(channelType: Int?) {
        var found = false
        adapter.getChannelList().forEachIndexed { index, channel ->
            if (channelType != null && channel.channelType == channelType) {
                mBinding.vp.setCurrentItem(index, false)
                found = true
            }
        }
        if (!found) {
            ToastUtils.showToastRes(R.string.store_tab_not_found)
        }
    }


    /**
     * The first visible hint is skipped, since onResume already loads data on first entry.
     */
    private var isFirstVisibleToUser = true
    //页面耗时统计
    private var pageSpendTime = PageSpendTime()

    /**
     * Fragment对用户可见，用户不可见 = false ; 用户可见 = true
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isFirstVisibleToUser) {
                isFirstVisibleToUser = false
                return
            }
            if (mBinding.layoutError.visibility == View.VISIBLE) {
                mViewModel.getChannelData(
                    this.context,
                    false,
                    true,
                    HomePageStyle.isV2Style().value
                )
            }
        }
    }

    //设置透明度
    fun setBgAlpha(f: Float) {
        // Both backdrop layers share one alpha so the solid part and the gradient fade together.
        mBinding.vpBg.alpha = f
        mBinding.tempBg.alpha = f
    }

    // 初始化tpPayment支付逻辑
    private fun setupTpMethod() {
        // Bridges payment events to this screen: loading calls go to MainActivity's dialog, links
        // open in-app, and queries go to tpVm. The CTA notifies the dialog manager and then opens
        // recharge only while the host is a live MainActivity, and the source label is always
        // "book_ablum".
        val callbacks = TpPaymentCallbacks(
            showLoading = { showLoadingDialog() },
            dismissLoading = { hideLoadingDialog() },
            openChromeTabs = { url -> DeviceInfo.openUrlInApp(mActivity, url) },
            tpQuery = { isLoop -> tpVm.tpQuery(isLoop) },
            getTpPopUpData = { item -> tpVm.getTpPopUpData(item) },
            ctaCallBack = {
                homeDialogMgr?.onRechargeRequested()
                if (mActivity != null && mActivity?.isFinishing == false && mActivity is MainActivity) {
                    JumpUtils.openRecharge(mActivity as MainActivity, 0)
                }
            },
            from = { "book_ablum" }
        )
        tpPaymentAdapter.bind(this, tpVm.popupData, tpVm.queryStatusData, callbacks)
    }

    private fun showLoadingDialog() {
        // Both loading helpers act only when the host is a MainActivity that is not finishing.
        if (mActivity != null && mActivity?.isFinishing == false && mActivity is MainActivity) {
            (mActivity as MainActivity).showLoadingDialog()
        }
    }

    private fun hideLoadingDialog() {
        if (mActivity != null && mActivity?.isFinishing == false && mActivity is MainActivity) {
            (mActivity as MainActivity).dismissLoadingDialog()
        }
    }

    /**
     * Forwards the scroll state to the current page only when it implements PageCallback.
     */
    private fun notifyFragmentScrollState(state: Int) {
        getCurrentFragment()?.onPageScrollStateChanged(state)
    }

    /**
     * Pending colour messages are dropped first, so of several quick calls only the last one still
     * queued is applied, always on the main looper; after onDestroy the call does nothing.
     */
    fun setBgColor(color: Int) {
        mHandler?.removeMessages(MSG_BG_COLOR)
        mHandler?.obtainMessage(MSG_BG_COLOR,color)?.let {
            mHandler?.sendMessage(it)
        }
    }

    /**
     * Both backdrop layers are always shown or hidden together.
     */
    fun setBgVisibility(show: Boolean) {
        mBinding.vpBg.visibility = if (show) View.VISIBLE else View.GONE
        mBinding.tempBg.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setTitleBarBgVisibility(show: Boolean) {
        topbarBinding.titleBarBg()?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setTitleBarAlpha(f: Float) {
        topbarBinding.titleBarBg()?.alpha = f
    }

    /**
     * V2 style stops its loading layout and shows the pager and tabs; the older style only hides
     * layoutError, which the Success and Error branches then set again.
     */
    fun hideLoadingView() {
        if (HomePageStyle.isV2Style().value == true){
            mBinding.loadingLayout.stopLoading()
            mBinding.vp.visibility = View.VISIBLE
            topbarBinding.tabLayout()?.visibility = View.VISIBLE
        } else {
            mBinding.layoutError.visibility = View.GONE
        }
    }

    /**
     * V2 style hides the pager and tabs behind the loading layout; the older style shows loading
     * inside layoutError.
     */
    fun showLoadingView() {
        if (HomePageStyle.isV2Style().value == true){
            mBinding.loadingLayout.startLoading()
            mBinding.vp.visibility = View.GONE
            topbarBinding.tabLayout()?.visibility = View.GONE
        } else {
            mBinding.layoutError.showLoading()
        }
    }

    // 记录首次请求
    private var isFirstRequest = true
    private val searchHotWordsList = mutableListOf<String>() // 存储搜索热词列表
    private var searchHotWordIndex = 0 // 当前显示的热词索引

    /**
     * Advances the index modulo the list size, so with 3 words index 2 wraps to 0, and posts
     * itself again after 5000ms. With an empty list it neither changes the text nor reschedules.
     */
    private val searchTextRunnable: Runnable = Runnable {
        if (searchHotWordsList.isNotEmpty()) {
            // 切换到下一个热词
            searchHotWordIndex = (searchHotWordIndex + 1) % searchHotWordsList.size
            topbarBinding.searchSwitcher()?.setText(searchHotWordsList[searchHotWordIndex])

            // 安排下一次轮播
            mHandler?.postDelayed(searchTextRunnable, searchScrollTime)
        }
    }


    /**
     * Starts fully transparent and fades in over 100ms with a decelerating curve.
     */
    private fun showMemberIconWithAnimation(memberIcon: ImageView) {
        memberIcon.alpha = 0f
        memberIcon.visibility = View.VISIBLE

        memberIcon.animate()
            .alpha(1f)
            .setDuration(100)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Icon visibility follows AppConfig on every resume, with the fade-in only on the first
     * request. The first request fetches all member ad spaces, and later resumes fetch only the
     * HomeMemAd scene.
     */
    private fun setMemberAdSpaceInfo(){
        topbarBinding.memberIcon()?.let {memberIcon ->
            memberIcon.visibility = if (AppConfig.isMemberIconEnabled()) {
                if (isFirstRequest){
                    showMemberIconWithAnimation(memberIcon)
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        if (isFirstRequest){
            adViewModel.getAllMemberAdSpaceInfo()
        } else {
            adViewModel.getMemberAdSpaceInfo(MemberAdSpaceScene.HomeMemAd)
        }
    }


    companion object {
        /**
         * The Message.what shared by setBgColor and mHandler's callback.
         */
        private const val MSG_BG_COLOR = 10001
    }

    /**
     * Values the base class reads: the layout resource, the data-binding variable id for the view
     * model, the StoreVM it should create, and two flags returned as fixed values.
     */
    override fun initContentView() = R.layout.fragment_store

    override fun initVariableId() = BR.vm

    override fun isSensorLog() = false

    override fun initViewModel() = getFragmentViewModel(StoreVM::class.java)

    override fun isCustomPv() = true

}
