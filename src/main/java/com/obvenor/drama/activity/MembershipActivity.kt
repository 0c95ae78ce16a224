/*
 * Shows a membership center page that the ViewModel loads and that this activity rebuilds from
 * scratch on every result. The first onResume, the network-error retry, reloadData and certain
 * EventBus codes all call loadMembershipCenter. Each emission of membershipCenterData reaches
 * bindMembership, which empties llContent, clears every component reference, and then appends
 * sections in an order chosen by membership status. User actions come back through listener
 * callbacks (product selection, points item and redeem clicks, the buy button). Each turns into a
 * ViewModel call (pay, redeemPoints) plus analytics logs, and redemption results return through
 * exchangeResultData.
 */
package com.obvenor.drama.activity

import af.PointsRedeemer
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import cc.ToastUtil
import com.dianzhong.download.R
import com.gyf.immersionbar.ImmersionBar
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityMembershipBinding
import com.obvenor.drama.log.SensorLog
import com.lib.data.RechargeInfo
import com.lib.data.membership.MembershipCardInfo
import com.obvenor.drama.model.membership.MembershipCenterBean
import com.lib.data.membership.MembershipChannel
import com.obvenor.drama.model.membership.MembershipChoiceInfo
import com.obvenor.drama.model.membership.MembershipPrivilegesInfo
import com.lib.data.membership.MembershipStatus
import com.obvenor.drama.model.membership.PointsExchangeResult
import com.obvenor.drama.model.membership.PointsRedemptionInfoList
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setDebounceClick
import com.obvenor.drama.view.DramaTextView
import com.obvenor.drama.view.membership.MemberChoiceComponent
import com.obvenor.drama.view.membership.MemberChoiceView
import com.obvenor.drama.view.membership.MemberTipsComponent
import com.obvenor.drama.view.membership.MembershipCardComponent
import com.obvenor.drama.view.membership.MembershipPrivilegesComponent
import com.obvenor.drama.view.membership.MembershipProductComponent
import com.obvenor.drama.view.membership.PointsRedemptionComponent
import com.obvenor.drama.viewmodel.MembershipVM
import dc.UserManager
import locator.ServiceLocator
import ng.EventBus
import ng.EventMessage
import app.dimen.DimenUtils
import app.util3.ListUtils
import yc.PlayerHelper
import zb.MembershipStatusListener

/**
 * The two listener interfaces are what the product and redemption components call back into. Those
 * callbacks are onSelectionChanged and the points click handlers below.
 */
class MembershipActivity : BaseActivity<ActivityMembershipBinding, MembershipVM>(),
    PointsRedemptionComponent.Listener, MembershipProductComponent.Listener {

    /**
     * No code in this class reassigns this field, so every load here sends the InValid ordinal.
     */
    private var channelType: Int = MembershipChannel.InValid.ordinal
    /**
     * Forwarded unchanged to viewModel.pay; no code in this class assigns it.
     */
    private var sourceTag: String = ""
    /**
     * The last non-null center data, which click handlers use to turn positions into items. A null
     * emission leaves the previous value in place because bindMembership returns before assigning.
     */
    private var membershipCenter: MembershipCenterBean? = null
    /**
     * Makes only the first onResume trigger a load; later loads come from retry, reloadData or
     * onEvent.
     */
    private var needsLoad: Boolean = true

    /**
     * Holds -1 until the product component reports a selection, and is reset to -1 on every bind.
     * onActivateMembership reads it to pick the product to pay for.
     */
    private var productIndex: Int = -1
    /**
     * When above -1 it replaces the card's memberType as the privileges position. Like
     * productIndex, it is reset on every bind.
     */
    private var privilegeIndex: Int = -1

    /**
     * A null component reference means that section is not in the current llContent. The show
     * methods create and append a component only when its reference is null.
     */
    private var cardComponent: MembershipCardComponent? = null
    private var productComponent: MembershipProductComponent? = null
    private var actionButton: DramaTextView? = null
    private var redemptionComponent: PointsRedemptionComponent? = null
    private var privilegesComponent: MembershipPrivilegesComponent? = null
    private var choiceComponent: MemberChoiceComponent? = null
    private var tipsComponent: MemberTipsComponent? = null
    /**
     * Created on the first eligible redeem click and kept across rebinds, since bindMembership
     * never clears it.
     */
    private var pointsRedeemer: PointsRedeemer? = null

    override fun getLayoutId() = R.layout.activity_membership
    override fun getBindingVariable() = 16

    override fun initViews() {
        // Retry reloads with the same channelType; success or failure then arrives through the
        // observer.
        binding.statusView.setNetErrorClickListener { viewModel.loadMembershipCenter(channelType) }
        binding.ivBack.setDebounceClick(listener = { finish() })
    }

    override fun initData() {
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).navigationBarDarkIcon(false).transparentStatusBar()
            .navigationBarColor("#FF0A0A09").keyboardEnable(false).init()
        // Set once here, so later reloads do not refresh the shown ID.
        binding.tvUserId.text = "ID " + UserManager.getUserId()
    }

    override fun observeData() {
        // Every emission, including one after a retry or event, rebuilds the whole content list.
        viewModel.membershipCenterData.observe(this) { bindMembership(it) }
        viewModel.exchangeResultData.observe(this) { onExchangeResult(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the one-time load check.
        UserManager.setMembershipPageShowing(true)
        EventBus.get().post(EventMessage(10074))
        if (needsLoad) {
            // Cleared before the load call, so a second resume while loading does not start
            // another load.
            needsLoad = false
            viewModel.loadMembershipCenter(channelType)
        }
    }

    override fun onDestroy() {
        // Releases the shared player before the base class tears down the activity.
        PlayerHelper.getInstance().release()
        super.onDestroy()
    }

    override fun createViewModel() = getViewModel(MembershipVM::class.java)

    // --- Bind membership center ---

    private fun bindMembership(data: MembershipCenterBean?) {
        // A null result shows the error state and keeps the old membershipCenter.
        if (data == null) {
            showState(STATE_ERROR)
            return
        }

        // Reset unified layout and all component state
        binding.llContent.removeAllViews()
        productIndex = -1
        privilegeIndex = -1
        cardComponent = null
        productComponent = null
        actionButton = null
        redemptionComponent = null
        choiceComponent = null
        privilegesComponent = null
        tipsComponent = null

        // Scroll listener that does nothing
        binding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
        }

        // Stored before any section is built, because updateActionButton and showPrivilegesSection
        // read it.
        membershipCenter = data
        showContent()

        // Membership card (always first)
        data.membershipCardInfo?.let { cardInfo ->
            ServiceLocator.get(MembershipStatusListener::class.java)
                ?.onStatusChanged(cardInfo.membershipStatus)
            showMembershipCard(cardInfo)
        }

        // Branch by membership status
        when (data.membershipStatus) {
            MembershipStatus.NoMem.ordinal, MembershipStatus.FreeMem.ordinal,
            MembershipStatus.Expired.ordinal -> {
                data.productInfo?.let { showProductSection(it) }
                // A null productInfo also counts as empty here, so privileges and tips appear only
                // when there is something to buy.
                if (data.productInfo?.paymentList.isNullOrEmpty().not()) {
                    data.membershipPrivilegesInfo?.let {
                        showPrivilegesSection(it, getString(R.string.str_mymem_privilege_title_not))
                    }
                }
                data.pointsRedemptionInfo?.let { showRedemptionSection(it) }
                if (data.productInfo?.paymentList.isNullOrEmpty().not()) {
                    // Runs after showProductSection, so showTips can ask the product component
                    // whether to show the local failure tip.
                    data.productInfo?.let { showTips(it.localFailTip, it.tips) }
                }
            }
            // PaidMem never builds a product section, so no buy button is added.
            MembershipStatus.PaidMem.ordinal -> {
                data.pointsRedemptionInfo?.let { showRedemptionSection(it) }
                data.membershipPrivilegesInfo?.let {
                    showPrivilegesSection(it, getString(R.string.str_mymem_privilege_title_mem))
                }
                data.membershipChoiceInfo?.let { showChoiceSection(it) }
            }
            else -> {
                data.productInfo?.let { showProductSection(it) }
                if (data.productInfo?.paymentList.isNullOrEmpty().not()) {
                    data.membershipPrivilegesInfo?.let {
                        showPrivilegesSection(it, getString(R.string.str_mymem_privilege_title_not))
                    }
                }
                data.pointsRedemptionInfo?.let { showRedemptionSection(it) }
                if (data.productInfo?.paymentList.isNullOrEmpty().not()) {
                    data.productInfo?.let { showTips(it.localFailTip, it.tips) }
                }
            }
        }
    }

    private fun showContent() {
        // Undoes the GONE visibility that showState sets.
        binding.layoutHeader.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
        binding.llContent.visibility = View.VISIBLE
        binding.statusView.hideState()
    }

    fun showMembershipCard(data: MembershipCardInfo) {
        // Reuses the current card component within one bind; after a rebind, a new one is
        // appended.
        if (cardComponent == null) {
            cardComponent = MembershipCardComponent(this)
            binding.llContent.addView(cardComponent)
        }
        cardComponent?.setData(data)
    }

    // --- Product section ---
    fun showProductSection(data: RechargeInfo) {
        // A null or empty payment list adds nothing and skips the button as well.
        if (!data.paymentList.isNullOrEmpty()) {
            if (productComponent == null) {
                productComponent = MembershipProductComponent(this)
                binding.llContent.addView(productComponent)
            }
            // Passes this activity as listener, so selections arrive in onSelectionChanged. The
            // button is added right after, placing it directly below the products.
            productComponent?.bindProducts(data, DimenUtils.dpToPx(4), this)
            updateActionButton()
        }

    }

    // --- Action button ---
    fun updateActionButton() {
        // The button is built at most once per bind, because bindMembership clears this reference.
        // Clicks are debounced and lead to onActivateMembership.
        if (actionButton == null) {
            actionButton = DramaTextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = DimenUtils.dpToPx(12)
                    marginStart = DimenUtils.dpToPx(16)
                    marginEnd = DimenUtils.dpToPx(16)
                }
                setTextColor(Color.parseColor("#FF673715"))
                textSize = 17f
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                includeFontPadding = false
                setPaddingRelative(
                    DimenUtils.dpToPx(12),
                    DimenUtils.dpToPx(15),
                    DimenUtils.dpToPx(12),
                    DimenUtils.dpToPx(15),
                )
                background = ContextCompat.getDrawable(this@MembershipActivity, R.drawable.shape_button_vip_buy)

                setFontWeight(600)
                setDebounceClick(listener = { onBuyButtonClicked() })
            }

        }
        // Attachment and label depend on the stored status. For example, Expired appends the
        // button with the expired label, and an unknown status falls back to the NoMem label.
        val status = membershipCenter?.membershipStatus
        when (status) {
            MembershipStatus.NoMem.ordinal -> {
                binding.llContent.addView(actionButton)
                actionButton?.visibility = View.VISIBLE
                actionButton?.text = getString(R.string.str_mymem_button_not)
            }
            MembershipStatus.PaidMem.ordinal -> {
                // For PaidMem the new button is dropped and nothing is appended.
                actionButton = null
            }
            MembershipStatus.FreeMem.ordinal -> {
                binding.llContent.addView(actionButton)
                actionButton?.visibility = View.VISIBLE
                actionButton?.text = getString(R.string.str_mymem_button_freemem)
            }
            MembershipStatus.Expired.ordinal -> {
                binding.llContent.addView(actionButton)
                actionButton?.visibility = View.VISIBLE
                actionButton?.text = getString(R.string.str_mymem_button_expired)
            }
            else -> {
                binding.llContent.addView(actionButton)
                actionButton?.visibility = View.VISIBLE
                actionButton?.text = getString(R.string.str_mymem_button_not)
            }
        }

    }

    private fun onBuyButtonClicked() {
        onActivateMembership()
    }

    // --- Redemption section ---
    override fun onPointsItemClick(position: Int) {
        // Looks the item up by position in the stored redemption list. If there is no item,
        // redeemPoints still runs, using the fallback zero ids and empty layer values.
        val info = ListUtils.getItemSafely(
            membershipCenter?.pointsRedemptionInfo?.pointsRedemptionInfoItemList,
            position,
        )
        viewModel.redeemPoints(
            productId = info?.productId ?: 0L,
            exchangeId = info?.exchangeId ?: 0L,
            groupName = info?.userLayerInfo?.groupId ?: "",
            layerCode = info?.userLayerInfo?.layerId ?: "",
        )
    }

    override fun onPointsRedeemClick(position: Int) {
        // The click is logged before the gates, so clicks from logged-out users or users without
        // enough points are recorded too. A missing item returns before logging.
        val productInfo = ListUtils.getItemSafely(
            membershipCenter?.pointsRedemptionInfo?.pointsRedemptionInfoItemList,
            position,
        ) ?: return
        SensorLog.instance.logger().logRedeemClick(
            page = "my_membership",
            layer = productInfo.userLayerInfo?.layerId,
            grow = productInfo.userLayerInfo?.groupId,
            product_id = productInfo.productId.toString(),
            product_price = productInfo.changePoints,
        )
        if (!UserManager.isLoggedIn()) {
            ToastUtil.show(getString(R.string.str_mymem_redemption_toast_1))
            return
        }
        // A null changePoints counts as 0. For example, a balance of 50 against a cost of 80 shows
        // the second toast, and a null cost always passes.
        val enoughPoints = UserManager.getPoints() >= (productInfo.changePoints ?: 0)
        if (enoughPoints.not()) {
            ToastUtil.show(getString(R.string.str_mymem_redemption_toast_2))
            return
        }
        if (pointsRedeemer == null) {
            pointsRedeemer = PointsRedeemer(this)
        }
        // The dialog gets the position and this activity, which receives its callbacks.
        pointsRedeemer?.show("my_membership", productInfo, position, this)
    }

    fun showRedemptionSection(data: PointsRedemptionInfoList) {
        // An empty or null item list adds no redemption section.
        if (data.pointsRedemptionInfoItemList.isNullOrEmpty().not()) {
            if (redemptionComponent == null) {
                redemptionComponent = PointsRedemptionComponent(this)
                binding.llContent.addView(redemptionComponent)
            }
            redemptionComponent?.bindRedemption("my_membership", data, this, DimenUtils.dpToPx(4))
        }
    }

    // --- Privileges section ---
    fun showPrivilegesSection(data: MembershipPrivilegesInfo, title: String) {
        // An empty privileges list leaves the section out entirely.
        if (data.privilegesInMembershipHomeList.isNullOrEmpty()) {
            return
        }
        if (privilegesComponent == null) {
            privilegesComponent = MembershipPrivilegesComponent(this)
            binding.llContent.addView(privilegesComponent)
        }
        // A user selection wins; otherwise the card's memberType is used, and it may be null. For
        // example, with privilegeIndex -1 and memberType 2, pos is 2.
        val pos = if (privilegeIndex > -1) privilegeIndex else membershipCenter?.membershipCardInfo?.memberType
        privilegesComponent?.bindPrivileges(data, title, pos, DimenUtils.dpToPx(4))
    }

    // --- Tips section ---
    fun showTips(localFailTip: String?, tips: String) {
        if (tipsComponent == null) {
            tipsComponent = MemberTipsComponent(this)
            binding.llContent.addView(tipsComponent)
        }
        tipsComponent?.bindTips(
            localFailTip,
            tips,
            DimenUtils.dpToPx(16),
            productComponent?.shouldShowLocalFailTip() ?: false,
        )
    }

    // --- Choice section ---
    fun showChoiceSection(data: MembershipChoiceInfo) {
        // With no books the choice section is skipped.
        if (data.bookSimpleVoList.isNullOrEmpty()) {
            return
        }
        if (choiceComponent == null) {
            choiceComponent = MemberChoiceComponent(this)
            binding.llContent.addView(choiceComponent)
        }
        choiceComponent?.bindChoices("my_membership", data, DimenUtils.dpToPx(4), object : MemberChoiceView.Listener {
            override fun onItemClick(position: Int) {
                data.bookSimpleVoList?.let {
                    // Each click logs the item and then opens the book page with fixed source
                    // strings.
                    it[position]?.let { storeItem ->
                        SensorLog.instance.logger().logItemClick(
                            page = "my_membership",
                            position = "",
                            book_id = storeItem.bookId,
                            book_name = storeItem.bookName,
                            recommend_model = "",
                            is_vip = false,
                            recommend_book = storeItem.inLibrary,
                            module_name = "",
                            corner_type = storeItem.corner?.cornerTypeStr ?: "",
                            corner_name = storeItem.corner?.name ?: "",
                            book_index = -1,
                        )
                        JumpUtils.openPage(
                            this@MembershipActivity,
                            storeItem.bookId,
                            "index_discover",
                            "",
                            "",
                            "",
                            "",
                            "",
                            -1,
                            "",
                            "",
                            "",
                            "",
                            "my_membership_choice",
                            "会员中心_会员精选",
                            "",
                            storeItem.algorithmRecomDot ?: "",
                            "",
                        )
                    }
                }
            }
        })
    }

    // --- Payment ---
    fun onActivateMembership() {
        // The selected product comes from productIndex, which the product component sets; pay runs
        // before the analytics values are computed.
        val product = ListUtils.getItemSafely(membershipCenter?.productInfo?.paymentList, productIndex)
        SensorLog.instance.logger().logEvent(
            page = "my_membership",
            event_name = "会员中心激活会员",
            product_id = product?.productId,
        )
        viewModel.pay(activity = this, productItem = product, orderSource = "2", sourceTag = sourceTag)

        // Only gearType 3 and 2 get a commodity name; any other value logs an empty name.
        val commodityName = when {
            product?.gearType == 3 -> "金币包订阅"
            product?.gearType == 2 -> "VIP订阅"
            else -> ""
        }
        val rechargeAmount: Double
        val paymentAmount: Double
        val couponAmount: Double
        val couponName: String
        // subType is checked before gearType. For subType 3 or 4, the coupon is realPrice minus
        // promotionPrice; for example, 30.0 and 18.0 give 12.0. A plain gearType 2 subscription
        // logs no coupon, and a null product logs zeros.
        when {
            product != null && product.subType == 3 -> {
                rechargeAmount = product.realPrice
                paymentAmount = product.promotionPrice
                couponAmount = rechargeAmount - paymentAmount
                couponName = "首期折扣"
            }
            product != null && product.subType == 4 -> {
                rechargeAmount = product.realPrice
                paymentAmount = product.promotionPrice
                couponAmount = rechargeAmount - paymentAmount
                couponName = "订阅管理复订折扣"
            }
            product != null && product.gearType == 2 -> {
                rechargeAmount = product.realPrice
                paymentAmount = product.realPrice
                couponName = "普通订阅"
                couponAmount = 0.0
            }
            else -> {
                rechargeAmount = product?.realPrice ?: 0.0
                paymentAmount = product?.realPrice ?: 0.0
                couponName = ""
                couponAmount = 0.0
            }
        }

        SensorLog.instance.logger().logRechargeClick(
            page = "my_membership",
            session_id = ServiceLocator.get(MembershipStatusListener::class.java)?.sourceTag() ?: "",
            layer = product?.layerId ?: "",
            grow_type = product?.groupId ?: "",
            recharge_type = if (product?.gearType == 2 || product?.gearType == 3) "sub" else "recharge",
            recharge_activity = product?.activityId ?: "",
            recharge_activity_text = product?.activityTitle ?: "",
            recharge_gear = product?.id ?: "",
            product_id = product?.productId ?: "",
            coins = product?.coins ?: 0,
            bonus = product?.bonus ?: 0,
            free_times = product?.defaultGear == 1,
            goods_name = commodityName,
            sale_name = couponName,
            recharge_amount = rechargeAmount,
            coupon_amount = couponAmount,
            payment_amount = paymentAmount,
        )
    }

    fun reloadData() {
        // Same reload as the network-error retry; the result is handled by the observer.
        viewModel.loadMembershipCenter(channelType)
    }

    fun showState(state: Int) {
        // STATE_ERROR and STATE_NET_ERROR have their own views; any other value shows the empty
        // message.
        when (state) {
            STATE_ERROR -> binding.statusView.showError()
            STATE_NET_ERROR -> binding.statusView.showErrorState(1)
            else -> binding.statusView.showEmpty(getString(R.string.str_there_are_no_reward_tasks_currently))
        }
        // Hides everything that showContent makes visible, so only the status view remains.
        binding.layoutHeader.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        binding.llContent.visibility = View.GONE
    }

    private fun onExchangeResult(it: PointsExchangeResult?) {
        // A null result is reported the same way as an unknown result code.
        if (it == null) {
            ToastUtil.show(getString(R.string.str_the_network_seems_unstable))
            return
        }
        when (it.exchangeResult) {
            0 -> {
                ToastUtil.show(getString(R.string.str_mymem_redemption_toast_3))
                // Event 10002 is also one of the codes onEvent reloads on, so a successful
                // redemption refreshes the page.
                EventBus.get().post(
                    EventMessage(10002),
                )
            }
            1 -> ToastUtil.show(getString(R.string.str_mymem_redemption_toast_1))
            2 -> ToastUtil.show(getString(R.string.str_mymem_redemption_toast_2))
            else -> ToastUtil.show(getString(R.string.str_the_network_seems_unstable))
        }
    }

    override fun onSelectionChanged(productIndex: Int, privilegeIndex: Int) {
        // productIndex waits for the next purchase, while the privilege index is pushed to the
        // privileges component at once.
        this.productIndex = productIndex
        this.privilegeIndex = privilegeIndex
        privilegesComponent?.selectPrivilege(privilegeIndex)
    }

    override fun onEvent(event: EventMessage?) {
        super.onEvent(event)
        // Only these three codes reload; other events are left to the base class.
        when (event?.code) {
            10053, 10002, 10090,
            -> viewModel.loadMembershipCenter(channelType)
        }
    }

    companion object {
        /**
         * showState falls back to the empty view for any value other than these two.
         */
        private const val STATE_ERROR = 0
        private const val STATE_NET_ERROR = 1
    }
}
