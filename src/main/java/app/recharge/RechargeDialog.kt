/*
 * Shows a bottom-sheet recharge dialog that lists payment tiers in a RecyclerView built through
 * RechargeListController. Data arrives through bindUnlockData or bindRechargeInfo. Each one builds
 * a RechargeContext into orderInfo, sizes the window from the payment list, rebuilds the recycler
 * with setupRecycler, sets the tip text, then hands items to the controller and records its
 * selected item. bindRechargeInfo reads unlockData and paymentList left by an earlier
 * bindUnlockData, so calling it first gives null fields and an empty list. A tier click stores
 * selectedInfo and forwards it to listener.onRecharge. Showing and dismissing switch the host
 * activity's navigation bar style and window background.
 */
package app.recharge

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AccountService
import app.base.BaseDialog
import app.dimen.DimenUtils as DensityUtils
import locator.ServiceLocator
import app.util3.ResourceUtils
import app.util3.ScreenUtils
import app.util3.ThemeHelper
import app.util3.dp
import com.gyf.immersionbar.ImmersionBar
import com.lib.data.BillingParamsInfo
import com.lib.data.PurchaseScene
import com.lib.data.RechargeInfo
import com.lib.data.UnlockData
import com.obvenor.drama.R
import com.obvenor.drama.recharge.RechargeCoinMergeAdapter
import com.obvenor.drama.recharge.RechargeCompositeItemDecoration
import com.obvenor.drama.recharge.RechargeFooterAdapter
import com.obvenor.drama.recharge.RechargeMembershipAdapter
import com.obvenor.drama.recharge.RechargeUiOrder
import com.obvenor.drama.view.itemdecoration.RechargeItemDecoration
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import kotlin.math.ceil

class RechargeDialog(
    private val mContext: Context,
    val isSingleColumn: Boolean,
    val listener: RechargeListener,
    private val purchaseSceneType: String,
    private val pos: Int,
) : BaseDialog(mContext, R.style.bottom_dialog_press), AdAvailability {

    /**
     * Height cap for the sheet. Only the last branch of updateSheetHeight writes it, so it stays 0
     * until that branch has run.
     */
    var maxHeight = 0

    // 存储当前选中的档位数据
    private var selectedGear: BillingParamsInfo? = null

    var topLayout: ConstraintLayout? = null
    var bottomLayout: ConstraintLayout? = null
    var closeButton: ImageView? = null
    var tipText: TextView? = null
    var scrollView: NestedScrollView? = null
    var recyclerView: RecyclerView? = null

    /**
     * Stored by bindUnlockData and also read by bindRechargeInfo for the chapter index, balance,
     * price and tips.
     */
    var unlockData: UnlockData? = null
    /**
     * Only bindUnlockData replaces it, with nulls dropped. setupRecycler, getUiOrder and
     * hasVipGear all read this list.
     */
    private var paymentList: List<BillingParamsInfo> = emptyList()
    /**
     * setupRecycler replaces it with the value returned by bind and dereferences it with !!, so it
     * must stay non-null.
     */
    var rechargeAdapterHelper: RechargeListController? = RechargeListController()
    /**
     * This class assigns it only in the item click callback, and hasPendingPurchase reports true
     * once it is set.
     */
    var selectedInfo: BillingParamsInfo? = null
    // 进入页面默认是否展开由配置决定
    var defaultExpanded: Boolean = BuildConfig.isDefaultExpanded(pos)

    /**
     * Seeded from defaultExpanded in bindViews, updated by the controller's onCheckedChange, and
     * reset on dismiss. setupRecycler passes its negation as isPreferMembership.
     */
    var expanded: Boolean = false

    init {
        setContentView(R.layout.dialog_suggestion)
    }

    override fun isDialogShowing() = isShowing

    /**
     * Event 10098 is posted only while the dialog is showing, so a second dismiss on a hidden
     * dialog sends nothing.
     */
    override fun dismiss() {
        if (isShowing) {
            // 用户关闭弹窗时发送通知事件
            RxBus.getDefault().post(BusEvent(10098))
        }
        expanded = false
        // After the base dismiss, the navigation bar and grey background are restored in light
        // mode, reversing what the show listener set.
        super.dismiss()
        (mContext as? Activity)?.window?.let { window ->
            ThemeHelper.lightNavigationBar(false, window)
            if (!ThemeHelper.isDarkMode()) {
                window.setBackgroundDrawableResource(R.color.color_grey)
            }
        }
    }

    /**
     * A Dialog holds one dismiss listener, so each call replaces the callback set by the previous
     * one.
     */
    override fun setDismissCallback(callback: () -> Unit) {
        setOnDismissListener {
            callback()
        }
    }

    override fun bindRechargeInfo(
        from: String,
        rechargeInfo: RechargeInfo?,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterNumber: String,
        dimBackground: Boolean,
    ) {
        // A dimmed background uses 0.6 of the dim, otherwise the dim is turned off entirely.
        if (dimBackground) {
            window?.setDimAmount(0.6f)
        } else {
            window?.setDimAmount(0.0f)
        }
        // orderInfo is rebuilt only when the list is non-null. The balance adds coins and bonus
        // from unlockData, for example 30 and 5 give "35". With no unlockData the index and price
        // become "null" and the balance "0".
        rechargeInfo?.paymentList?.let {
            orderInfo = RechargeContext(
                from = from,
                routeSource = ServiceLocator.get(AccountService::class.java)?.getCurrentPageName() ?: "",
                purchaseSceneType = purchaseSceneType,
                bookId = bookId,
                bookName = bookName,
                chapterId = chapterId,
                chapterNumber = "${unlockData?.currentIndex}",
                tvBalanceStr = ((unlockData?.coins ?: 0) + (unlockData?.bonus ?: 0)).toString(),
                tvNeedEpisodes = "${unlockData?.price}",
                tips = unlockData?.tips ?: "",
            )
            // Sizing uses this rechargeInfo list, while setupRecycler below binds the stored
            // paymentList.
            updateSheetHeight(it)
        }
        setupRecycler()

        tipText?.isVisible = true
        // An empty purchaseSceneType selects the new-user VIP tip.
        tipText?.text = context.getString(if (purchaseSceneType != "") R.string.rechargedialog_tips_vip else R.string.rechargedialog_tips_vip_new)

        rechargeInfo?.paymentList?.let {
            // With isSetSelection true the controller chooses a selected item, which is then
            // copied into selectedGear before exposure is reported.
            rechargeAdapterHelper?.setItems(it, isSetSelection = true)
            rechargeAdapterHelper?.findSelectedItem()?.let { selectedGear ->
                setSelectedGear(selectedGear)
            }
            rechargeAdapterHelper?.reportExposure()
        }
        // 重置滚动位置到顶部
        scrollView?.scrollTo(0, 0)
    }


    override fun bindViews() {
        topLayout = findViewById(R.id.top_layout)
        bottomLayout = findViewById(R.id.bottom_layout)
        closeButton = findViewById(R.id.suggestion_btn_close)
        tipText = findViewById(R.id.tv_suggestion)
        scrollView = findViewById(R.id.sv_suggestion)
        // The scroll view is kept so that every bind can scroll back to the top.
        recyclerView = findViewById(R.id.rc_suggestion)
        // 进场默认展开状态（按配置）
        expanded = defaultExpanded
    }

    /**
     * The top layout works as the outside area, and a tap on it closes the dialog like the close
     * button does.
     */
    override fun bindListeners() {
        topLayout?.setOnClickListener {
            if (isShowing) {
                dismiss()
            }

        }
        // The empty listener makes the bottom layout handle its own clicks.
        bottomLayout?.setOnClickListener {
            // 消费点击事件
        }
        closeButton?.setOnClickListener {
            if (isShowing) {
                dismiss()
            }

        }
        // In light mode, showing switches to a light navigation bar and the sheet background, and
        // dismiss undoes both.
        setOnShowListener {
            (mContext as? Activity)?.window?.let { window ->
                ThemeHelper.lightNavigationBar(true, window)
                if (!ThemeHelper.isDarkMode()) {
                    window.setBackgroundDrawableResource(R.color.bottom_sheet_bg)
                }
            }
        }
    }


    override fun adjustWindow() {
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.apply {
            // Width is the full display width. Writing attributes back is what applies them to the
            // window, and updateSheetHeight later overwrites this height.
            width = context.resources.displayMetrics.widthPixels
            // The sheet takes 82% of screen height minus the ImmersionBar.getNavigationBarHeight value. For example, 2000 px
            // gives 1640 px before that subtraction.
            height = (context.resources.displayMetrics.heightPixels * 0.82).toInt() - ImmersionBar.getNavigationBarHeight(mContext)
        }?.let { window?.attributes = it }

    }


    override fun onLayoutReady() {
    }


    override fun bindUnlockData(unlockData: UnlockData?, albumId: String?, bookId: String, bookName: String?,
                                localFailTip: String?) {
        // 更新数据
        this.albumId = albumId
        this.unlockData = unlockData
        // The album path uses the fixed from and route values "book_ablum" and puts albumId into
        // chapterId.
        orderInfo = RechargeContext(
            from = "book_ablum",
            routeSource = "book_ablum",
            purchaseSceneType = purchaseSceneType,
            bookId = bookId,
            bookName = bookName ?: "",
            chapterId = albumId ?: "",
            chapterNumber = "${unlockData?.currentIndex}",
            tvBalanceStr = ((unlockData?.coins ?:0) +(unlockData?.bonus ?: 0)).toString(),
            tvNeedEpisodes = "${unlockData?.price}",
            tips = unlockData?.tips ?: "",
            localFailTip = localFailTip ?: "",
            sectionId = unlockData?.sectionId,
            buttonTitle = unlockData?.buttonTitle,
            buttonPos = unlockData?.buttonPos
            )
        unlockData?.paymentList?.let {
           // Nulls are filtered out before sizing, the same as for the stored paymentList.
           updateSheetHeight(it.filterNotNull())
        }
        paymentList = unlockData?.paymentList?.filterNotNull() ?: emptyList()
        // 更新RecyclerView
        setupRecycler()

        // 更新提示文本
        tipText?.isVisible = true
        // Only isVipTheater == 1 shows the VIP tip. Any other value shows the balance tip.
        if (unlockData?.isVipTheater == 1) {
            tipText?.text = context.getString(if (purchaseSceneType != "") R.string.rechargedialog_tips_vip else R.string.rechargedialog_tips_vip_new)
        } else {
            tipText?.text = context.getString(R.string.vip_coins_tip_balance)
        }
        // 重置滚动位置到顶部
        scrollView?.scrollTo(0, 0)

        // Items go in after setupRecycler has bound the controller, then the selected item is
        // recorded and exposure is reported.
        rechargeAdapterHelper?.setItems(paymentList, isSetSelection = true)
        rechargeAdapterHelper?.findSelectedItem()?.let { selectedGear ->
            setSelectedGear(selectedGear)
        }
        rechargeAdapterHelper?.reportExposure()
    }
 

    override fun getPaymentList(): List<BillingParamsInfo> {
        return paymentList
    }

    /**
     * True once any tier has been clicked.
     */
    override fun hasPendingPurchase(): Boolean = selectedInfo != null

    override fun hasVipGear(): Boolean {
        // For this check a VIP tier is one with gearType 2.
        return paymentList.any { it.gearType == 2 }
    }

    fun setupRecycler() {
        // bind receives orderInfo, the current paymentList and the order from getUiOrder. Its
        // result becomes the controller used from here on. A click both records the tier and
        // forwards it to the listener.
        rechargeAdapterHelper =
            rechargeAdapterHelper!!.bind(
                mContext,
                orderInfo,
                paymentList,
                order = getUiOrder(),
                source = 1,
                isSubscriptionMode = isSingleColumn,
                isPreferMembership = !expanded,
                onItemClick = { info ->
                    selectedInfo = info
                    listener.onRecharge(info)
                },
                onCheckedChange = {
                    expanded = it
                },
            )

        if (isSingleColumn) {
            recyclerView?.apply {
                layoutManager = LinearLayoutManager(context)
                // The guard adds the spacing decoration only once, so repeated binds do not stack
                // spacing.
                if (itemDecorationCount == 0) {
                    addItemDecoration(RechargeItemDecoration(
                        ResourceUtils.getDimension(R.dimen.recharge_item_spacing).toInt(),
                        ResourceUtils.getDimension(R.dimen.recharge_item_gap).toInt(),
                    ))
                }
            }
        } else {
            recyclerView?.apply {
                // The multi-column path takes its layout manager from the controller's layout
                // holder and falls back to a linear one.
                layoutManager = rechargeAdapterHelper?.getLayoutHolder()?.layoutManager ?: LinearLayoutManager(context)
                val layoutHolder = rechargeAdapterHelper?.getLayoutHolder()
                layoutManager = layoutHolder?.layoutManager ?: LinearLayoutManager(context)

                val adapters = layoutHolder?.concatAdapter?.adapters ?: emptyList()
                if (adapters.isNotEmpty()) {
                    
                    var membershipTopSpacingReal = 0
                    var coinTopSpacingReal = 0
                    var footerTopSpacingReal = 0
                    // Spacing depends on which block comes first. With coins first the values are
                    // membership 10dp, coins 0, footer 8dp, otherwise 6dp, 6dp and 10dp.
                    if(rechargeAdapterHelper?.isCoinsFirst() == true){
                        membershipTopSpacingReal = DensityUtils.dp2px(context, 10.0f)
                        coinTopSpacingReal =  0
                        footerTopSpacingReal = DensityUtils.dp2px(context, 8.0f)
                    }else{
                        membershipTopSpacingReal = DensityUtils.dp2px(context, 6.0f)
                        coinTopSpacingReal = DensityUtils.dp2px(context, 6.0f)
                        footerTopSpacingReal = DensityUtils.dp2px(context, 10.0f)
                    }
                    val compositeDecoration = RechargeCompositeItemDecoration()
                    // Each child of the concat adapter is matched by type. Only the membership
                    // adapter also gets an item gap, and other adapter types get no spacing.
                    adapters.forEach { adapter ->
                        when (adapter) {
                            is RechargeCoinMergeAdapter -> compositeDecoration.setTopSpacing(
                                adapter,
                                topSpacingReal = coinTopSpacingReal
                            )
                            is RechargeMembershipAdapter -> {
                                compositeDecoration.setTopSpacing(
                                    adapter,
                                    topSpacingReal = membershipTopSpacingReal
                                )
                                compositeDecoration.setItemGap(
                                    adapter,
                                    ResourceUtils.getDimension(R.dimen.recharge_item_spacing).toInt(),
                                    0,
                                    0
                                )
                            }
                            is RechargeFooterAdapter -> compositeDecoration.setTopSpacing(
                                adapter,
                                topSpacingReal = footerTopSpacingReal
                            )
                        }
                    }
                    addItemDecoration(compositeDecoration)
                }
            }
        }

        // The adapter is attached last, and both column modes take it from the holder's concat
        // adapter.
        recyclerView?.adapter = rechargeAdapterHelper?.getLayoutHolder()?.concatAdapter
    }


    override fun showDialog() {
        show()
    }

    /**
     * Picks the height in order. The interactive-option scene gets 422dp. Otherwise, if any tier
     * has gearType 0, the height is 82% of the real screen width minus the navigation bar.
     * Otherwise it is the estimate below, capped at maxHeight. For example, tiers with subType 1
     * then 0 give 172dp + (160 + 12)dp = 344dp. No gearType-0 rows remain, since rowCount is 0 and
     * (0 - 1) / 2 truncates to 0. Adding 53dp then gives 397dp.
     */
    private fun updateSheetHeight(paymentList: List<BillingParamsInfo>) {
        // 判断是否有专属档位 
        val hasVipGear = paymentList.any { it.gearType == 0 }

        var totalHeight = 0
        // 直接计算 paymentList 的高度，根据子类型的不同使用不同高度
        if (!hasVipGear) {
            var vipGearCount = 0
            paymentList.forEachIndexed { index, payment ->
                if (payment.gearType == 0) {
                    vipGearCount++
                } else {
                    // 子类型非0的档位高度172dp
                    if (payment.subType != 0) {
                        totalHeight += 172.dp.toInt()
                        // 非首个 增加12dp间距
                        if (index != 0 && index != paymentList.size) {
                            totalHeight += 12.dp.toInt()
                        }
                    } else {
                        // 子类型为0的档位高度160dp
                        totalHeight += 160.dp.toInt() // 高度
                        // 非首个 增加12dp间距
                        if (index != 0 && index != paymentList.size) {
                            totalHeight += 12.dp.toInt()
                        }
                    }
                }
            }
            // 处理档位，每行2个
            val rowCount = ceil(vipGearCount.toDouble() / 2).toInt()
            val itemHeight = 71.dp.toInt() // 每个item的高度
            val rowSpacing = 12.dp.toInt() // 行间距

            // 计算总高度
            totalHeight += rowCount * itemHeight + (vipGearCount - 1) / 2 * rowSpacing
            totalHeight += 53.dp.toInt()
        }

        val window = window
        val defaultDisplay = window?.windowManager?.defaultDisplay
        val attr = window?.attributes

        if (attr != null && defaultDisplay != null) {
            attr.width = defaultDisplay.width
            // 设置弹窗的高度
            if (purchaseSceneType == PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType) {
                attr.height =   422.dp.toInt()
            } else if (hasVipGear) {
                attr.height =
                    (0.82 * ScreenUtils.getRealWidth()).toInt() - ImmersionBar.getNavigationBarHeight(mContext)
            } else {
                // The cap is 76% of the real screen width plus 49dp, and a shorter estimate is
                // used as it stands.
                maxHeight = (ScreenUtils.getRealWidth() * 0.76).toInt() + 49.dp
                if (totalHeight < maxHeight) {
                    attr.height = totalHeight
                } else {
                    attr.height = maxHeight
                }
            }
        }
        // Writing the attributes back applies the new size.
        window?.attributes = attr
    }

    private fun setSelectedGear(gear: BillingParamsInfo) {
        selectedGear = gear
    }


    /**
     * Set by bindUnlockData.
     */
    var albumId: String? = null
    /**
     * Replaced by each bind and passed to the controller in setupRecycler.
     */
    var orderInfo: RechargeContext? = null
    override fun getPurchaseSceneType(): String {
        return purchaseSceneType
    }

    fun getUiOrder(): RechargeUiOrder {
        // COINS_FIRST needs a gearType 0 or 1 tier before the first gearType 2 or 3 tier. For
        // example, types [1, 2] give 0 < 1, so coins come first. Types [1] leave vipFirstIndex at
        // -1, so the result is MEMBER_FIRST, as it is for an empty list.
        val coinFirstIndex = paymentList.indexOfFirst { it.gearType in listOf(0, 1)  }
        val vipFirstIndex = paymentList.indexOfFirst { it.gearType in listOf(2, 3) }
        val res =  if (coinFirstIndex >= 0 && coinFirstIndex < vipFirstIndex) {
            RechargeUiOrder.COINS_FIRST
        } else {
            RechargeUiOrder.MEMBER_FIRST
        }
        return res
    }

}
