/*
 * Builds the membership points page inside GiftCenterActivity: it loads a PointsBean through
 * MembershipPointsVM and rebuilds the page sections from it according to the card's membership
 * status. Clicks call into the view model, and its LiveData and billing-event results drive the
 * dialogs, toasts, the box-opening animation and later reloads. The last non-null bean is kept in
 * pointsBean so that the rules dialog, the redemption callbacks and the animation can read it
 * after rendering. The first load runs in onResume, guarded by isFirstRequest. Later loads follow
 * a purchase success, bus events 10104 and 10002, the error-view retry, the login prompt and the
 * box animation. Payments go through tpPaymentAdapter, which is bound in initViewObservable,
 * resumed in onResume and released in onDestroy.
 */
package com.obvenor.drama.fragment

import Da.KCi.htZjXXUUh
import app.dramabox.AppState
import account.UserAssets
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lib.data.AddReserve
import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivity
import com.lib.data.PurchaseScene
import com.lib.data.RechargeInfo
import com.lib.data.RechargePopUp
import com.lib.data.StoreItem
import com.lib.data.membership.ClaimPointsResult
import com.lib.data.membership.MembershipCardInfo
import com.lib.data.membership.MembershipChoiceInfo
import com.lib.data.membership.MembershipPrivilegesItem
import com.lib.data.membership.MembershipReserveInfo
import com.lib.data.membership.MembershipStatus
import com.lib.data.membership.PointsBean
import com.lib.data.membership.PointsChannel
import com.lib.data.membership.PointsRedemptionInfoList
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.obvenor.drama.R
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.base.BaseActivity
import app.dimen.ToastUtils
import com.obvenor.drama.databinding.FragmentMembershipPointsBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.dialog.push.PushDialogVM
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.membership.view.MembershipReserveView
import com.obvenor.drama.membership.view.PrivilegesStyle
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.membership.PointsRedemptionComponent
import com.yy.mobile.rollingtextview.strategy.Direction
import com.obvenor.drama.viewmodel.MembershipPointsVM
import com.obvenor.drama.viewmodel.TpVm
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import billing.SkuLocalCurrency
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.PointsRedemptionDialog
import app.dialog.RechargeDialog
import app.dialog.RechargeFailDialog
import app.dialog.RulesDialog
import app.util3.DeviceInfo
import app.util3.ListUtils
import app.util3.NotificationHelper
import app.util3.dipIntToPx
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.recharge.RechargeListener
import rolling.CharStrategyFactory as StrategyFactory
import locator.ServiceLocator
import app.analytics.AccountService
import resource.Resource as ReserveEvent
import app.purchase.TpPaymentAdapter
import app.purchase.TpPaymentCallbacks

/**
 * Also serves as the callback target for the redemption view and dialog (onRedemptionItemClick,
 * onRedemptionConfirmClick) and for RechargeDialog (onRecharge). It casts its host to
 * GiftCenterActivity in several places, so it must be attached to that activity.
 */
@AndroidEntryPoint
@Page(name = "member_points")
class MembershipPointsFragment: Hilt_MembershipPointsFragment<FragmentMembershipPointsBinding, MembershipPointsVM>(),
    PointsRedemptionComponent.RedemptionListener, RechargeListener {
    /**
     * Created in initData and registered as an observer of this fragment's lifecycle, then removed
     * in onDestroy. It is null before initData runs, which is why every use goes through a safe
     * call.
     */
    private var pushDialogManager: PushDialogManager? = null
    private val pushDialogVM by viewModels<PushDialogVM>()
    private val tpVm by viewModels<TpVm>()
    /**
     * Holds the last non-null bean from the pointsBean observer. A null emission leaves the
     * previous value in place. The rules dialog, the redemption callbacks, the onResume background
     * check and the animated point total all read it.
     */
    private var pointsBean: PointsBean? = null
    private var rewardsRulesDialog: RulesDialog? = null
    private var pointsRedemptionDialog: PointsRedemptionDialog? = null
    /**
     * Created on demand in showRechargeDialog and cleared by dismissRechargeDialog, so the next
     * show builds a new dialog. userFailSubState and showSubFailDialog read its payment list while
     * it exists.
     */
    private var rechargeDialog: RechargeDialog? = null
    @Inject
    lateinit var skuLocalCurrency: SkuLocalCurrency
    /**
     * Its own dismiss listener sets it back to null, so a later failed-subscription popup creates
     * a fresh dialog.
     */
    private var subFailCouponDialog: RechargeFailDialog? = null

    /**
     * Sent with every getPointsBean call. For an automatic box claim, a value of 5 selects claim
     * source 1 instead of 2.
     */
    var channel = PointsChannel.SelectTab.ordinal

    @Inject
    lateinit var tpPaymentAdapter : TpPaymentAdapter

    /**
     * Passed to tpPaymentAdapter.pay so that purchases started from this page carry the task id.
     * It stays empty when no argument is given.
     */
    var pushTaskId = ""
    /**
     * Makes onResume load the bean only on the first resume. After that, reloads come only from
     * the explicit triggers listed in the overview.
     */
    private var isFirstRequest = true


    override fun initContentView(): Int = R.layout.fragment_membership_points

    override fun initVariableId(): Int = 16

    override fun initViewModel(): MembershipPointsVM {
        return getFragmentViewModel(MembershipPointsVM::class.java)
    }

    override fun close() {

    }

    override fun initData() {
        // The manager gets this fragment, its activity and pushDialogVM. It is added as a
        // lifecycle observer at once so it sees this fragment's lifecycle events until onDestroy
        // removes it.
        pushDialogManager = PushDialogManager(
            fragment = this,
            activity = requireActivity(),
            viewModel = pushDialogVM
        ).also {
            this.lifecycle.addObserver(it)
        }

        // Bundle.getInt returns 0 for a missing key, so the SelectTab default applies only when
        // there are no arguments at all. Arguments without "channel" give 0.
        channel = arguments?.getInt("channel") ?: PointsChannel.SelectTab.ordinal
        pushTaskId = arguments?.getString("pushTaskId")?: ""
    }


    override fun initViewObservable() {
        // repeatOnLifecycle(STARTED) runs the collector only between start and stop and relaunches
        // it on each start. Billing events are therefore handled only while the page is at least
        // started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.billingEvents.collect {
                    when (it) {
                        is BillingEvent.OnPurchaseSuccess -> {
                            (mActivity as BaseActivity<*, *>).cancelLoadingDialogDelay()
                            // A successful purchase closes the recharge dialog and reloads the
                            // bean, so the status branches below re-render for the new membership
                            // state.
                            dismissRechargeDialog()
                            mViewModel.getPointsBean(channel)
                        }

                        is BillingEvent.OnPurchaseFailed -> {
                            (mActivity as BaseActivity<*, *>).cancelLoadingDialogDelay()
                            // A purchase the user cancelled (36) only closes the loading dialog.
                            if (it.fail.errorType != 36) {
                                ToastUtils.show(getString(R.string.Failed_to_connect_to_Google_Play))
                            }
                        }

                        is BillingEvent.OnLoading -> {
                            (mActivity as BaseActivity<*, *>).showLoadingDialog()
                        }

                        else -> {}
                    }
                }
            }
        }

        // Binds the third-party payment adapter to tpVm's LiveData before any purchase can start.
        // onResume and onDestroy later resume and release the same adapter.
        setupTpMethod()

        //会员积分数通知
        mViewModel.pointsBean.observe(this) { bean ->
            if (bean == null) {
                // A null bean shows the empty state and hides the content and top layouts.
                // pointsBean keeps its older value, and nothing below runs.
                showErrorView(0)
                return@observe
            } else {
                pointsBean = bean
            }

            // Only the values 1 and 0 post a bus event, each its own code. Any other status posts
            // nothing.
            if (bean.taskReceiveStatus == 1){
                RxBus.getDefault().post(BusEvent(10073))
            }else if (bean.taskReceiveStatus == 0){
                RxBus.getDefault().post(BusEvent(10074))
            }

            // Every optional section is hidden first, so only the sections the current status
            // picks become visible. This stops a reload from leaving sections from an earlier
            // status on screen.
            mBinding.memberPrivilegesView.visibility = View.GONE
            mBinding.notMemberPrivilegesView.visibility = View.GONE
            mBinding.pointsRedemptionView.visibility = View.GONE
            mBinding.memberChoiceView.visibility = View.GONE
            mBinding.reserveView.visibility = View.GONE
            mBinding.subscribeLayout.visibility = View.GONE

            val accountStatus = UserAssets.getMemberType()
            // A member type of 1 or 2 counts as free here. That choice gives the dark subscribe
            // button without the tag; any other type gives the yellow button with the tag.
            // onRedemptionItemClick repeats the same test.
            val isFreeMem = accountStatus == 1 || accountStatus == 2
            if (isFreeMem) {
                mBinding?.tvSubscribeButtonCover?.setBackgroundResource(R.drawable.btn_dark_selector)
                mBinding?.tvSubscribeButtonCover?.setTextColor(Color.WHITE)
                mBinding?.subscribeTag?.visibility = View.GONE
            } else {
                mBinding?.tvSubscribeButtonCover?.setBackgroundResource(R.drawable.btn_yellow_selector)
                mBinding?.tvSubscribeButtonCover?.setTextColor(Color.parseColor(htZjXXUUh.dcKYIxGYfdXBhT))
                mBinding?.subscribeTag?.visibility = View.VISIBLE
            }

            // Without card info, the sections hidden above stay hidden and the claim button keeps
            // its previous visibility. The box info and showContentView still run.
            bean.membershipCardInfo?.let { card ->

                val accountService = ServiceLocator.get(AccountService::class.java)
                accountService?.setMembershipStatus(card.membershipStatus)

                // The second argument of the rolling text view's setText is false here, so the
                // count is set without the roll. startOpenBoxAnimation passes true to animate it.
                // A null count shows and stores 0.
                mBinding.tvPoints.setText((card.points ?: 0).toString(), false)
                AppState.setPoints(card.points ?: 0)

                val status = card.membershipStatus
                // The NoMem, Expired, FreeMem and unknown-status branches each build the
                // redemption and privileges sections and show the subscribe layout, each with its
                // own button label. PaidMem builds the redemption and reserve sections instead and
                // leaves the subscribe layout hidden.
                when (status) {
                    MembershipStatus.NoMem.ordinal -> {
                        bean.pointsRedemptionInfo?.let {
                            createPointsRedemption(it, isFreeMem, card)
                        }
                        bean.membershipPrivilegesInfoItemList?.let {
                            createMembershipPrivileges(it, isFreeMem)
                        }

                        mBinding.subscribeLayout.visibility = View.VISIBLE
                        mBinding.tvSubscribeButtonCover.text = mActivity.getString(R.string.member_buy_title)
                    }

                    MembershipStatus.Expired.ordinal -> {
                        bean.pointsRedemptionInfo?.let {
                            createPointsRedemption(it, isFreeMem, card)
                        }
                        bean.membershipPrivilegesInfoItemList?.let {
                            createMembershipPrivileges(it, isFreeMem)
                        }

                        mBinding.subscribeLayout.visibility = View.VISIBLE
                        mBinding.tvSubscribeButtonCover.text = mActivity.getString(R.string.member_center_rewer)
                    }

                    MembershipStatus.FreeMem.ordinal -> {
                        bean.pointsRedemptionInfo?.let {
                            createPointsRedemption(it, isFreeMem, card)
                        }
                        bean.membershipPrivilegesInfoItemList?.let {
                            createMembershipPrivileges(it, isFreeMem)
                        }

                        mBinding.subscribeLayout.visibility = View.VISIBLE
                        mBinding.tvSubscribeButtonCover.text = mActivity.getString(R.string.member_free_buy_title)
                        // Only an explicit false gives the "receive" label. A null claimedPoints
                        // shows the already-received label.
                        mBinding.tvClaimStatus.text = if (card.claimedPoints==false)
                            getString(R.string.member_points_recive_btn)
                        else{
                            getString(R.string.member_points_recived_btn)
                        }
                    }

                    MembershipStatus.PaidMem.ordinal -> {
                        mBinding.tvClaimStatus.text = if (card.claimedPoints==false)
                            getString(R.string.member_points_recive_btn)
                        else{
                            getString(R.string.member_points_recived_btn)
                        }
                        bean.pointsRedemptionInfo?.let {
                            createPointsRedemption(it, isFreeMem, card)
                        }
                        bean.membershipReservedInfo?.let {
                            createReserveView(it)
                        }
                    }

                    else -> {
                        bean.pointsRedemptionInfo?.let {
                            createPointsRedemption(it, isFreeMem, card)
                        }
                        bean.membershipPrivilegesInfoItemList?.let {
                            createMembershipPrivileges(it, isFreeMem)
                        }

                        mBinding.subscribeLayout.visibility = View.VISIBLE
                        mBinding.tvSubscribeButtonCover.text = mActivity.getString(R.string.member_buy_title)
                    }
                }

                // The claim button is fully opaque unless claimedPoints is true, but it is enabled
                // only when claimedPoints is exactly false. With null, the button shows at alpha
                // 1.0 yet cannot be clicked.
                if (card.hitNewPointsUI == true) {
                    mBinding.tvGetPoints.visibility = View.VISIBLE
                    mBinding.tvGetPoints.alpha = if (card.claimedPoints == true) 0.5f else 1.0f
                    mBinding.tvGetPoints.isEnabled = card.claimedPoints == false
                    SensorLog.getLazyInstance().logElementShow("member_points","积分领取按钮")
                } else {
                    mBinding.tvGetPoints.visibility = View.GONE
                }
            }

            // The box description is filled only when both the minimum and the maximum are
            // present. For example, min 5 and max 50 are passed to the format string as the
            // integers 5 and 50.
            bean.treasureBoxInfo?.let { box ->

                box.maxGetPoints?.let { max ->
                    box.minGetPoints?.let { min ->
                        mBinding.tvBoxDesc.text = String.format(
                            Locale.ENGLISH,
                            mActivity.getString(R.string.member_points_box_desc),
                            min.toInt(),
                            max.toInt()
                        )
                    }
                }

                // Status 0 shows the playing box animation. If autoReceiveFlag is 1, the page also
                // claims at once with source 1 when channel is 5 and 2 otherwise. Every reload
                // that returns status 0 with flag 1 claims again. Any other status shows the
                // opened-box image and stops the animation.
                if (box.pointsReceiveStatus == 0){
                    mBinding.ivOpenedBox.visibility = View.GONE
                    mBinding.lavBox.visibility = View.VISIBLE
                    mBinding.lavBox.startPlay()
                    if (box.autoReceiveFlag == 1){
                        mViewModel.claimPoints(mActivity as BaseActivity<*, *>, if (channel == 5) 1 else 2)
                    }
                } else {
                    mBinding.ivOpenedBox.visibility = View.VISIBLE
                    mBinding.lavBox.visibility = View.GONE
                    mBinding.lavBox.stopPlay()
                }
            }

            // Reached only for a non-null bean, after all sections are set up.
            showContentView()
        }

        // Only a Success that carries a non-null AddReserve is handed to the reserve view. Loading
        // and error states are ignored.
        mViewModel.reserveState.observe(this) {
            when (it) {
                is ReserveEvent.Success -> {
                    val value = it.data as AddReserve? ?: return@observe
                    mBinding.reserveView.onAddReserveResult(value)
                }
                else -> {}
            }
        }

        mViewModel.reserveDetailState.observe(this) {
            // Gives the reserve view a reference to reserve(), which takes a from argument, so
            // reservations made from the detail view reach the view model through this fragment.
            mBinding.reserveView.showReserveDetails(it!!, mActivity as BaseActivity<*, *>, this::reserve)
        }

        mViewModel.pointsExchangeResult.observe(this) {
            // Result 0 shows success and posts bus event 10002, which dealWithAction turns into a
            // reload. Results 1 and 2 show the sign-in and not-enough-points messages. A null
            // result or any other code shows a network error.
            when(it?.exchangeResult) {
                1 -> {
                    ToastUtils.show(context?.getString(R.string.member_points_sign_in_first))

                }
                2 -> {
                    ToastUtils.show(context?.getString(R.string.member_points_not_enough))
                }
                0 -> {
                    ToastUtils.show(context?.getString(R.string.exchange_success))
                    RxBus.getDefault().post(BusEvent(10002))
                }
                else -> {
                    ToastUtils.show(context?.getString(R.string.network_error))
                }
            }
        }

        // The loading dialog is cancelled in every case. A null result or an empty payment list
        // closes any open recharge dialog with a matching toast. Only a non-empty list opens the
        // dialog.
        mViewModel.rechargeInfo.observe(this) {
            (mActivity as BaseActivity<*, *>).cancelLoadingDialogDelay()
            if (it == null) {
                dismissRechargeDialog()
                ToastUtils.show(context?.getString(R.string.network_error))
            } else if (it.paymentList.isNullOrEmpty()) {
                dismissRechargeDialog()
                ToastUtils.show(context?.getString(R.string.no_available_recharge_methods))
            } else {
                showRechargeDialog(it)
            }
        }

        mViewModel.claimPointsResult.observe(this){ data->
            (mActivity as BaseActivity<*, *>).cancelLoadingDialogDelay()
            if (data == null){
                ToastUtils.show(getString(R.string.network_error))
                return@observe
            }
            // Result 0 starts the box animation and posts a bus event. Results 2 and 3 both show
            // the already-claimed message. Result 1 shows the auth failure message, and any other
            // code shows a network error.
            when(data.claimResult){
                0->{
                    startOpenBoxAnimation(data)
                    RxBus.getDefault().post(BusEvent(10090))
                }
                1->{
                    ToastUtils.show(getString(R.string.oauth_fail))
                }
                2->{
                    ToastUtils.show(getString(R.string.claim_repeat))
                }
                3->{
                    ToastUtils.show(getString(R.string.claim_repeat))
                }
                else->{
                    ToastUtils.show(getString(R.string.network_error))
                }
            }
        }

        // Only activities at position SUB_FAIL_POP_UP that carry a popup are acted on. Each one
        // calls showSubFailDialog, but that dialog is reused, so a later call only rebinds it if
        // it is not already showing.
        mViewModel.operationActivities.observe(this){
            val activities = it?.activityList
            if (activities.isNullOrEmpty()) {
                return@observe
            }

            for (idx in activities.indices) {
                when (activities[idx].position) {
                    "SUB_FAIL_POP_UP" -> {
                        val couponInfo = activities[idx].rechargePopUp
                        if (couponInfo != null) {
                            showSubFailDialog(activities[idx].id, couponInfo)
                        }
                    }
                }
            }
        }

        mViewModel.userFailSubState.observe(this) {
            when (it) {
                is ReserveEvent.Success -> {
                    // The lookup runs only when the recharge dialog holds a non-empty payment
                    // list. Activities are requested only if the product matching failProductId is
                    // in that list and the dialog is still showing. The answer arrives through the
                    // operationActivities observer.
                    rechargeDialog?.getPaymentList()?.takeIf { list -> list.isNotEmpty() }?.let { products ->
                        val targetProduct = products.find { p ->
                            p.productId == mViewModel.failProductId
                        }
                        val isOpen = rechargeDialog?.isDialogShowing() ?: false
                        if (targetProduct != null && isOpen) {
                            mViewModel.getActivity(
                                targetProduct.bookId,
                                targetProduct.chapterId ?: "",
                                "",
                                true
                            )
                        }
                    }
                }

                else -> {}
            }
        }

        // Logs and returns on an empty list. Otherwise the first activity that matches both the
        // MEMBER_POINTS position and the POP_UP_WINDOW type is shown, and break keeps it to one
        // dialog per emission.
        pushDialogVM.openNotificationDialogLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                XlogUtils.info(
                    "PushDialogManager",
                    "MEMBERSHIP_POINTS activities.isNullOrEmpty()"
                )
                return@observe
            }

            for (activity in it) {
                if (activity.position == "MEMBER_POINTS"
                    && activity.actType == "POP_UP_WINDOW"
                ) {
                    XlogUtils.info(
                        "PushDialogManager",
                        "MEMBERSHIP_POINTS showOpenNotificationDialog"
                    )
                    showOpenNotificationDialog(activity)
                    break
                }
            }
        }
    }

    /**
     * An empty or missing item list leaves the redemption view hidden, as the observer left it.
     * isFreeMem selects the simple style, and this fragment receives the item and confirm
     * callbacks.
     */
    private fun createPointsRedemption(infoList: PointsRedemptionInfoList, isFreeMem: Boolean,
                                       membershipCardInfo: MembershipCardInfo?) {
        val list = infoList.pointsRedemptionInfoItemList
        if (!list.isNullOrEmpty()) {
            mBinding.pointsRedemptionView.bindData(
                from =  "member_points",
                infoList = infoList,
                listener = this,
                isSimpleStyle = isFreeMem,
                membershipCardInfo = membershipCardInfo
            )
            mBinding.pointsRedemptionView.visibility = View.VISIBLE
        }
    }

    /**
     * Exactly one of the two privileges views ends up visible. Non-members get the
     * POINTS_NOT_MEMBER style, and members get the MEMBER style, both under the same title.
     */
    private fun createMembershipPrivileges(
        privilege: List<MembershipPrivilegesItem>,
        isNonMember: Boolean
    ) {
        if (isNonMember) {
            mBinding.notMemberPrivilegesView.updatePrivileges(privilege, mActivity.getString(R.string.title_membership_privileges5), PrivilegesStyle.POINTS_NOT_MEMBER.ordinal)
            mBinding.memberPrivilegesView.visibility = View.GONE
            mBinding.notMemberPrivilegesView.visibility = View.VISIBLE
        } else {
            mBinding.memberPrivilegesView.updatePrivileges(privilege, mActivity.getString(R.string.title_membership_privileges5), PrivilegesStyle.MEMBER.ordinal)
            mBinding.memberPrivilegesView.visibility = View.VISIBLE
            mBinding.notMemberPrivilegesView.visibility = View.GONE
        }
    }

    /**
     * Returns without showing anything when there are no books. marginTop is passed as null and
     * then set here to 8dp for non-members and 16dp otherwise. The cast requires the view's parent
     * to be a LinearLayout.
     */
    private fun createMembershipChoice(
        membershipChoice: MembershipChoiceInfo,
        isNonMember: Boolean
    ) {
        if (membershipChoice.bookSimpleVoList.isNullOrEmpty()) return
        mBinding.memberChoiceView.bindData(
            from = "member_points",
            info = membershipChoice,
            marginTop = null,
            showSpecialBackground = isNonMember,
            listener = MembershipChoiceListener(membershipChoice,this)
        )
        mBinding.memberChoiceView.visibility = View.VISIBLE
        val params = mBinding?.memberChoiceView?.layoutParams as LinearLayout.LayoutParams
        params.topMargin =
            if (isNonMember) 8.dipIntToPx() else 16.dipIntToPx()
        mBinding?.memberChoiceView?.layoutParams = params
    }

    /**
     * With no books the reserve view stays hidden. Otherwise it gets an 8dp value, the
     * notification-dialog callback, the item listener and a true flag, and is shown.
     */
    private fun createReserveView(reserve: MembershipReserveInfo) {
        if (reserve.bookSimpleVoList.isNullOrEmpty()) {
            return
        }

        mBinding.reserveView.setData(
            "member_points",
            reserve,
            8.dipIntToPx(),
            this::showOpenNotificationDialog,
            object : MembershipReserveView.ReserveListener {
                override fun onItemClick(item: StoreItem) {
                    val status = item.bookShelfStatus
                    // A book with shelf status 1 opens directly with this page's tracking values.
                    // Any other status sends a reserve request with the item's current
                    // reserveStatus (0 when null), and its result comes back through reserveState.
                    if (status == 1) {
                        JumpUtils.openBook(
                            mActivity,
                            item.bookId,
                            "member_points",
                            "reserve",
                            "积分页面",
                            "member_points",
                            "",
                            "",
                            0,
                            "reserve",
                            "新剧预约",
                            item.columnPos.toString(),
                            item.contentPos.toString(),
                            "member_points_reserve",
                            "积分页面_新剧预约"
                        )
                    } else {
                        mViewModel.reserve(item.bookId ?: "", item.reserveStatus ?: 0)
                    }
                }

                // Reservation is always allowed from this page.
                override fun isReserveEnabled(): Boolean {
                    return true
                }

                override fun onItemShow(from: String, item: StoreItem, index: Int) {
                    val shelfStatus = item.bookShelfStatus
                    // Shelf status 1 and 2 map to the two tracking labels. Anything else is logged
                    // with an empty status.
                    val bookStatus = if (shelfStatus == 1) {
                        "上架"
                    } else if (shelfStatus == 2) {
                        "入库"
                    } else {
                        ""
                    }
                    SensorLog.getLazyInstance().logBookShow(
                        position = "member_points",
                        actionPosition = "reserve",
                        bookId = item.bookId ?: "",
                        bookName = item.bookName,
                        groupType = "reserve",
                        groupName = "新剧预约",
                        index = index,
                        bookStatus = bookStatus
                    )
                    // Each shown item also requests its reserve details, which arrive through the
                    // reserveDetailState observer, with the item index as a string.
                    mViewModel.getReserveDetail(item.bookId ?: "", "", index.toString())
                }
            },
            true
        )
        mBinding.reserveView.visibility = View.VISIBLE
    }

    override fun initListener() {
        mBinding.tvRules.setThrottledClickListener {
            initListenerRules()
        }

        mBinding.clPoints.setThrottledClickListener {
            JumpUtils.openPointsDetail(mActivity)
        }

        // Requests recharge info with type 3. The rechargeInfo observer then opens the recharge
        // dialog or shows a toast.
        mBinding.tvSubscribeButtonCover.setThrottledClickListener {
            getRechargeList()
            SensorLog.getLazyInstance().logClick("member_points", actionName = "积分页面激活会员")
        }

        // Clicking the closed box and the claim button both claim with source 2. The result comes
        // back through claimPointsResult.
        mBinding.lavBox.setThrottledClickListener {
            mViewModel.claimPoints(mActivity as BaseActivity<*, *>, 2)
        }

        mBinding.ivOpenedBox.setThrottledClickListener {
            ToastUtils.show(getString(R.string.claim_repeat))
        }

        // The retry on the error or empty view reloads the bean with the current channel.
        mBinding.statusView.setNetErrorClickListener {
            mViewModel.getPointsBean(channel)
        }

        mBinding.tvGetPoints.setThrottledClickListener {
            mViewModel.claimPoints(mActivity as BaseActivity<*, *>, 2)
            SensorLog.getLazyInstance().logClick("member_points", actionName = "积分领取按钮")
        }
    }

    /**
     * Runs on a successful claim. It hides the box and has the host activity fly "+claimPoint"
     * from flyStartView's screen position. At 2366 ms it rolls the count, at 2933 ms it shows the
     * opened box and checks for the push dialog, and at 3300 ms it reloads the bean. The host must
     * be a GiftCenterActivity.
     */
    private fun startOpenBoxAnimation(data:ClaimPointsResult){
        mBinding.lavBox.visibility = View.GONE
        val location = IntArray(2)
        mBinding.flyStartView.getLocationOnScreen(location)
        val startX = location[0]
        val startY = location[1]
        val customActivity = getActivity() as GiftCenterActivity
        customActivity.showPointsAnimation("+${data.claimPoint}",startX,startY)

        // 第3阶段：数字滚动动画 (设置差值和动画时长)
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed({
            mBinding?.tvPoints?.apply {
                charStrategy = StrategyFactory.create(Direction.SCROLL_DOWN)
                animationDuration = 400
                addCharOrder("0123456789")
                // 设置动画插值器实现缓动效果
                setAnimationInterpolator(AccelerateDecelerateInterpolator())
                // The total adds the claim to the bean loaded before the claim, because the reload
                // only comes later at 3300 ms. For example, 120 points plus a claim of 30 rolls to
                // "150".
                var newPoints = data.claimPoint?.plus((pointsBean?.membershipCardInfo?.points ?: 0))
                // 数字加上得到总积分设置进来
                setText(newPoints.toString(), true)
            }
        }, 2100+266) //延迟2366ms执行

        mainHandler.postDelayed({
            mBinding.ivOpenedBox.visibility = View.VISIBLE
            XlogUtils.info(
                "PushDialogManager",
                "MEMBERSHIP_POINTS startOpenBoxAnimation"
            )

            // 宝箱开启动画完成后触发push dialog逻辑
            pushDialogManager?.checkNotification("MembershipPointsFragment")
        }, 2100+266+567) //延迟2933ms执行

        //刷新一次积分
        mainHandler.postDelayed({
            mViewModel.getPointsBean(channel)
        }, 2100+266+567+367) //延迟3300ms执行
    }


    /**
     * 积分规则弹窗
     */
    private fun initListenerRules(){
        // Any exception while building or showing the rules dialog is logged, and the click then
        // does nothing.
        try {
            // The dialog is built once and reused. Missing rule fields, or a bean that has not
            // loaded yet, pass empty strings.
            if (rewardsRulesDialog == null) {
                rewardsRulesDialog = RulesDialog(mActivity)
            }

            rewardsRulesDialog?.showRichRules(
                context?.getString(R.string.membership_dialog_title) ?: "",
                pointsBean?.pointsRuleInfo?.rules ?: "",
                pointsBean?.pointsRuleInfo?.highLightStr ?: "",
                pointsBean?.pointsRuleInfo?.jumpUrl ?: ""
            )
        } catch (e: Exception) {
            XlogUtils.error(e)

        }
    }


    override fun dealWithAction(busEvent: BusEvent?) {
        when (busEvent?.action) {
            // 10104 and 10002 (an exchange done) reload the points; 10061 closes the recharge dialog.
            10104, 10002 -> {
                mViewModel.getPointsBean(channel)
            }

            10061 -> {
                dismissRechargeDialog()
            }
            else -> {}
        }

    }

    /**
     * Public entry to the same recharge request (type 3) that the subscribe button and the coupon
     * dialog's dismissal use.
     */
    fun getRechargeList() {
        mViewModel.getRechargeInfo(mActivity as BaseActivity<*, *>, 3)
    }

    fun reserve(bookId: String, status: Int, from: String) {
        mViewModel.reserve(bookId, status, from)
    }

    /**
     * From defaults to the member-points tag. The reserve view receives this method as a
     * reference, so its calls use that default.
     */
    internal fun showOpenNotificationDialog(
        activity: OperationActivity,
        from: String = NotificationHelper.memberPointTag
    ) {
        pushDialogManager?.showOpenNotificationDialog(activity, from)
    }

    /**
     * Reuses the dialog while the reference is held, and rebinds the latest recharge info every
     * time before showing it.
     */
    private fun showRechargeDialog(info: RechargeInfo) {
        if (rechargeDialog == null) {
            rechargeDialog = RechargeDialog(mActivity, true, this, "")
        }
        rechargeDialog?.bindRechargeInfo("member_points", info, "", "", "", "", true)

        rechargeDialog?.show()
    }

    private fun showSubFailDialog(activityId: Int, couponInfo: RechargePopUp?) {
        // A missing popup, or a coupon whose validity is 0 or less, only dismisses any dialog
        // already open and shows nothing.
        if (couponInfo == null || couponInfo.couponValidity <= 0) {
            subFailCouponDialog?.dismiss()
            return
        }

        if (subFailCouponDialog == null) {
            subFailCouponDialog = RechargeFailDialog(mActivity, skuLocalCurrency).apply {
                setFailCallback {
                    // The fail time is reset to 0 before the activity is reported.
                    mViewModel.failTimestamp = 0L
                    mViewModel.reportActivity(activityId.toString(), 7, it)
                }
            }
            // Dismissing the coupon dialog requests recharge info again, so the rechargeInfo
            // observer can reopen the recharge dialog. Clearing the field lets the next popup
            // build a new dialog.
            subFailCouponDialog?.setOnDismissListener {
                mViewModel.getRechargeInfo(mActivity as BaseActivity<*, *>, 3)
                subFailCouponDialog = null
            }
        }

        // The popup is bound only when the dialog is not already showing, together with the
        // payment list of the current recharge dialog, if any.
        if (subFailCouponDialog != null && !subFailCouponDialog!!.isShowing) {
            subFailCouponDialog?.bindRechargePopUp(couponInfo,rechargeDialog?.getPaymentList())
        }
    }

    //隐藏充值弹窗
    private fun dismissRechargeDialog() {
        // The dialog is dismissed only while it is showing and the activity is alive. The
        // reference is cleared in every case, so the next showRechargeDialog builds a new dialog.
        if (rechargeDialog?.isShowing == true && !mActivity.isDestroyed && !mActivity.isFinishing) {
            mActivity.runOnUiThread {
                rechargeDialog?.dismiss()
            }
        }
        rechargeDialog = null
    }

    /**
     * Starts payment through the adapter with this page's scene and catalog "points" and no book
     * context. Its onClick starts the view-model recharge and logs the click. Subscription type 3
     * or 4 logs promotionPrice as the original price and the difference as the discount; for
     * example, realPrice 9.99 and promotionPrice 4.99 give 5.0. Other items log no discount.
     */
    override fun onRecharge(item: BillingParamsInfo) {
        tpPaymentAdapter.pay(
            item = item,
            bookId = "",
            bookName = "",
            chapterId = "",
            chapterNum = "",
            pushTaskId = pushTaskId,
            fromScene =  PurchaseScene.MEMBERSHIP_POINTS.fromScene,
            orderInCatalog = "points",
            isChannel = 0,
            isCoinsForUpgrade = false,
            coinsExchange = null,
        onClick = {
            mViewModel.recharge(activity as BaseActivity<*, *>, item)
            val gealType = if (item.gearType == 3) {
                "金币包订阅"
            } else if (item.gearType == 2) {
                "VIP订阅"
            } else {""}

            val price: Double
            val originPrice: Double
            val discountType: String
            val discountPrice: Double
            when {
                item.subType == 3 -> {
                    price = item.realPrice
                    originPrice = item.promotionPrice
                    discountPrice = price - originPrice
                    discountType = "首期折扣"
                }

                item.subType == 4 -> {
                    price = item.realPrice
                    originPrice = item.promotionPrice
                    discountPrice = price - originPrice
                    discountType = "订阅管理复订折扣"
                }

                item.gearType == 2 -> {
                    price = item.realPrice
                    originPrice = item.realPrice
                    discountType = "普通订阅"
                    discountPrice = 0.0
                }
                else -> {
                    price = item.realPrice
                    originPrice = item.realPrice
                    discountType = ""
                    discountPrice = 0.0
                }
            }

            val bookId = ServiceLocator.get(AccountService::class.java)?.getUid() ?: ""
            SensorLog.getLazyInstance().logRechargeClick(
                "book_ablum",
                bookId,
                "",
                "",
                "",
                "",
                "",
                false,
                "",
                item.layerId ?: "",
                item.groupId ?: "",
                if (item.gearType != 2 && item.gearType != 3) "recharge" else "sub",
                item.activityId ?: "",
                item.activityTitle ?: "",
                item.id ?: "",
                item.productId,
                originPrice,
                item.coins,
                item.bonus,
                false,
                item.defaultGear == 1,
                gealType,
                "points",
                discountType,
                price,
                discountPrice
            )

        })
    }

    /**
     * Indices outside the list give no item, and the exchange is still sent with ids 0 and empty
     * layer strings. The result comes back through pointsExchangeResult.
     */
    override fun onRedemptionConfirmClick(index: Int) {
        val redemptionItem = ListUtils.getItemSafely(pointsBean?.pointsRedemptionInfo?.pointsRedemptionInfoItemList, index)
        val productId = redemptionItem?.productId ?: 0L
        val exchangeId = redemptionItem?.exchangeId ?: 0L
        val groupId = redemptionItem?.userLayerInfo?.groupId ?: ""
        val layerId = redemptionItem?.userLayerInfo?.layerId ?: ""
        mViewModel.pointsExchange(productId,exchangeId,groupId,layerId)
    }

    /**
     * Out-of-range indices return before logging. A logged-out user and a balance below the cost
     * each get a toast; for example, 80 points against a cost of 100 stops here. Otherwise the
     * reused dialog is bound, and its confirm calls onRedemptionConfirmClick with the same index.
     */
    override fun onRedemptionItemClick(index: Int) {
        val item = ListUtils.getItemSafely(pointsBean?.pointsRedemptionInfo?.pointsRedemptionInfoItemList, index) ?: return
        SensorLog.getLazyInstance().logRedemptionClick("member_points",item.userLayerInfo?.layerId,item.userLayerInfo?.groupId,item.productId.toString(),item.changePoints)
        val isLogin = UserAssets.isLogin()
        if (!isLogin){
            ToastUtils.show(getString(R.string.member_points_sign_in_first))
            return
        }

        // The cost defaults to 0 when absent, and the balance is read from UserAssets.getPoints
        // rather than from the bean.
        val point = item.changePoints ?: 0
        val userPoints = UserAssets.getPoints()
        if (userPoints < point){
            ToastUtils.show(getString(R.string.member_points_not_enough))
        } else {
            if (pointsRedemptionDialog == null) {
                pointsRedemptionDialog = PointsRedemptionDialog(mActivity)
            }
            val memberType = UserAssets.getMemberType()
            val isFreeMem = memberType == 1 || memberType == 2
            pointsRedemptionDialog?.bindData("member_points", item, index, this, isFreeMem)
        }
    }

    /**
     * The gradient top background is shown only after a bean has loaded. The first resume loads
     * the bean, and the payment adapter is resumed on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (pointsBean != null) {
            (mActivity as GiftCenterActivity).setTopBackground(
                View.VISIBLE,
                R.drawable.bg_gift_gradient
            )
        }

        if (isFirstRequest){
            isFirstRequest = false
            mViewModel.getPointsBean(channel)
        }

        tpPaymentAdapter.resume()
    }

    /**
     * Unregisters the push manager and releases the payment adapter before super.onDestroy. The
     * recharge dialog is closed last, only if it is showing and the activity is still alive.
     */
    override fun onDestroy() {
        pushDialogManager?.let {
            this.lifecycle.removeObserver(it)
        }

        tpPaymentAdapter.release()

        super.onDestroy()
        dismissRechargeDialog()
    }

    /**
     * Stops the box animation before the view and its binding are torn down.
     */
    override fun onDestroyView() {
        mBinding.lavBox.stopPlay()
        super.onDestroyView()
    }

    /**
     * The callbacks route the adapter's loading, browser and popup requests to the host activity
     * and tpVm. ctaCallBack shows the login dialog and reloads the bean afterwards. The from value
     * is always "member_points".
     */
    private fun setupTpMethod(){
        val tpCallbacks = TpPaymentCallbacks(
            showLoading = {
                (mActivity as GiftCenterActivity?)?.showLoadingDialog()
            },
            dismissLoading = {
                (mActivity as GiftCenterActivity?)?.dismissLoadingDialog()
            },
            openChromeTabs = { url ->
                DeviceInfo.openUrlInBrowser(mActivity, url)
            },
            tpQuery = { data ->
                tpVm.tpQuery(data)
            },
            getTpPopUpData = {
                product ->
                tpVm.getTpPopUpData(product)
            },
            ctaCallBack = {
                context?.let { ctx ->
                    RechargeUtils.onlyShowLoginDialog(ctx as GiftCenterActivity) { mViewModel.getPointsBean(channel) }
                }
            },
            from = { "member_points" }
        )

        // Binds the adapter to this fragment with tpVm's popup and query-status LiveData, so
        // tpQuery and getTpPopUpData results reach it.
        tpPaymentAdapter.bind(
            this,
            tpVm.popupData,
            tpVm.queryStatusData,
            tpCallbacks
        )
    }

    /**
     * Status 0 shows the empty state, 1 shows error type 1, and any other value shows the
     * load-failed message. The top background is hidden only while the fragment is resumed, while
     * the content, top layout and rules button are always hidden.
     */
    private fun showErrorView(status: Int) {
        when (status) {
            0 -> {
                mBinding.statusView.showEmpty()
            }
            1 -> {
                mBinding.statusView.showError(1)
            }
            else -> {
                mBinding.statusView.showErrorMessage(getString(R.string.load_failed))
            }
        }

        if (isResumed) {
            (mActivity as GiftCenterActivity).setTopBackground(
                View.GONE,
                R.drawable.bg_gift_gradient
            )
        }
        mBinding.contentLayout.visibility = View.GONE
        mBinding.topLayout.visibility = View.GONE
        mBinding.tvRules.visibility = View.GONE
    }

    /**
     * Mirrors showErrorView: it sets the top background only while the fragment is resumed, then
     * shows the content, top layout and rules button and puts the status view into its success
     * state.
     */
    private fun showContentView() {
        if (isResumed) {
            (mActivity as GiftCenterActivity).setTopBackground(
                View.VISIBLE,
                R.drawable.bg_gift_gradient
            )
        }

        // 显示组件
        mBinding.contentLayout.visibility = View.VISIBLE
        mBinding.topLayout.visibility = View.VISIBLE
        mBinding.tvRules.visibility = View.VISIBLE
        mBinding.statusView.showSuccess()
    }

}
