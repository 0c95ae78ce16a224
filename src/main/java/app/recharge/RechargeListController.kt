/*
 * Builds and feeds the RecyclerView list of a recharge screen, splitting billing items into a coin
 * section (gear types 0 and 1) and a membership section (gear types 2 and 3). bind must run first:
 * it uses its list to decide which section adapters exist, orders them by RechargeUiOrder with a
 * footer last, and wraps them in a ConcatAdapter held by a ListLayoutHolder. setItems then
 * rebuilds allItems, picks one default selection and pushes each section's items to its adapter.
 * allItems also drives exposure tracking in reportExposure and onItemShown. Both skip header rows
 * and share the same price and label logic.
 */
package app.recharge

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apperror.ErrorInfo as PaymentErrorInfo
import app.util3.containsUnpaid
import app.util3.markPlaceholders
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.recharge.RechargeCoinMergeAdapter
import com.obvenor.drama.recharge.RechargeFooterAdapter
import com.obvenor.drama.recharge.RechargeMembershipAdapter
import com.obvenor.drama.recharge.RechargeUiOrder
import org.json.JSONObject
import java.lang.ref.WeakReference

class RechargeListController {
    /**
     * Held weakly so the controller does not keep the screen's context alive; setItems does
     * nothing once it has been cleared.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Source of the book, chapter and button fields in every tracking event; when null, no item
     * event is reported.
     */
    private var trackingContext: RechargeContext? = null
    /**
     * The value 2 makes setItems insert section headers and makes tracking report the top up
     * center scene.
     */
    private var entrySource = 0
    private var subscriptionMode = false
    private var order = RechargeUiOrder.COINS_FIRST
    private var preferMembership = false
    /**
     * Full display list, including header rows. membershipItems and coinItems are re-derived from
     * it and never hold headers, since gear 100 matches neither split.
     */
    private val allItems = mutableListOf<BillingParamsInfo>()
    private val membershipItems = mutableListOf<BillingParamsInfo>()
    private val coinItems = mutableListOf<BillingParamsInfo>()
    private var coinAdapter: RechargeCoinMergeAdapter? = null
    private var membershipAdapter: RechargeMembershipAdapter? = null
    private var footerAdapter: RechargeFooterAdapter? = null
    private var layoutHolder: ListLayoutHolder? = null
    /**
     * Last item chosen by default or by click; getSelectedItem returns it, while findSelectedItem
     * scans the isSelect flags instead.
     */
    private var selectedItem: BillingParamsInfo? = null

    // Gear type of the section header rows inserted into the list.
    private val placeholderGear = 100

    /**
     * Stores the settings, creates the adapters and returns this for chaining. It puts no items
     * into any adapter, so setItems must follow. A section gets an adapter only if this list has
     * items of its gear types, and setItems later updates only adapters that exist.
     */
    fun bind(
        context: Context,
        rechargeContext: RechargeContext?,
        list: List<BillingParamsInfo>,
        order: RechargeUiOrder,
        source: Int,
        isSubscriptionMode: Boolean,
        isPreferMembership: Boolean,
        onItemClick: (BillingParamsInfo) -> Unit,
        onCheckedChange: ((Boolean) -> Unit)?,
    ): RechargeListController {
        trackingContext = rechargeContext
        contextRef = WeakReference(context)
        entrySource = source
        subscriptionMode = isSubscriptionMode
        this.order = order
        preferMembership = isPreferMembership

        // Items with a gear type outside 0 to 3 fall into neither section.
        membershipItems.clear()
        coinItems.clear()
        list.forEach {
            when (it.gearType) {
                0, 1 -> {
                    coinItems.add(it)
                }

                2, 3 -> {
                    membershipItems.add(it)
                }
            }
        }

        // Adapter order sets row order: for MEMBER_FIRST, membership rows come before coin rows,
        // and the footer is always last.
        val adapters = mutableListOf<RecyclerView.Adapter<*>>()
        when (order) {
            RechargeUiOrder.MEMBER_FIRST -> {
                addMembershipSection(context, source, rechargeContext, adapters, onItemClick)
                addCoinSection(
                    context,
                    order,
                    rechargeContext,
                    preferMembership,
                    adapters,
                    onCheckedChange,
                    onItemClick
                )
                addFooterAdapter(context, rechargeContext, adapters)
            }

            RechargeUiOrder.COINS_FIRST -> {
                addCoinSection(
                    context,
                    order,
                    rechargeContext,
                    preferMembership,
                    adapters,
                    onCheckedChange,
                    onItemClick
                )
                addMembershipSection(context, source, rechargeContext, adapters, onItemClick)
                addFooterAdapter(context, rechargeContext, adapters)
            }
        }

        val adapter = ConcatAdapter(adapters)
        layoutHolder = ListLayoutHolder(adapter, LinearLayoutManager(context))
        return this
    }

    fun getLayoutHolder(): ListLayoutHolder? = layoutHolder

    fun isCoinsFirst(): Boolean = order == RechargeUiOrder.COINS_FIRST

    fun getSelectedItem(): BillingParamsInfo? = selectedItem

    /**
     * With isSetSelection false, the new data is appended to what allItems already holds instead
     * of replacing it.
     */
    fun setItems(
        data: List<BillingParamsInfo>,
        isSetSelection: Boolean,
    ) {
        // If the context was collected, the call returns before touching any list.
        val context = contextRef?.get() ?: return
        if (isSetSelection) {
            allItems.clear()
        }

        // In the top up center outside subscription mode, a header row is placed before the first
        // membership item and before the first coin item, in data order; for example, gears [0, 2,
        // 1] become [coin header, 0, sub header, 2, 1].
        if (entrySource == 2 && !subscriptionMode) {
            var hasSub = false
            var hasCoin = false
            data.forEach {
                if (it.gearType == 2 ||
                    it.gearType == 3
                ) {
                    if (!hasSub) {
                        allItems.add(
                            BillingParamsInfo(
                                gearType = placeholderGear,
                                specialGearTitle = context.getString(R.string.drawer_subscribe_title).uppercase(),
                                titleTypeIsSub = true,
                            )
                        )
                        hasSub = true
                    }
                } else if (it.gearType == 0 ||
                    it.gearType == 1
                ) {
                    if (!hasCoin) {
                        allItems.add(
                            BillingParamsInfo(
                                gearType = placeholderGear,
                                specialGearTitle = context.getString(R.string.drawer_auto_refill).uppercase(),
                                titleTypeIsSub = false,
                            )
                        )
                        hasCoin = true
                    }
                }
                allItems.add(it)
            }
        } else {
            allItems.addAll(data)
        }

        // This removal runs after header insertion and takes every gear 3 item out of allItems,
        // and so out of both sections.
        allItems.removeAll { isCoinSubscriptionGear(it) }
        // The callback goes to onItemShown, which reports the item through reportPurchaseItem
        // unless trackingContext is null; reportPurchaseItem then ignores header rows.
        markPlaceholders(allItems, placeholderGear) { item ->
            onItemShown(item)
        }

        // The first item with defaultGear 1 wins; the break keeps the selection to one item even
        // if several carry the flag.
        var hasDefaultSelect = false
        for (i in allItems.indices) {
            if (allItems[i].defaultGear == 1) {
                allItems[i].isSelect = true
                selectedItem = allItems[i]
                hasDefaultSelect = true
                break
            }
        }

        membershipItems.clear()
        coinItems.clear()
        allItems.forEach { item ->
            when (item.gearType) {
                0, 1 -> {
                    coinItems.add(item)
                }

                2, 3 -> {
                    membershipItems.add(item)
                }
            }
        }

        // The fallback picks only from the preferred section: with preferMembership true and no
        // membership items, no item is marked and selectedItem keeps its previous value.
        if (!hasDefaultSelect) {
            val defaultMembership = membershipItems.firstOrNull()
            val defaultCoin = coinItems.firstOrNull()
            if (preferMembership) {
                defaultMembership?.let {
                    it.isSelect = true
                    selectedItem = it
                }
            } else {
                defaultCoin?.let {
                    it.isSelect = true
                    selectedItem = it
                }
            }
        }

        // A null adapter means bind saw no items for that section, so those items are not shown.
        membershipAdapter?.setItems(membershipItems)
        coinAdapter?.setItems(coinItems)

        // The footer is refreshed only when hasItems, through containsUnpaid on allItems, returns
        // true.
        if (hasItems()) {
            footerAdapter?.refreshFooter()
        }
    }

    /**
     * Sends one stats event per non-header item in allItems. When trackingContext is null,
     * return@forEach skips each item, so nothing is sent.
     */
    fun reportExposure() {
        val exposed = allItems.filter { it.gearType != placeholderGear }
        exposed.forEach { item ->
            val prices = computePriceInfo(item)
            val realPrice = prices.first
            val payPrice = prices.second
            val salesPromotion = prices.third
            val promotionName = prices.fourth

            val ctx = trackingContext ?: return@forEach
            SensorLog.getInstance().reportStatsDefaults(
                ctx.from,
                ctx.routeSource,
                ctx.bookId,
                ctx.bookName,
                ctx.chapterId,
                ctx.chapterNumber,
                item.layerId.orEmpty(),
                item.groupId.orEmpty(),
                if (item.gearType in listOf(2, 3)) "sub" else "recharge",
                item.activityId,
                item.activityTitle,
                item.id,
                item.productId,
                payPrice,
                item.coins,
                item.bonus,
                item.skuPriceCurrencyCode,
                item.getLocalCurrencySymbol(),
                item.getLocalPriceNoSymbol(),
                when (item.gearType) {
                    // Gear 3 and gear 2 each get a fixed package label; other gears get an empty
                    // string.
                    3 -> "金币包订阅"

                    2 -> "VIP订阅"

                    else -> ""
                },
                when {
                    // The scene checks run in order: top up center wins over subscription mode,
                    // which wins over the member_points origin.
                    entrySource == 2 -> "top up center"
                    subscriptionMode -> "subscription"
                    ctx.from == "member_points" -> "points"
                    else -> "mixture"
                },
                promotionName,
                realPrice,
                salesPromotion,
                ctx.purchaseSceneType,
                s21 = ctx.chapterType,
                integer = ctx.sectionId,
                s22 = ctx.buttonTitle,
                integer1 = ctx.buttonPos,
            )
        }
    }

    fun hasItems(): Boolean = allItems.containsUnpaid()

    /**
     * Code sent with the coin section show log: "1" for COINS_FIRST, "2" for MEMBER_FIRST.
     */
    fun getOrderCode(): String {
        return if (order == RechargeUiOrder.COINS_FIRST) "1" else "2"
    }

    /**
     * Reads the isSelect flags in allItems instead of the selectedItem field, returning the first
     * flagged item or null.
     */
    fun findSelectedItem(): BillingParamsInfo? = allItems.firstOrNull { it.isSelect }

    private fun isCoinSubscriptionGear(it: BillingParamsInfo): Boolean =
        it.gearType == 3

    private fun onItemShown(item: BillingParamsInfo) {
        trackingContext?.let { ctx -> reportPurchaseItem(item, ctx) }
    }

    /**
     * Clears the selection in the other section's adapter so that at most one section shows a
     * selection. It then records the item and forwards it to the caller's callback.
     */
    private fun selectItem(
        onItemClick: (BillingParamsInfo) -> Unit,
        item: BillingParamsInfo,
        membershipMode: Boolean,
    ) {
        if (membershipMode) {
            coinAdapter?.clearSelection()
        } else {
            membershipAdapter?.clearSelection()
        }
        selectedItem = item
        onItemClick(item)
    }

    private fun addMembershipSection(
        context: Context,
        source: Int,
        rechargeContext: RechargeContext?,
        adapters: MutableList<RecyclerView.Adapter<*>>,
        onItemClick: (BillingParamsInfo) -> Unit,
    ) {
        // The adapter is created and added only when membershipItems is non-empty at bind time.
        if (membershipItems.isNotEmpty()) {
            membershipAdapter = RechargeMembershipAdapter(context, source, rechargeContext).apply {
                setOnItemClick { item ->
                    selectItem(onItemClick, item, true)
                }
            }
            adapters.add(membershipAdapter!!)
        }
    }

    private fun addCoinSection(
        context: Context,
        uiOrder: RechargeUiOrder,
        rechargeContext: RechargeContext?,
        isPreferMembership: Boolean,
        adapters: MutableList<RecyclerView.Adapter<*>>,
        onCheckedChange: ((Boolean) -> Unit)?,
        onItemClick: (BillingParamsInfo) -> Unit,
    ) {
        if (coinItems.isNotEmpty()) {
            coinAdapter = RechargeCoinMergeAdapter(
                context = context,
                order = uiOrder,
                rechargeContext = rechargeContext,
                preferMembership = isPreferMembership,
                onCheckedChange = { checked ->
                    onCheckedChange?.invoke(checked)
                },
                onItemClick = { item ->
                    selectItem(onItemClick, item, false)
                },
            )
            adapters.add(coinAdapter!!)
            // Logged each time bind builds a coin section, with the current order code.
            SensorLog.getInstance().logFoldCoinSellShow(getOrderCode())
        }
    }

    private fun addFooterAdapter(
        context: Context,
        rechargeContext: RechargeContext?,
        adapters: MutableList<RecyclerView.Adapter<*>>,
    ) {
        // A footer adapter is created on every bind, whatever the items.
        footerAdapter = RechargeFooterAdapter(context, rechargeContext)
        adapters.add(footerAdapter!!)
    }

    /**
     * Returns the real price, paid price, discount and promotion name. The paid price is
     * promotionPrice only for subType 3 or 4 with a non-null promotionPrice; otherwise it is
     * realPrice. For example, realPrice 10.0, subType 3 and promotionPrice 6.0 give (10.0, 6.0,
     * 4.0, subType 3 label), while subType 1 gives a discount of 0.0.
     */
    private fun computePriceInfo(item: BillingParamsInfo): Quad<Double, Double, Double, String> {
        val realPrice = item.realPrice
        val payPrice =
            (if (item.subType in listOf(3, 4)) item.promotionPrice else null) ?: realPrice
        val salesPromotion = realPrice - payPrice
        // subType labels take precedence. Gear 2 items without subType 3 or 4 get the plain
        // subscription label, and all others get an empty name.
        val promotionName = when (item.subType) {
            3 -> "首期折扣"
            4 -> "订阅管理复订折扣"
            else -> if (item.gearType == 2) "普通订阅" else ""
        }
        return Quad(realPrice, payPrice, salesPromotion, promotionName)
    }

    /**
     * Logs one item view and ignores header rows. The price field gets the paid price and
     * actual_payment gets the real price, matching the values reportExposure sends.
     */
    private fun reportPurchaseItem(info: BillingParamsInfo, ctx: RechargeContext) {
        if (info.gearType == placeholderGear) return
        val prices = computePriceInfo(info)
        val realPrice = prices.first
        val payPrice = prices.second
        val salesPromotion = prices.third
        val promotionName = prices.fourth

        SensorLog.getInstance().logPurchaseItem(
            from = ctx.from,
            routeSource = ctx.routeSource,
            bookId = ctx.bookId,
            bookName = ctx.bookName,
            chapterId = ctx.chapterId,
            chapterNumber = ctx.chapterNumber,
            layerId = info.layerId.orEmpty(),
            groupId = info.groupId.orEmpty(),
            purchaseType = if (info.gearType in listOf(2, 3)) "sub" else "recharge",
            operateId = info.activityId,
            operateName = info.activityTitle,
            purchaseId = info.id,
            productId = info.productId,
            price = payPrice,
            coins = info.coins,
            gift = info.bonus,
            localCurrency = info.skuPriceCurrencyCode,
            localSign = info.getLocalCurrencySymbol(),
            localPrice = info.getLocalPriceNoSymbol(),
            productPackage = when (info.gearType) {
                3 -> "金币包订阅"

                2 -> "VIP订阅"

                else -> ""
            },
            purchaseScene = when {
                entrySource == 2 -> "top up center"
                subscriptionMode -> "subscription"
                ctx.from == "member_points" -> "points"
                else -> "mixture"
            },
            salesPromotion = salesPromotion,
            discountInfomation = promotionName,
            actual_payment = realPrice,
        )

        // An error record carrying the item's currency fields is sent when the item's local currency is missing.
        if (info.skuPriceCurrencyCode.isNullOrEmpty() || info.getLocalCurrencySymbol().isNullOrEmpty()) {
        SensorLog.getInstance().trackAppError(
            PaymentErrorInfo().apply {
                errorType = "货币本地化失败"
                from = ctx.from
                // The item's identifiers and currency fields are serialized to a JSON string and
                // stored in params.
                JSONObject().apply {
                    put(
                        "purchase_type",
                        if (info.gearType == 2 ||
                            info.gearType == 3
                        ) "sub" else "recharge"
                    )
                    put("operate_id", info.activityId)
                    put("operate_name", info.activityTitle)
                    put("purchase_id", info.id)
                    put("product_id", info.productId)
                    put("local_currency", info.skuPriceCurrencyCode)
                    put("local_sign", info.getLocalCurrencySymbol())
                }.also { params = it.toString() }
            }, false
        )
        }
    }
}
