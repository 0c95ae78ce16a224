/*
 * Shows the membership center screen. Each response from the view model clears a vertical
 * container and rebuilds its sections (card, products, points redemption, privileges, reserve
 * list, tips), picked by membership status and entry channel, then sets the subscribe button and
 * the page-show analytics to match. The fields mCenterBean and the selected product position and
 * type link the section callbacks to the buy flow: product selection is stored here, and
 * onRecharge later reads it to hand the chosen item to the injected payment adapter. Alongside the
 * page, activity, coupon, fail-coupon, once-VIP and share dialogs are managed; most are kept in
 * nullable fields that their dismiss listeners clear. setupTpMethod must bind the payment adapter
 * before any purchase, and reset must run before each rebuild so the views from earlier responses
 * are dropped.
 */
package com.obvenor.drama.membership

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import com.gyf.immersionbar.ImmersionBar
import com.lib.data.AddReserve
import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivity
import com.lib.data.PurchaseScene
import com.lib.data.RechargeInfo
import com.lib.data.RechargePopUp
import com.lib.data.StoreItem
import com.lib.data.membership.MembershipCardInfo
import com.lib.data.membership.MembershipCenterBean
import com.lib.data.membership.MembershipChannel
import com.lib.data.membership.MembershipChoiceInfo
import com.lib.data.membership.MembershipPrivilegesInfo
import com.lib.data.membership.MembershipReserveInfo
import com.lib.data.membership.MembershipStatus
import com.lib.data.membership.PointsRedemptionInfoList
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityMembershipV2Binding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.view.membership.MembershipCardComponent as MembershipInfoCardView
import com.obvenor.drama.membership.view.MembershipPrivilegesView
import com.obvenor.drama.membership.view.MembershipProductContainerView
import com.obvenor.drama.membership.view.MembershipProductItemView
import com.obvenor.drama.membership.view.MembershipProductListAdapter
import com.obvenor.drama.membership.view.MembershipReserveView
import com.obvenor.drama.membership.view.PrivilegesStyle
import com.obvenor.drama.share.ShareController
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.share.ShareType
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.RechargeUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.membership.MemberChoiceComponent
import com.obvenor.drama.view.membership.MemberTipsComponent
import com.obvenor.drama.view.membership.MembershipProductComponent
import com.obvenor.drama.view.membership.PointsRedemptionComponent
import com.obvenor.drama.viewmodel.MembershipVM
import com.obvenor.drama.viewmodel.TpVm
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import config.UserConfig
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.PointsRedemptionDialog
import app.dialog.RechargeCouponDialog
import app.dialog.RechargeFailDialog
import app.dialog.RechargeSubDialog
import app.dialog.SubscriptionDialog
import javax.inject.Inject
import locator.ServiceLocator
import app.purchase.TpPaymentAdapter
import app.purchase.TpPaymentCallbacks
import app.recharge.RechargeListener as RechargeDialogListener
import resource.Resource as ResultState
import app.analytics.AccountService
import app.share.info.ShareInfo
import app.share.info.ShareResultListener
import billing.SkuLocalCurrency
import app.dimen.ToastUtils
import app.util3.DeviceInfo
import app.dimen.DimenUtils
import app.util3.ListUtils
import tracker.PageTracker

/**
 * Implements the product and redemption listener interfaces so the section views created below can
 * call back into this screen with the user's choices.
 */
@AndroidEntryPoint(BaseActivity::class)
@Page(name = "my_membership")
class MembershipActivityV2: Hilt_MembershipActivityV2<ActivityMembershipV2Binding, MembershipVM>(),
    MembershipProductComponent.ProductListener,
    PointsRedemptionComponent.RedemptionListener{

    /**
     * Set to true only in the third-party payment login callback; handleShowDialog reads it to
     * skip the login prompt after a subscription, since that flow already showed one.
     */
    private var isTpHandleLogin = false
    /**
     * Holds a MembershipChannel ordinal, InValid by default. It is compared with
     * DuringMemSwitchGear and CheckPointCoupon to choose layouts and analytics labels, and it is
     * forwarded with every data request and payment.
     */
    var channel = MembershipChannel.InValid.ordinal
    var pushTaskId=""
    /**
     * Stays null until a refresh after login or a 10053 bus event sets it to 2; after that, every
     * later request sends the value, because nothing here resets it.
     */
    var requestScene: Int? = null
    /**
     * True until the first response is handled, whether that response is null or not. onResume
     * fetches only while this is true, and the no-coupon toast is shown only on that first
     * response.
     */
    private var isFirstRequest = true

    @Inject
    lateinit var skuLocalCurrency: SkuLocalCurrency
    private val tpVm: TpVm by viewModels()//TpVm主要用于第三方支付
    @Inject
    lateinit var tpPaymentAdapter : TpPaymentAdapter

    /**
     * Last non-null center response; the subscribe click, onRecharge, the privileges default type,
     * sharing and points redemption all read from it.
     */
    private var mCenterBean : MembershipCenterBean? =null
    /**
     * Section views are created lazily, added to llContainer, and set back to null by reset, so
     * each response creates fresh instances.
     */
    private var mMembershipCard : MembershipInfoCardView? =null
    private var mMembershipProduct : MembershipProductContainerView? =null
    private var mComponentPointsRedemption : PointsRedemptionComponent? =null
    private var mComponentMemberChoice : MemberChoiceComponent? =null
    private var mMembershipReserveView : MembershipReserveView? =null
    private var mMembershipPrivileges : MembershipPrivilegesView? =null
    private var mComponentTips : MemberTipsComponent? =null
    /**
     * Reused across redemption clicks and not cleared by reset.
     */
    private var mPointsRedemptionDialog: PointsRedemptionDialog? = null


    /**
     * Saved from a SUB_FAIL_POP_UP activity and passed to the product container the next time it
     * binds.
     */
    private var failCouponRechargePopUp: RechargePopUp? = null
    var subRepurchaseDialog: SubscriptionDialog? = null
    var subActivitiesDialog: RechargeSubDialog? = null// 充值挽留弹窗
    var subCouponDialog: RechargeCouponDialog? = null// 订阅优惠券
    private var subFailCouponDialog: RechargeFailDialog? = null// 订阅失败优惠券
    private var  mShareDialog: ShareDialog2? = null
    private var  mShareInfo: ShareInfo? = null
    var bookId =""
    var bookName =""
    var chapterId =""
    var chapterNum =""
    /**
     * -1 means no product has been picked yet; reset puts it back to -1 on every rebuild.
     */
    private var mSelectedProductPos = -1
    /**
     * Member type of the picked product; while above -1 it takes priority over the card's member
     * type when privileges are bound.
     */
    private var mSelectedProductMemberType = -1
    /**
     * PrivilegesStyle ordinal used for the last privileges bind, sent again when the selected
     * member type changes; -1 after reset.
     */
    private var mStyle = -1

    /*定制弹窗管理*/
    private var pushDialogManager: PushDialogManager? = null

    override fun initContentView(): Int {
        return 2131558444
    }

    override fun initVariableId(): Int {
        return 17
    }

    /**
     * Sets up a transparent status bar and a fixed navigation bar color, then creates the push
     * dialog manager for this activity only.
     */
    override fun initData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .transparentStatusBar()
            .navigationBarColor("#FF0A0A09")
            .keyboardEnable(false)
            .init()

        // 初始化并注册 PushDialogManager
        pushDialogManager = PushDialogManager(
            fragment = null,
            activity = this,
            viewModel = null
        )
        // Registered as a lifecycle observer here and removed in onDestroy, so the manager follows
        // this activity's lifecycle.
        lifecycle.addObserver(pushDialogManager!!)
    }

    override fun initListener() {

        // Both the system back and ivBack go through handleBack, so the retention dialog can stop
        // the page from closing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })

        // Retry from the error view asks for the center data again with the current channel and
        // requestScene.
        mBinding.statusView.setNetErrorClickListener {
            getMembershipCenterBean()
        }

        mBinding.ivBack.setThrottledClickListener {
            handleBack()
        }

        // A current paid or free member whose product allows switching gear is sent to a second
        // membership page in the DuringMemSwitchGear channel instead of paying. Example: FreeMem
        // in channel InValid opens that page, and pressing the button on the opened page reaches
        // onRecharge because its channel is already DuringMemSwitchGear.
        mBinding.btnSubscribe.setThrottledClickListener {
            val membershipStatus = mCenterBean?.membershipStatus
            if (membershipStatus == MembershipStatus.PaidMem.ordinal ||
                membershipStatus == MembershipStatus.FreeMem.ordinal
            ) {
                if (mCenterBean?.productInfo?.isCanSwitchGearDuringMem() == true
                    && channel != MembershipChannel.DuringMemSwitchGear.ordinal
                ) {
                    val type = mCenterBean?.productInfo?.buttonShowType
                    // buttonShowType 1 gives the first analytics label; null or any other value
                    // gives the second.
                    val btnName = if (type != null && type == 1) {
                        "选择其他订阅"
                    } else {
                        "续费会员（会员主页）"
                    }
                    SensorLog.getInstance().logAewEvent(pageName = btnName)
                    JumpUtils.openMembership(
                        context = this@MembershipActivityV2,
                        channel = MembershipChannel.DuringMemSwitchGear.ordinal
                    )
                    return@setThrottledClickListener
                }
            }
            onRecharge()
        }
    }

    override fun initViewObservable() {

        // Billing events are handled while the page is at least STARTED (collectBillingEvents).
        lifecycleScope.launch {
            // Runs in lifecycleScope, so collection stops when the activity is destroyed.
            collectBillingEvents(mViewModel.billingEvents, this@MembershipActivityV2, Lifecycle.State.STARTED, this@MembershipActivityV2)
        }

        //初始化购买方式
        setupTpMethod()

        // A null response shows the network error view and ends the first-request phase; a
        // non-null one rebuilds the whole page.
        mViewModel.membershipCenterLiveData.observe(this) { mCenterBean ->
            if (mCenterBean == null) {
                isFirstRequest = false
                showErrorView(0)
                return@observe
            }
            // Clears the old views before the new bean is stored. Sections then appear in the
            // order they are created below, with the card always first when present.
            reset()
            mBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> })
            this@MembershipActivityV2.mCenterBean = mCenterBean
                showContentView()
                val membershipCardInfo = mCenterBean.membershipCardInfo
                if (membershipCardInfo != null) {
                    // Copies the card's status to the account service when one is registered; get
                    // can return null, so the call is skipped then.
                    ServiceLocator.get(AccountService::class.java)?.setMembershipStatus(membershipCardInfo.membershipStatus)
                    createMembershipCard(membershipCardInfo)
                }
                // The result of this request comes back through activityLiveData, which may then
                // bind the retention or fail-coupon dialogs.
                mViewModel.getActivity()
                // Only FreeMem and PaidMem mark the user as a member; NoMem, Expired and other
                // statuses clear the flag.
                if ( mCenterBean.membershipStatus == MembershipStatus.FreeMem.ordinal || mCenterBean.membershipStatus == MembershipStatus.PaidMem.ordinal){
                    UserConfig.setMember(true)
                }else{
                    UserConfig.setMember(false)
                }
                when (mCenterBean.membershipStatus) {
                    // 非会员 免费会员 过期 分别不同的组件架构
                    MembershipStatus.NoMem.ordinal,MembershipStatus.FreeMem.ordinal,MembershipStatus.Expired.ordinal -> {
                        // In the CheckPointCoupon channel, if every payment has subType 0, nothing
                        // discounted is offered. Because all returns true on an empty list, an
                        // empty paymentList also triggers the log and toast, but only on the first
                        // response.
                        mCenterBean.productInfo?.let {
                            if (channel == MembershipChannel.CheckPointCoupon.ordinal
                                && it.paymentList?.all { payment -> payment.subType == 0 } == true) {
                                // 没优惠券打点
                                if(isFirstRequest){
                                    SensorLog.getInstance().membershipCenterDiscountPopUpExposure("无优惠券报错")
                                    ToastUtils.showRes(2131952618)
                                }
                            }
                            // Returns early inside createMembershipProduct when the payment list
                            // is null or empty, so no product section is added.
                            createMembershipProduct(it)
                        }
                        // Privileges appear only when products exist, and only then is mStyle set
                        // to NOT_MEMBER_A, which the selection callback reuses.
                        mCenterBean.productInfo?.let {
                            if (!it.paymentList.isNullOrEmpty()) {
                                mStyle = PrivilegesStyle.NOT_MEMBER_A.ordinal
                                mCenterBean.membershipPrivilegesInfo?.let { privileges ->
                                    createMembershipPrivileges(
                                        privileges,
                                        getString(2131952807),
                                        mStyle
                                    )
                                }
                            }
                        }

                        // Forced visible here because the product binding may have changed the
                        // button through refreshMembershipProductButton.
                        mBinding.btnSubscribe.setVisibility(View.VISIBLE)

                        mCenterBean.productInfo?.let {
                            if(!it.paymentList.isNullOrEmpty()) {
                                // Tips are bound only when there are payments, so hasItems passed
                                // to the tips view is true on this path.
                                createTips(it.localFailTip, it.tips)
                            }
                        }
                        mCenterBean.productInfo?.let {
                            // Passing false takes the coupon dialog path in handleShowDialog
                            // unless the once-VIP dialog applies first.
                            handleShowDialog(it, false)
                        }

                        // Sends 0 from this branch and 1 from the PaidMem branch, and only when
                        // the member notify switch equals 1.
                        if(UserConfig.getMemberNotifySwitch()==1){
                            RxBus.getDefault().post(BusEvent(10108,0))
                        }
                        isFirstRequest = false

                    }

                    // A paid member gets one of two layouts: in the DuringMemSwitchGear channel,
                    // products, privileges and tips; otherwise, points redemption, privileges and
                    // the reserve list.
                    MembershipStatus.PaidMem.ordinal -> {
                        var isDuringMemSwitchGear = false
                        if(channel == MembershipChannel.DuringMemSwitchGear.ordinal){
                            isDuringMemSwitchGear = true
                            mCenterBean.productInfo?.let {
                                createMembershipProduct(
                                    it
                                )
                            }
                            mCenterBean.membershipPrivilegesInfo?.let {

                                // Both paid layouts use the MEMBER style and its own heading
                                // string.
                                mStyle = PrivilegesStyle.MEMBER.ordinal
                                createMembershipPrivileges(
                                    it, getString(2131952806),mStyle
                                )
                            }
                            mCenterBean.productInfo?.let {
                                if(!it.paymentList.isNullOrEmpty()) {
                                    createTips(it.localFailTip, it.tips)
                                }
                            }
                        }else{
                            mCenterBean.pointsRedemptionInfo?.let {
                                createPointsRedemption(
                                    it
                                )
                            }
                            mCenterBean.membershipPrivilegesInfo?.let {
                                mStyle = PrivilegesStyle.MEMBER.ordinal
                                createMembershipPrivileges(
                                    it, getString(2131952806), mStyle
                                )
                            }
                            mCenterBean.membershipReservedInfo?.let {
                                createReserveView(it)
                            }
                        }
                        // Uses the default isBack true, so only the once-VIP dialog or the login
                        // prompt can appear. The button refresh then runs a second time with
                        // isonResume set from the channel and overrides the call made inside
                        // createMembershipProduct; for example, in the switch-gear channel the
                        // first branch of setDuringMemUI wins.
                        mCenterBean.productInfo?.let {
                            handleShowDialog(it)
                            refreshMembershipProductButton(it, isDuringMemSwitchGear)
                        }

                        if(UserConfig.getMemberNotifySwitch()==1){
                            RxBus.getDefault().post(BusEvent(10108,1))
                        }
                        isFirstRequest = false

                    }

                    else -> {

                        // Other statuses reuse the non-member layout and add points redemption.
                        // The privileges style is passed directly, so mStyle stays -1 after reset
                        // on this path.
                        mCenterBean.productInfo?.let {
                            if (channel == MembershipChannel.CheckPointCoupon.ordinal
                                && it.paymentList?.all { payment -> payment.subType == 0 } == true) {
                                // 没优惠券打点
                                if(isFirstRequest){
                                    SensorLog.getInstance().membershipCenterDiscountPopUpExposure("无优惠券报错")
                                    ToastUtils.showRes(2131952618)
                                }
                            }
                            createMembershipProduct(it)
                        }
                        mCenterBean.productInfo?.let {
                            if (!it.paymentList.isNullOrEmpty()) {
                                mCenterBean.membershipPrivilegesInfo?.let { privileges ->
                                    createMembershipPrivileges(
                                        privileges,
                                        getString(2131952807),
                                        PrivilegesStyle.NOT_MEMBER_A.ordinal
                                    )
                                }
                            }
                        }
                        // Placed after privileges, so points redemption appears below them in the
                        // container.
                        mCenterBean.pointsRedemptionInfo?.let {
                            createPointsRedemption(
                                it
                            )
                        }

                        mCenterBean.productInfo?.let {
                            if(!it.paymentList.isNullOrEmpty()) {
                                createTips(it.localFailTip, it.tips)
                            }
                        }

                        mCenterBean.productInfo?.let {
                            handleShowDialog(it, false)
                        }
                        mBinding.btnSubscribe.setVisibility(View.VISIBLE)
                        // Clearing the flag here means the no-coupon toast in this branch shows
                        // only on the first response.
                        isFirstRequest = false
                    }

                }

        }

        // A null result or an unknown code shows the same failure toast. Code 0 shows success and
        // posts 10002, which dealWithAction handles by refetching the center data, so the page
        // reflects the exchange.
        mViewModel.pointsExchangeLiveData.observe(this) {

            if(it ==null){
                ToastUtils.show(getString(2131953057))
                return@observe
            }

            // exchangeResult null is treated the same as an unknown code.
            if(it.exchangeResult !=null){
                when(it.exchangeResult){
                    0 -> {
                        ToastUtils.show(getString(2131952812))
                        RxBus.getDefault().post(BusEvent(10002))
                    }
                    1 -> {
                        ToastUtils.show(getString(2131952810))
                    }
                    2 -> {
                        ToastUtils.show(getString(2131952811))
                    }
                    else -> {
                        ToastUtils.show(getString(2131953057))
                    }
                }
            }else{
                ToastUtils.show(getString(2131953057))
            }
        }


        // After a successful fail-sub call, the activity request is repeated with true only if the
        // current product list contains failProductId and at least one item in the list has
        // gearType 2.
        mViewModel.userFailSubLiveData.observe(this) {
            if (it is ResultState.Success) {
                // 切换档位展示优惠券 重新请求一次活动接口
                mMembershipProduct?.getList()?.takeIf { list -> list.isNotEmpty() }?.let { _list ->
                    _list.firstOrNull { it.productId == mViewModel.failProductId }?.let { paymentList ->

                        var showCoupon = false
                        // Stops at the first subscription-gear item; one match is enough.
                        for (payment in _list) {
                            if(payment.gearType == 2){
                                showCoupon = true
                                break
                            }
                        }

                        if (showCoupon) {
                            mViewModel.getActivity(true)
                        }
                    }

                }
            }
        }

        /*活动入口弹框*/
        mViewModel.activityLiveData.observe(this) {
            // Clearing the reference here means each activities response builds a new retention
            // dialog in bindSubActivitiesDialog.
            subActivitiesDialog = null
            it?.let { response ->
                if (!response.activityList.isNullOrEmpty()) {
                    // Each activity is routed by its position string; any other position is
                    // ignored.
                    for (activity in response.activityList!!) {
                        val position = activity.position
                        if (position == "SUB_FAIL_POP_UP") {
                            // The popup is also saved so the next product bind can show the fail
                            // coupon state.
                            activity.rechargePopUp?.let { rechargePopUp ->
                                showSubFailDialog(activity.id, rechargePopUp)
                                failCouponRechargePopUp = rechargePopUp
                            }
                        }
                        else if(position == "RECHARGE_RETENTION_POP_UP"){
                            bindRechargeRetentionPop(activity)
                        }
                    }
                }
            }
        }

        // Only a successful result with non-null data reaches the reserve view; failures and null
        // data are dropped silently.
        mViewModel.addReserveLiveData.observe(this) {

            if (it is ResultState.Success) {
                val data = it.data as AddReserve?
                if(data!=null){
                    mMembershipReserveView?.onAddReserveResult(data)
                }
            }

        }

        mViewModel.reserveDetailLiveData.observe(this) {
            mMembershipReserveView?.showReserveDetails(it!!,this,ReserveCallback(this))
        }
    }

    /**
     * Binds the adapter to tpVm's popup and query-status data. The callbacks cover loading show
     * and dismiss, opening a URL in the browser, querying status, fetching popup data, the
     * post-purchase flow, and the page name.
     */
    private fun setupTpMethod() {
        tpPaymentAdapter.bind(
            activity = this,
            popupData = tpVm.popupData,
            queryData = tpVm.queryStatusData,
            callbacks = TpPaymentCallbacks(
                { showLoadingDialog() },
                { dismissLoadingDialog() },
                { url -> DeviceInfo.openUrlInBrowser(this, url) },
                { isSuccess -> tpVm.tpQuery(isSuccess) },
                { item -> tpVm.getTpPopUpData(item) },
                { item ->
                    subActivitiesDialog?.dismiss()
                    // Setting subscribed turns off the back-press retention intercept in
                    // handleBack and lets handleShowDialog show the login prompt later.
                    mViewModel.subscribed = true
                    RechargeUtils.onlyShowLoginDialog(this) {
                        subRepurchaseDialog?.dismiss()
                        // 刷新会员页面数据
                        requestScene = 2
                        // Marks that the login prompt was already handled here, before the refetch
                        // runs with requestScene 2.
                        isTpHandleLogin = true
                        getMembershipCenterBean(0)
                        subCouponDialog?.dismiss()
                    }
                },
                { "my_membership" }
            )
        )
    }

    /**
     * Only the RECHARGE_RETENTION activity type binds the dialog; other types at this position are
     * ignored.
     */
    private fun bindRechargeRetentionPop(response: OperationActivity) {

        if( response.actType =="RECHARGE_RETENTION"){
            bindSubActivitiesDialog(response)
        }
    }

    /**
     * Built only while the field is null. Subscribe reports code 2 and pays the offered item;
     * close reports code 3 and finishes the page; dismiss clears the field so the next bind
     * rebuilds the dialog.
     */
    private fun bindSubActivitiesDialog(response: OperationActivity) {

        if(subActivitiesDialog ==null){
            subActivitiesDialog = RechargeSubDialog(this, skuLocalCurrency).apply {

                setSubscribeListener {
                    SensorLog.getInstance().logSimpleEvent(response.operationName, response.id.toString(), "充值挽留弹窗", "充值挽留出订阅档位",click="订阅")
                    mViewModel.reportActivity(response.id.toString(), 2)
                    response.rechargeRetentionPopUpVo
                        ?.webPaymentVo
                        ?.apply {
                            // onRecharge keeps this scene because it differs from INVAlId, instead
                            // of using the membership center default.
                            fromScene = PurchaseScene.RECHARGE_RETENTION_SUB.fromScene
                        }
                        ?.let(this@MembershipActivityV2::onRecharge)

                }
                setCloseListener {
                    SensorLog.getInstance().logSimpleEvent(response.operationName, response.id.toString(), "充值挽留弹窗", "充值挽留出订阅档位",click="关闭")
                    mViewModel.reportActivity(response.id.toString(), 3
                    )

                    // 直接退出页面
                    finish()
                }
                setOnDismissListener {
                    subActivitiesDialog = null
                }
            }
        }

        // 的订阅价格调整为降级后的价格
        response.rechargeRetentionPopUpVo?.webPaymentVo?.let {
            // Applied before bindOperation, so the price details are updated by the time the
            // dialog binds the operation.
            skuLocalCurrency.applySkuDetails(it)
        }
        subActivitiesDialog?.bindOperation(response)
    }

    /**
     * The source defaults to the current tracked page name, or an empty string when there is none.
     */
    fun checkPushNotification(activity: OperationActivity?, source: String = PageTracker.currentPage().orEmpty()) {
        pushDialogManager?.checkNotification(source, activity)
    }

    /**
     * Called by the product section. It stores the selection for onRecharge and re-filters
     * privileges by the chosen member type, using the current mStyle.
     */
    override fun onProductMemberTypeChanged(selectedProductPos: Int, selectedProductMemberType: Int) {

        mSelectedProductPos = selectedProductPos
        mSelectedProductMemberType = selectedProductMemberType

        mMembershipPrivileges?.submitItemsByType(selectedProductMemberType,mStyle)
    }

    /**
     * When a product countdown ends, the data is fetched again so the layout is rebuilt with the
     * new offers.
     */
    override fun onProductCountDownFinished(){

        getMembershipCenterBean()
    }

    override fun onProductTipsChanged(tips: String) {
        mBinding.btnSubscribe.setTipsText(tips)
    }

    /**
     * Created at most once per rebuild and always added first, because the observer calls it
     * before any other section.
     */
    private fun createMembershipCard(info: MembershipCardInfo) {
        if(mMembershipCard ==null){
            mMembershipCard = MembershipInfoCardView(this)
            mBinding.llContainer.addView(mMembershipCard)
        }
        mMembershipCard?.setData(info)
    }

    /**
     * Binds the current popup together with any fail coupon popup, then refreshes the button with
     * isonResume false; the PaidMem branch may override that afterwards.
     */
    private fun createMembershipProduct(info: RechargeInfo) {
        if(info.paymentList.isNullOrEmpty()){return}
        if(mMembershipProduct ==null){
            mMembershipProduct = MembershipProductContainerView(this)
            mBinding.llContainer.addView(mMembershipProduct)
        }
        mMembershipProduct?.bindData(info, clickListener = this,
            popUp = info.rechargePopUp, subPopUp = failCouponRechargePopUp)
        refreshMembershipProductButton(info)
    }

    private fun createPointsRedemption(it: PointsRedemptionInfoList){

        // An empty or null item list adds no section.
        if(it.pointsRedemptionInfoItemList.isNullOrEmpty()){return}
        if(mComponentPointsRedemption ==null){
            mComponentPointsRedemption = PointsRedemptionComponent(this)
            mBinding.llContainer.addView(mComponentPointsRedemption)
        }
        mComponentPointsRedemption?.bindData("my_membership",it,this,0,true, true)

    }

    /**
     * Skips the whole section when the home privileges list is empty. The share click on the
     * privileges view opens dealShareClick.
     */
    private fun createMembershipPrivileges(it: MembershipPrivilegesInfo,text:String,privileges_style: Int){

        if(it.privilegesInMembershipHomeList.isNullOrEmpty()){return}
        if(mMembershipPrivileges ==null){
            mMembershipPrivileges = MembershipPrivilegesView(this) { dealShareClick() }
            mBinding.llContainer.addView(mMembershipPrivileges)
        }
        // Uses the picked product's member type while one is selected (above -1); otherwise the
        // card's member type. Right after reset this is always the card's type.
        val defaultType = if (mSelectedProductMemberType > -1) mSelectedProductMemberType else mCenterBean?.membershipCardInfo?.memberType
        mMembershipPrivileges?.bind(it, text, defaultType, DimenUtils.dp(8),privileges_style)

    }

    /**
     * A click on a book that is on the shelf (status 1) opens it; any other status toggles the
     * reservation using its current reserveStatus (0 when null). When a book is shown, it logs
     * exposure and requests details, which arrive through reserveDetailLiveData.
     */
    private fun createReserveView(it: MembershipReserveInfo){

        if(it.bookSimpleVoList.isNullOrEmpty()){return}
        if(mMembershipReserveView ==null){
            mMembershipReserveView = MembershipReserveView(this)
            mBinding.llContainer.addView(mMembershipReserveView)
        }
        mMembershipReserveView?.setData("my_membership",it,
            DimenUtils.dp(8),PushNotificationChecker(this),
            object : MembershipReserveView.ReserveListener {
                override fun onItemClick(book: StoreItem) {
                    if(book.bookShelfStatus == 1){
                        JumpUtils.openBook(
                            this@MembershipActivityV2, book.bookId,
                            "my_membership", "reserve", "会员中心",
                            "my_membership", "", "", 0, "reserve", "新剧预约",
                            book.columnPos.toString(), book.contentPos.toString(), "my_membership_reserve",
                            "会员中心_新剧预约"
                        )
                    }else{
                        mViewModel.reserve(book.bookId?:"",book.reserveStatus?:0)
                    }
                }

                override fun onItemShow(from: String, book: StoreItem, pos: Int) {
                    //曝光
                    val status = when {
                        // Status 1 and status 2 get different library labels; any other status
                        // logs an empty label.
                        book.bookShelfStatus ==1 -> "上架"
                        book.bookShelfStatus == 2 -> "入库"
                        else -> ""
                    }
                    SensorLog.getInstance().logBookExposure("my_membership", "reserve", book.bookId?:"",  book.bookName,
                        rank=pos, tag =  "reserve", tag2 ="新剧预约",library_status=status)
                    // Asks for details each time an item is shown; the reply is handled by the
                    // reserveDetailLiveData observer.
                    mViewModel.getReserveDetail(book.bookId?:"", "", pos.toString())

                }

            })
    }

    /**
     * The dialog is reused. Its share parameters are rebuilt from the current card info on each
     * click, so a new response changes the link and description.
     */
    private fun dealShareClick() {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog2(this, "my_membership")
        }
        val mShareTitle = resources.getString(2131952805)
        val mShareLink = mCenterBean?.membershipCardInfo?.membershipCardShareLink
        val mShareDescription = mCenterBean?.membershipCardInfo?.membershipCardShareDescription
        mShareInfo = ShareInfo(mShareTitle, shareLink = mShareLink, shareDesc = mShareDescription)

        // Falls back to the share controller's default type ids when the card lists no share apps.
        val shareAppsList = mCenterBean?.membershipCardInfo?.shareApps ?: ShareController.typeIds()
        mShareDialog?.bindShareParams(mShareInfo, shareAppsList)
        mShareDialog?.addShareListener(object : ShareResultListener {
            override fun onShareResult(isSuccess: Boolean, shareType: ShareType?) {
                if (isSuccess) {
                    mCenterBean?.membershipCardInfo?.let {
                        if (!it.shareId.isNullOrEmpty()) {
                            // Reported only after a successful share and only when the card has a
                            // non-empty shareId.
                            mViewModel.reportShareInfo(0, it.shareId ?: "", "")
                        }
                    }
                }
            }
        })

        // Clears selections, containers and the share info on dismiss, so the next open starts
        // empty.
        mShareDialog?.setOnDismissListener {
            mShareDialog?.clearSelections()
            mShareDialog?.clearContainers()
            mShareInfo = null
        }

        mShareDialog?.showMemberVip(mCenterBean?.membershipCardInfo?.shareMembershipCardInfo)
        mShareDialog?.show()
    }

    private fun createMembershipChoice(it: MembershipChoiceInfo){

        if(it.bookSimpleVoList.isNullOrEmpty()){return}
        if(mComponentMemberChoice ==null){
            mComponentMemberChoice = MemberChoiceComponent(this)
            mBinding.llContainer.addView(mComponentMemberChoice)
        }

        mComponentMemberChoice?.bindData(
            "my_membership",it,
            DimenUtils.dp(4), true, ChoiceClickListener(it, this)
        )

    }

    /**
     * Created once per rebuild. It tells the tips view whether the product section has items, and
     * passes false when no product section exists.
     */
    private fun createTips(localFailTip: String?,mTips : String?){

        if(mComponentTips ==null){
            mComponentTips = MemberTipsComponent(this)
            mBinding.llContainer.addView(mComponentTips)
        }
        mComponentTips?.bindTips(localFailTip,mTips,DimenUtils.dp(16),mMembershipProduct?.hasItems()?:false,true)
    }

    /**
     * True when some payment id equals the popup's moneyId as a string; for example, moneyId 12
     * matches a payment whose id is "12". A null popup gives false.
     */
    fun judgeIsCouponStyle(rechargePopUp: RechargePopUp?,paymentList: List<BillingParamsInfo>): Boolean {
        rechargePopUp ?: return false
        return (paymentList.firstOrNull { it.id == "${rechargePopUp.moneyId}" } != null)
    }
    /**
     * Same string comparison, but against the popup stored in the view model; a null payment or a
     * null stored popup gives false.
     */
    fun judgeListItemIsCouponStyle(payment: BillingParamsInfo?): Boolean {
        payment ?: return false
        return (mViewModel.rechargePopUp != null && payment.id == "${mViewModel.rechargePopUp?.moneyId.toString()}")
    }

    /**
     * Removes every section view and clears the selection and style. The product container also
     * gets destroy, since it needs its own cleanup. Dialog fields are not touched here.
     */
    private fun reset() {
        mBinding.llContainer.removeAllViews()
        mSelectedProductPos = -1
        mSelectedProductMemberType = -1
        mStyle = -1
        mMembershipCard =null
        mMembershipProduct?.destroy()
        mMembershipProduct =null
        mComponentPointsRedemption =null
        mComponentMemberChoice =null
        mMembershipReserveView =null
        mMembershipPrivileges =null
        mComponentTips =null
    }

    /**
     * 0 shows the network error, 1 a generic error, and anything else the empty state. All content
     * and the subscribe button are hidden in each case.
     */
    private fun showErrorView(netType: Int) {
        when(netType){
            0 -> mBinding.statusView.showNetError()

            1 -> {
              mBinding.statusView.showError(1)
            }

            else -> mBinding.statusView.showEmpty(getString(2131953059))

        }

        mBinding.layoutTop.setVisibility(View.GONE)
        mBinding.scrollView.setVisibility(View.GONE)
        mBinding.llContainer.setVisibility(View.GONE)
        mBinding.btnSubscribe.setVisibility(View.GONE)
    }

    private fun showContentView() {
        mBinding.layoutTop.setVisibility(View.VISIBLE)
        mBinding.scrollView.setVisibility(View.VISIBLE)
        mBinding.llContainer.setVisibility(View.VISIBLE)
        mBinding.btnSubscribe.setVisibility(View.VISIBLE)

        // Switches the status view back from any error or empty state shown earlier.
        mBinding.statusView.showSuccess()
    }

    /**
     * Takes an explicit item (from the retention dialog) or the selected product, and returns
     * silently when there is neither. It logs the activation event, reads the coins-hint flag
     * before paying, and passes an onClick that starts the recharge and reports metrics.
     */
    private fun onRecharge(item: BillingParamsInfo? = null){
        var mItem = item
        if(mItem ==null){
            val list = mCenterBean?.productInfo?.paymentList
          mItem =  ListUtils.getItemSafely(list, mSelectedProductPos)
        }
        if(mItem==null){
            return
        }
        val item = mItem

        if (channel == MembershipChannel.DuringMemSwitchGear.ordinal) {
            SensorLog.getInstance().logAewEvent(pageName = "续费会员（购买页）")
        } else {
            SensorLog.getInstance().logAewEvent(
                "my_membership", pageName = "会员中心激活会员",
                membership_gear = item.productId
            )
        }
        // Read once here, so the coins-for-upgrade flag sent to pay and the click log agree.
        val isUserCoinsUpgradeBtn = mMembershipProduct?.isCoinsHintShown() ?: false
        tpPaymentAdapter.pay(
            item = item,
            bookId = bookId,
            bookName = bookName,
            chapterId=chapterId,
            chapterNum=chapterNum,
            orderInCatalog = "membership",
            fromScene = if(item.fromScene != PurchaseScene.INVAlId.fromScene) item.fromScene else  PurchaseScene.MEMBERSHIP_CENTER.fromScene,
            pushTaskId = pushTaskId,
            isChannel = channel,
            onClick = {
                mViewModel.recharge(this@MembershipActivityV2, item)
                if (isUserCoinsUpgradeBtn) {
                    SensorLog.getInstance().logCoinUpgradeMembershipClick(false, "会员中心")
                }

                val layerId = item.layerId
                val groupId = item.groupId
                var layer_type= "recharge"

                if(item.gearType==2 || item.gearType==3) {
                    layer_type = "sub"
                }

                var price_diff = "0.0"
                var current_price = "0.0"
                var current_price_local_currency = "0.0"

                var content_type = ""
                if(item.gearType==3) {
                    content_type = "金币包订阅"
                }else if(item.gearType==2){
                    content_type = "VIP订阅"
                }

                var scene = ""
                if(item.subType==3) {
                    scene = "首期折扣"
                    price_diff = "${item.realPrice - item.promotionPrice}"
                    current_price = "${item.realPrice}"
                    current_price_local_currency = "${item.promotionPrice}"
                }else if(item.subType==4) {
                    scene = "订阅管理复订折扣"
                    price_diff = "${item.realPrice - item.promotionPrice}"
                    current_price = "${item.realPrice}"
                    current_price_local_currency = "${item.promotionPrice}"
                }else{
                    if(item.gearType==2){
                        scene = "普通订阅"
                    }
                    // Without a discount, both prices equal realPrice and the difference stays
                    // 0.0.
                    current_price = "${item.realPrice}"
                    current_price_local_currency = "${item.realPrice}"
                }

                val uuid = ServiceLocator.get(AccountService::class.java)?.getUid()?:""
                SensorLog.getInstance().reportMetricsDefaults(
                    "my_membership", uuid, layerId ?: "", groupId ?: "", layer_type, item.activityId ?: "",
                    item.activityTitle ?: "", item.id ?: "", item.productId ?: "", item.coins, item.bonus, item.defaultGear==1, content_type, scene,
                    current_price.toDouble(), price_diff.toDouble(), current_price_local_currency.toDouble())
            },
            isCoinsForUpgrade = isUserCoinsUpgradeBtn,
            coinsExchange = mCenterBean?.productInfo?.coinsExchangeSubVo
        )
    }

   /**
    * Checks in order: the once-VIP dialog (showOnceVip 1) wins and returns. Next, when isBack is
    * false, the coupon dialog shows if a popup and a non-empty payment list exist. Otherwise the
    * coupon dialog is closed, and the login prompt shows if the user subscribed without the
    * third-party login flow.
    */
   private fun handleShowDialog(item: RechargeInfo, isBack: Boolean = true){
        val onceVipInfo = item.onceVipInfo
        if (onceVipInfo?.showOnceVip == 1) {
            if (subRepurchaseDialog == null) {
                subRepurchaseDialog = SubscriptionDialog(this, object : RechargeDialogListener {
                    override fun close() {
                        subRepurchaseDialog =null
                    }
                    // Fills the billing params with the VIP_ONCE scene and the current channel
                    // before the view model starts the recharge.
                    override fun onRecharge(info: BillingParamsInfo) {
                        RechargeUtils.fillBillingParams(
                            pushTaskId = pushTaskId,
                            fromScene = PurchaseScene.VIP_ONCE.fromScene,
                            source = "membership",
                            membershipCenterFrom = channel,
                            isMembershipCoinDeduction = false,
                            infoStyleTask = mCenterBean?.productInfo?.coinsExchangeSubVo,
                            item = info
                        )
                        mViewModel.recharge(this@MembershipActivityV2,info)
                    }
                })
            }
            subRepurchaseDialog?.showOnceVip(onceVipInfo,"","","","",item.tips, "my_membership")

            // show is called only when the dialog isn't already visible, so repeated responses
            // only rebind its data.
            if (subRepurchaseDialog?.isShowing == false) {
                subRepurchaseDialog?.show()
            }
            return
        }

        if(!isBack){
            item.rechargePopUp?.let { rechargePopUp ->
                item.paymentList?.let { payList ->
                    if(payList.isNotEmpty()){
                        showSubCouponDialog(rechargePopUp, payList)
                    }
                }
            }
            return
        }
        // 每次进来先关闭 优惠券
        subCouponDialog?.dismiss()
        if(mViewModel.subscribed && !isTpHandleLogin) {
            RechargeUtils.onlyShowLoginDialog(this)
            return
        }
    }

    /**
     * Built once until dismissed. On dismiss, unless the activity is finishing or the coupon has
     * expired, it finds the first product that qualifies for the coupon and plays the rolling
     * animation on that product's row. The field is then cleared so the next call builds a new
     * dialog.
     */
    private fun showSubCouponDialog(rechargePopUp: RechargePopUp, payList: List<BillingParamsInfo>) {
        if (subCouponDialog == null) {
            subCouponDialog = RechargeCouponDialog(this, skuLocalCurrency)
            subCouponDialog?.setOnDismissListener {

                if(isFinishing){
                    subCouponDialog = null
                    return@setOnDismissListener
                }
                if (subCouponDialog == null || subCouponDialog?.isExpired==true){
                    subCouponDialog = null
                    return@setOnDismissListener
                }
                // 关闭后定位到可用优惠券的档位并播放滚动动画
                var currentPos: Int? = null
                mMembershipProduct?.getList()?.let { list ->
                    currentPos = -1
                    for (i in list.indices) {
                        // Matches only when the popup's moneyId is in payList and the item has
                        // subType above 0 and a positive couponValidity.
                        if (judgeIsCouponStyle(rechargePopUp,payList) && list[i].subType > 0 && list[i].couponValidity > 0) {
                            currentPos = i
                            break
                        }
                    }
                }

                currentPos?.let {
                    if (it>=0){
                        // findViewHolderForAdapterPosition returns null for a row that isn't laid
                        // out, and then the animation is skipped.
                        val rollViewPool = mMembershipProduct?.getRecycleView()
                                ?.findViewHolderForAdapterPosition(it)
                            as? MembershipProductListAdapter.ProductItemViewHolder

                        (rollViewPool?.itemView as? MembershipProductItemView)?.scheduleRollingAnimation()
                    }
                }
                subCouponDialog = null
            }
        }
        subCouponDialog?.bindPopUp(rechargePopUp)
        // Exposure is logged only when the dialog goes from hidden to shown.
        if (subCouponDialog?.isShowing == false) {
            subCouponDialog?.show()
            SensorLog.getInstance().membershipCenterDiscountPopUpExposure("首充复订优惠券")
        }
    }

    /**
     * A missing popup or a validity of 0 or less only closes any open fail dialog. Otherwise the
     * dialog is built once: its fail callback resets failTime and reports code 7 with the reason,
     * and its dismiss listener clears failProductId, failTime and the field.
     */
    private fun showSubFailDialog(id: Int,rechargePopUp: RechargePopUp?){

        if(rechargePopUp == null || rechargePopUp.couponValidity <= 0L){
            subFailCouponDialog?.dismiss()
            return
        }
        if (subFailCouponDialog == null) {
            subFailCouponDialog = RechargeFailDialog(this, skuLocalCurrency)
            subFailCouponDialog?.setFailCallback {
                // 关闭活动
                mViewModel.failTime = 0L
                mViewModel.reportActivity(
                    id.toString(),
                    7, reasonType = it
                )
            }

            subFailCouponDialog?.setOnDismissListener {
                mViewModel.run { failProductId = ""; failTime = 0L }
                subFailCouponDialog = null
            }
        }
        if (subFailCouponDialog?.isShowing == false) {
            // Closes the first-purchase coupon dialog first, so two coupon dialogs are never open
            // at the same time.
            if( subCouponDialog != null && subCouponDialog!!.isShowing){
                subCouponDialog?.dismiss()
            }
            subFailCouponDialog?.bindRechargePopUp(rechargePopUp, mMembershipProduct?.getList())
            SensorLog.getInstance().membershipCenterDiscountPopUpExposure("订阅失败优惠券")
        }
    }

    /**
     * Fetches only until the first response has been handled; later refreshes come from bus
     * events, countdowns and retries. The payment adapter is resumed on every resume.
     */
    override fun onResume() {
        super.onResume()
        if(isFirstRequest){
            getMembershipCenterBean()
        }
        tpPaymentAdapter.resume()
    }


    /**
     * Maps the current status to the button and page-show event. Example: Expired shows the button
     * with its renew text and reports the non-member page; FreeMem and PaidMem go through
     * setDuringMemUI.
     */
    private fun refreshMembershipProductButton(info: RechargeInfo,isonResume: Boolean = false) {

        val buttonShowType = info.buttonShowType
        when(mCenterBean?.membershipStatus) {
            MembershipStatus.NoMem.ordinal -> {
                mBinding.btnSubscribe.setVisibleWithText(true, getString(2131952803))
                reportPageShow(false)
            }
            MembershipStatus.FreeMem.ordinal -> {
                // 免费
                setDuringMemUI(buttonShowType,isonResume,MembershipStatus.FreeMem.ordinal)
            }
            MembershipStatus.Expired.ordinal -> {
                // 过期
                reportPageShow(false)
                mBinding.btnSubscribe.setVisibleWithText(true, getString(2131952801))
            }
            MembershipStatus.PaidMem.ordinal -> {
                // 付费
                setDuringMemUI(buttonShowType,isonResume,MembershipStatus.PaidMem.ordinal)
            }
            else -> {
                mBinding.btnSubscribe.setVisibleWithText(true, getString(2131952803))
            }
        }
    }

    /**
     * The first true condition wins. Example: PaidMem with isonResume false and a null
     * buttonShowType hides the button and reports the in-period page; the same call with
     * buttonShowType 1 shows the button with the first text instead.
     */
    private fun setDuringMemUI(
        buttonShowType: Int?,
        isonResume: Boolean,
        status: Int,
    )= when{
        isonResume -> {
                    mBinding.btnSubscribe.setVisibleWithText(true, getString(2131952802))
                    reportPageShow(true)
        }
        buttonShowType == 1 -> {
                        setDuringMemBtnUI( getString(2131952569))
                    }
        buttonShowType == 2 -> {
                        setDuringMemBtnUI(getString(2131952802))
                    }
        // 付费
        status == MembershipStatus.PaidMem.ordinal -> {
                        mBinding.btnSubscribe.setVisibleWithText(false)
            reportPageShow(true)
        }

        status == MembershipStatus.FreeMem.ordinal -> {
                        // 免费
                        mBinding.btnSubscribe.setVisibleWithText(true, getString(2131952802))
                        reportPageShow(true)
                    }
        else -> {
            Unit
        }
                }

    /**
     * Clears any tips text left from product selection whenever the in-period button text is set.
     */
    private fun setDuringMemBtnUI(text: String) {
        mBinding.btnSubscribe.setVisibleWithText(true,text)
        mBinding.btnSubscribe.setTipsText("")//重置一下
        reportPageShow(true)
    }

    /**
     * Non-member pages get one label. In-period pages are split by whether the channel is
     * DuringMemSwitchGear.
     */
    private fun reportPageShow(isDuring: Boolean) {
        if (!isDuring) {
            SensorLog.getInstance().tMembershipCenterPageShow("my_membership", pageType = "非在期会员会员主页")
        }
        else{
            SensorLog.getInstance().tMembershipCenterPageShow("my_membership", pageType =
                if (channel == MembershipChannel.DuringMemSwitchGear.ordinal)
                    "在期会员购买页"
                else "在期会员会员主页")
        }
    }

    override val isNeedOnPauseDismissLoading = false

    /**
     * Releases the payment adapter and the product view, closes and clears each dialog field,
     * detaches the push manager, and releases the shared share controller before the base
     * teardown.
     */
    override fun onDestroy() {
        tpPaymentAdapter.release()
        mMembershipProduct?.destroy()
        subCouponDialog?.dismiss()
        subFailCouponDialog?.dismiss()
        subRepurchaseDialog?.dismiss()
        subRepurchaseDialog = null
        subActivitiesDialog?.dismiss()
        subActivitiesDialog = null
        subCouponDialog = null
        subFailCouponDialog = null
        //注销定制弹窗管理
        pushDialogManager?.let {
            lifecycle.removeObserver(it)
        }
        ShareController.instance.release()
        super.onDestroy()
    }

    /**
     * Action 10053 also sets requestScene to 2 before fetching; the other listed actions only
     * fetch again. Unlisted actions are left to the base class.
     */
    override fun dealWithAction(msgEvent: BusEvent?) {
        super.dealWithAction(msgEvent)
        when(msgEvent?.action){
            10053->{
                requestScene = 2
                getMembershipCenterBean()
            }
            10002,
            10090,
            10103,
            10106,
            10098
            ->{
                getMembershipCenterBean()
            }
        }
    }

    /**
     * Lets code outside this class reserve a book with a source tag, going through the same view
     * model.
     */
    fun reserve(bookId: String, isRemove: Int, from: String) {
        mViewModel.reserve(bookId, isRemove, from)
    }

    /**
     * Sends the current channel and requestScene with the given position.
     */
    fun getMembershipCenterBean(pos: Int = 0) {
        mViewModel.getMembershipCenterBean(channel, pos, requestScene)
    }

    /**
     * If a retention dialog was built from the activity response, is not showing, and the user has
     * not subscribed, back reports code 1, logs the event and shows the dialog instead of closing.
     * In every other case the page finishes.
     */
    private fun handleBack() {
        val dialog = subActivitiesDialog
        if (dialog != null && !dialog.isShowing
            && !mViewModel.subscribed
        ) {
            val operation = subActivitiesDialog?.operation

            mViewModel.reportActivity(operation?.id.toString(), 1)

            SensorLog.getInstance().logGenericEvent(
                operationName = operation?.operationName ?: "",
                operationType = operation?.id.toString(),
                featureName = "充值挽留弹窗",
                source = "充值挽留出订阅档位"
            )

            subActivitiesDialog?.show()
            return
        }
        finish()
    }

    override fun initViewModel(): MembershipVM = getActivityViewModel(MembershipVM::class.java)

    /**
     * Looks up the item by position. When the lookup fails, zero ids and empty layer strings are
     * still sent to pointsExchange.
     */
    override fun onRedemptionConfirmClick(pos: Int) {
        val item = ListUtils.getItemSafely(mCenterBean?.pointsRedemptionInfo?.pointsRedemptionInfoItemList, pos)
        val productId = item?.productId?:0L
        val exchangeId = item?.exchangeId?:0L
        val groupId = item?.userLayerInfo?.groupId?:""
        val layerId = item?.userLayerInfo?.layerId?:""
        mViewModel.pointsExchange(productId,exchangeId,groupId,layerId)
    }

    /**
     * Logs the click first. It then requires login and enough points before opening the dialog,
     * whose confirm comes back through onRedemptionConfirmClick. Example: 50 points against a cost
     * of 80 shows the not-enough toast; a null cost counts as 0.
     */
    override fun onRedemptionItemClick(pos: Int) {
        val item =
            ListUtils.getItemSafely(mCenterBean?.pointsRedemptionInfo?.pointsRedemptionInfoItemList, pos)
                ?: return
        SensorLog.getInstance().reportPointsProductClick(
            "my_membership", item.userLayerInfo?.layerId,
            item.userLayerInfo?.groupId, item.productId.toString(), item.changePoints
        )
        if (!UserConfig.isLoggedIn()) {
            ToastUtils.show(getString(2131952810))
            return
        }
        if (UserConfig.getPoints() < (item.changePoints ?: 0)) {
            ToastUtils.show(getString(2131952811))
            return
        }

        if (mPointsRedemptionDialog == null) {
            mPointsRedemptionDialog = PointsRedemptionDialog(this)
        }
        mPointsRedemptionDialog?.bindData("my_membership", item, pos, this, true)
    }

    /**
     * Uses the first two entries of location, so the array must hold at least two values.
     */
    fun bindSubCouponLocation(location: IntArray) {
        subCouponDialog?.setWindowSize(location[0],location[1])
    }

}
