/*
 * Drives a two-column grid of recharge and subscription gears whose view is chosen by each entry's
 * gearType, with header rows of type 100 added when appId is 2 outside subscription mode.
 * updateItems merges the data, drops gearType 3 entries, picks the initial selection and rebinds
 * everything. Taps go through selectItem, which moves isSelect and sends an "updateSelect" payload
 * so item views only refresh their selection before the purchase listener fires. The logging
 * context from setPurchaseParams and the flag from setSubscriptionMode are shared state read by
 * both report methods and by bind, so both should be set before updateItems.
 */
package com.obvenor.drama.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apperror.ErrorInfo as AppErrorEvent
import app.util3.ListUtils
import app.util3.ListUtils as ListChecks
import app.util3.containsUnpaid
import app.util3.markPlaceholders
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.BaseRechargeItemView
import com.obvenor.drama.view.RechargeTitleView
import com.obvenor.drama.view.recharge.RechargeMixedSubItemView
import com.obvenor.drama.recharge.view.RechargeOneTimeItemViewV2 as RechargeOneTimeItemView
import com.obvenor.drama.view.recharge.RechargeOnlySubItemView
import org.json.JSONObject

/**
 * appId 2 selects the top up center layout with section headers, and the "top up center" points
 * type in both stats reports.
 */
class RechargeAdapter(private val context: Context, private val appId: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Live backing list: itemList returns this same instance. Entries carry mutable isSelect and
     * purchaseSceneType values that this adapter writes.
     */
    var items = mutableListOf<BillingParamsInfo>()
    /**
     * Read when updateItems runs and at each report; changing it does not rebuild rows already
     * built.
     */
    private var subscriptionMode = false

    fun selectItem(position: Int) {
        // 更新选择状态
        for (i in 0 until this.items.size) {
            // Every other item is cleared, so at most one stays selected; a position outside the
            // list leaves nothing selected. The payload below is handled by the three-argument
            // onBindViewHolder as a selection-only refresh instead of a full bind.
            items[i].isSelect = position == i
        }
        // 局部刷新选中状态 「updateSelect」
        notifyItemRangeChanged(0, items.size, "updateSelect")
    }

    // 返回当前选中项
    fun getSelectedItem(): BillingParamsInfo? {
        // Null when the list is empty or no entry has isSelect set; if several are set, the
        // earliest wins.
        if (ListChecks.isEmpty(items)) return null
        for (i in 0 until items.size) {
            if (items[i].isSelect) return items[i]
        }
        return null
    }

    fun hasValidItems(): Boolean {
        // Delegates to the containsUnpaid extension over the whole list, header rows included.
        return items.containsUnpaid()
    }

    /**
     * subViewType is the subscription gear view type, and onCreateViewHolder also routes type 3 to
     * that view. titleViewType tags header rows this adapter creates itself, so it must not match
     * any real gearType.
     */
    private val subViewType = 2
    private val titleViewType = 100

    // 记录日志 参数
    private var fromPage: String = ""
    /**
     * Logging context copied in by setPurchaseParams and read by both report methods;
     * purchaseScene is also written onto each item during bind.
     */
    private var routeSource: String = ""
    private var purchaseScene: String = ""
    private var bookId: String = ""
    private var bookName: String = ""
    private var chapterId: String = ""
    private var chapterNumber: String = ""
    /**
     * These four nullable values are forwarded only by reportItemsShow; reportPurchase does not
     * pass them.
     */
    private var channelTag: String? = null
    private var position: Int? = null
    private var extraTag: String? = null
    private var extraCount: Int? = null


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The raw gearType doubles as the view type, so header rows come back as 100.
        return items[position].gearType
    }

    /**
     * Sends one exposure stat per non-header item, in list order.
     */
    fun reportItemsShow() {
        if (items.isNotEmpty()) {
            for (i in items.indices) {// 数据埋点
                val item = items[i]
                if (item.gearType == titleViewType) continue
                val realPrice: Double
                val promotionPrice: Double
                val discount: Double
                val discountName: String
                // subType 3 and 4 are checked before gearType, so a discounted subscription
                // reports its promotion price: realPrice 10.0 and promotionPrice 4.5 give discount
                // 5.5. All other items report realPrice as both prices with zero discount, and
                // gearType 2 items get the plain subscription label.
                when {
                    item.subType == 3 -> {
                        realPrice = item.realPrice.toDouble()
                        promotionPrice = item.promotionPrice.toDouble()
                        discount = realPrice - promotionPrice
                        discountName = "首期折扣"
                    }

                    item.subType == 4 -> {
                        realPrice = item.realPrice.toDouble()
                        promotionPrice = item.promotionPrice.toDouble()
                        discount = realPrice - promotionPrice
                        discountName = "订阅管理复订折扣"
                    }

                    item.gearType == 2 -> {
                        realPrice = item.realPrice.toDouble()
                        promotionPrice = item.realPrice.toDouble()
                        discount = 0.0
                        discountName = "普通订阅"
                    }

                    else -> {
                        realPrice = item.realPrice.toDouble()
                        promotionPrice = item.realPrice.toDouble()
                        discount = 0.0
                        discountName = ""
                    }
                }
                SensorLog.getInstance().reportStatsDefaults(
                    fromPage,
                    routeSource,
                    bookId,
                    bookName,
                    chapterId,
                    chapterNumber,
                    items[i].layerId ?: "",
                    items[i].groupId ?: "",
                    if (item.gearType == 2 || item.gearType == 3) "sub" else "recharge",
                    item.activityId,
                    item.activityTitle,
                    item.id,
                    item.productId,
                    promotionPrice,
                    item.coins,
                    item.bonus,
                    item.skuPriceCurrencyCode,
                    item.localCurrencySymbol,
                    item.localPriceNoSymbol,
                    when {
                        item.gearType == 3 -> {
                            "金币包订阅"
                        }

                        item.gearType == 2 -> {
                            "VIP订阅"
                        }

                        else -> {
                            ""
                        }
                    },
                    when {
                        // Precedence: appId 2 beats subscription mode, which beats a member_points
                        // entry page; otherwise "mixture". reportPurchase repeats this chain.
                        appId == 2 -> {
                            "top up center"
                        }

                        subscriptionMode -> {
                            "subscription"
                        }
                        fromPage == "member_points" -> {
                            "points"
                        }
                        else -> {
                            "mixture"
                        }
                    },
                    discountName,
                    realPrice,
                    discount,
                    purchaseScene,
                    channelTag = channelTag,
                    position = position,
                    extraTag = extraTag,
                    extraCount = extraCount
                )
            }
        }
    }

    /**
     * Appends or replaces rows, then sets the initial selection and rebinds the whole list, hence
     * the lint suppression.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<BillingParamsInfo>, clearOldData: Boolean) {
        if (clearOldData) {
            items.clear()
        }
        // A header goes in front of the first subscription gear (type 2 or 3) and the first coin
        // gear (type 0 or 1), in order of first appearance; types [1, 0, 2] become [coins header,
        // 1, 0, vip header, 2]. The flags are local to this call, so the once-only check covers
        // only the rows passed in.
        if (appId == 2 && !subscriptionMode) { // 如果是top up center
            var hasVipTitle = false
            var hasThemeTitle = false
            for (i in newItems.indices) {
                if (newItems[i].gearType == 2 || newItems[i].gearType == 3) {
                    if (!hasVipTitle) {
                        hasVipTitle = true
                        items.add(
                            BillingParamsInfo(
                                specialGearTitle = context.getString(R.string.dx_recharge_vip).uppercase(),
                                titleTypeIsSub = true,
                                gearType = titleViewType,// 标题样式
                            )
                        )
                    }
                }
                if (newItems[i].gearType == 0 || newItems[i].gearType == 1) {
                    if (!hasThemeTitle) {
                        hasThemeTitle = true
                        items.add(
                            BillingParamsInfo(
                                specialGearTitle = context.getString(R.string.dx_recharge_coins)
                                    .uppercase(),
                                titleTypeIsSub = false,
                                gearType = titleViewType,// 标题样式
                            )
                        )
                    }
                }
                items.add(newItems[i])
            }
        } else {
            items.addAll(newItems)
        }
        // gearType 3 rows are dropped after merging, so they never reach display or the default
        // selection below.
        items.removeAll(
            predicate = {
                if (it.gearType == 3) {
                    return@removeAll true
                }
                return@removeAll false
            }
        )
        // markPlaceholders receives the merged list and the header type; any item it passes to the
        // callback is reported through reportPurchase.
        markPlaceholders(items, titleViewType) {
            reportPurchase(it)
        }
        // Only the first entry with defaultGear 1 is selected; isSelect values already set on kept
        // rows are not cleared.
        var hasDefaultGear = false
        for (i in items.indices) {
            if (items[i].defaultGear == 1) {
                items[i].isSelect = true
                hasDefaultGear = true
                break
            }
        }
        // Otherwise the first row is selected, or the second when the first is a header. This
        // needs at least one row after filtering, and two when the first is a header; fewer makes
        // the index access throw.
        if (!hasDefaultGear) {
            if (items[0].gearType != titleViewType) {
                items[0].isSelect = true
            } else {
                // 第一项是标题时 选择第二项
                items[1].isSelect = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sends the per-item purchase stat and, when the currency code or symbol is missing, an app
     * error. Header rows are skipped. Prices, discount label and purchase type follow the same
     * rules as reportItemsShow.
     */
    fun reportPurchase(item: BillingParamsInfo) {
        if (item.gearType == titleViewType) return
        val realPrice: Double
        val promotionPrice: Double
        val discount: Double
        val discountName: String
        when {
            item.subType == 3 -> {// 首期折扣
                realPrice = item.realPrice.toDouble()
                promotionPrice = item.promotionPrice.toDouble()
                discount = realPrice - promotionPrice
                discountName = "首期折扣"
            }

            item.subType == 4 -> {// 订阅管理复订折扣
                realPrice = item.realPrice.toDouble()
                promotionPrice = item.promotionPrice.toDouble()
                discount = realPrice - promotionPrice
                discountName = "订阅管理复订折扣"
            }

            item.gearType == 2 -> {
                realPrice = item.realPrice.toDouble()
                promotionPrice = item.realPrice.toDouble()
                discount = 0.0
                discountName = "普通订阅"
            }

            else -> {
                realPrice = item.realPrice.toDouble()
                promotionPrice = item.realPrice.toDouble()
                discount = 0.0
                discountName = ""
            }
        }
        // Same precedence as the points type in reportItemsShow.
        var pointsType = "mixture"
        if (appId == 2) {
            pointsType = "top up center"
        } else if (subscriptionMode) {
            pointsType = "subscription"
        } else if (fromPage == "member_points") {
            pointsType = "points"
        }
        SensorLog.getInstance().reportStats(
            fromPage,
            routeSource,
            bookId,
            bookName,
            chapterId,
            chapterNumber,
            item.layerId ?: "",
            item.groupId ?: "",
            if (item.gearType == 2 || item.gearType == 3) "sub" else "recharge",
            item.activityId,
            item.activityTitle,
            item.id,
            item.productId,
            promotionPrice,
            item.coins,
            item.bonus,

            item.skuPriceCurrencyCode,
            item.localCurrencySymbol,
            item.localPriceNoSymbol,
            when {
                item.gearType == 3 -> {
                    "金币包订阅"
                }

                item.gearType == 2 -> {
                    "VIP订阅"
                }

                else -> {
                    ""
                }
            },
            pointsType,
            discountName,
            realPrice,
            discount
        )
        // 发送本地币种转换错误日志
        val sensorLog = SensorLog.getInstance()
        // Sent after the stats event when the item's local currency is missing, with the item's
        // currency code and symbol attached.
        val appError = AppErrorEvent()
        appError.errorType = "货币本地化失败"
        appError.from = fromPage
        val jsonObject = JSONObject()
        // Same sub/recharge split as the stats call above.
        jsonObject.put(
            "purchase_type",
            if (item.gearType == 2 || item.gearType == 3) "sub" else "recharge"
        )
        jsonObject.put("operate_id", item.activityId)
        jsonObject.put("operate_name", item.activityTitle)
        jsonObject.put("purchase_id", item.id)
        jsonObject.put("product_id", item.productId)
        jsonObject.put("local_currency", item.skuPriceCurrencyCode)
        jsonObject.put("local_sign", item.localCurrencySymbol)
        appError.params = jsonObject.toString()
        if (item.skuPriceCurrencyCode.isNullOrEmpty() || item.localCurrencySymbol.isNullOrEmpty()) sensorLog.trackAppError(appError, false)
    }

    /**
     * Set by setPurchaseListener and invoked from ViewHolder taps after the selection moves; while
     * null, taps only change the selection.
     */
    private var purchaseListener: ((BillingParamsInfo) -> Unit)? = null


    /**
     * Hands out the live list, not a copy; the span lookup reads it on every layout pass.
     */
    fun itemList(): MutableList<BillingParamsInfo> {
        return items
    }

    /**
     * Wraps every non-header gear view. item and position are cached at bind time because the
     * click listener is attached once in init and has to act on whatever row the holder currently
     * shows.
     */
    inner class ViewHolder(private val mItemView: BaseRechargeItemView) :
        RecyclerView.ViewHolder(mItemView) {
        private var item: BillingParamsInfo? = null
        private var position: Int = 0

        init {
            // Before the first bind item is null, so taps do nothing. A tap selects the cached
            // position first and then calls the listener, so getSelectedItem already returns this
            // item inside the listener.
            mItemView.setThrottledClickListener {
                item?.also {
                    selectItem(position)
                    purchaseListener?.invoke(it)
                }
            }
        }

        fun bind(list: MutableList<BillingParamsInfo>, position: Int) {
            item = list[position]
            // Stamps the current purchaseScene onto the shared item, so only rows bound after
            // setPurchaseParams carry the new value.
            item?.purchaseSceneType = purchaseScene

            this.position = position
            mItemView.bindData(position, list[position])
        }

        fun refreshItem(info: BillingParamsInfo) {
            // Payload path: updates only the selection look, leaving the rest of the bound view
            // unchanged.
            mItemView.refreshSelect(info)
        }

    }

    inner class TitleViewHolder(private val mItemView: RechargeTitleView) :
        RecyclerView.ViewHolder(mItemView) {
        /**
         * position receives position != 0 from onBindViewHolder, which is true for any header that
         * is not the first row.
         */
        fun bindTitle(title: String, position: Boolean, themeTitle: Boolean) {
            mItemView.bindTitle(title, position, themeTitle)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Detach and recycle both call destroy on the two subscription views, so one view can
        // receive it twice; one-time and header views get no teardown here.
        if (holder.itemView is RechargeMixedSubItemView) {
            (holder.itemView as RechargeMixedSubItemView).destroy()
        } else if (holder.itemView is RechargeOnlySubItemView) {
            (holder.itemView as RechargeOnlySubItemView).destroy()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemView is RechargeMixedSubItemView) {
            (holder.itemView as RechargeMixedSubItemView).destroy()
        } else if (holder.itemView is RechargeOnlySubItemView) {
            (holder.itemView as RechargeOnlySubItemView).destroy()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                holder.bind(items, position)
            }

            is TitleViewHolder -> {
                // Header rows pass their text, whether they are off the top row, and
                // titleTypeIsSub.
                holder.bindTitle(
                    items[position].specialGearTitle,
                    position != 0,
                    items[position].titleTypeIsSub
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The header type gives a title view, types 2 and 3 the subscription-only view, and any
        // other value, including 0 and 1, the one-time view.
        if (titleViewType == viewType) {
            return TitleViewHolder(RechargeTitleView(context))
        } else if (subViewType == viewType || viewType == 3) {
            return ViewHolder(RechargeOnlySubItemView(context))
        } else {
            return ViewHolder(RechargeOneTimeItemView(context))
        }
    }

    // 购买监听
    fun setPurchaseListener(listener: (BillingParamsInfo) -> Unit) {
        purchaseListener = listener
    }

    fun createGridLayoutManager(): GridLayoutManager {
        val layoutManager = GridLayoutManager(context, 2)
        // Two columns: subscription-style and header rows take both spans, other gears one, so
        // one-time gears sit two per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val info = itemList()
                if (info[position].isStyleSub() || info[position].isTitleStyle()) {
                    return 2
                }
                return 1
            }
        }
        return layoutManager
    }

    fun setSubscriptionMode(subscription: Boolean) {
        // Affects only later updateItems calls and reports; rows already built keep their headers.
        subscriptionMode = subscription
    }

    /**
     * Call before updateItems: reports can fire during it through markPlaceholders, and bind
     * copies purchaseSceneType onto items.
     */
    fun setPurchaseParams(
        fromPage: String,
        routeSource: String,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterNumber: String,
        purchaseSceneType: String,
        channelTag: String? = null,
        position: Int? = null,
        extraTag: String? = null,
        extraCount: Int? = null
    ) {
        this.fromPage = fromPage
        this.routeSource = routeSource
        this.bookId = bookId
        this.bookName = bookName
        this.chapterId = chapterId
        this.chapterNumber = chapterNumber
        this.purchaseScene = purchaseSceneType
        this.channelTag = channelTag
        this.position = position
        this.extraTag = extraTag
        this.extraCount = extraCount
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list falls through to a full bind. Otherwise only a first entry of
        // "updateSelect" is acted on, and only item holders refresh, so any other payload leaves
        // the row unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if ("updateSelect" == payloads[0]) {
            if (holder is ViewHolder) {
                holder.refreshItem(items[position])
            }
        }
    }
}
