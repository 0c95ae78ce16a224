/*
 * Shows membership billing products as RecyclerView rows, each a MembershipProductItemView built
 * with the adapter's width, product listener, shared timer list and shared left-time map. Callers
 * fill the list with submitItems and change the selection through updateSelection, selectItem or
 * selectMatchingItem. A selection change sets every item's isSelect flag and rebinds the rows with
 * the "updateSelect" payload, so each row only repaints its selection background. Each product id
 * is reported as exposed once while its row is visible, and trackPurchase reports a chosen
 * product. destroy() stops the shared timers and resets the left-time and exposure state, so a
 * product shown again is reported again.
 */
package com.obvenor.drama.membership.view

import base.Destroyable as CountdownTimer
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AccountService
import apperror.ErrorInfo as ErrorReport
import app.util3.containsUnpaid
import com.lib.data.BillingParamsInfo
import com.lib.data.RechargePopUp
import com.lib.data.membership.CoinsExchangeSubVo
import com.lib.data.membership.MembershipPrivilegesInfo
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.trackVisibilityChange as observeVisibility
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.membership.MembershipProductComponent
import org.json.JSONObject
import locator.ServiceLocator

class MembershipProductListAdapter(
    private val context: Context,
    private val listener: MembershipProductComponent.ProductListener,
    itemWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var privilegesInfo: MembershipPrivilegesInfo? = null
    /**
     * Width handed to each item view when it is created, so changing it later only affects rows
     * created afterwards.
     */
    var itemWidth: Int = 0
    private val items: MutableList<BillingParamsInfo> = ArrayList<BillingParamsInfo>()
    /**
     * The same list object is handed to every item view. destroy() calls destroy on each entry and
     * then empties it.
     */
    private val timers: MutableList<CountdownTimer> = ArrayList<CountdownTimer>()
    /**
     * Shared by reference with every item view; within this class only destroy() clears it.
     */
    private val leftTimeMap: MutableMap<String, Long> = LinkedHashMap<String, Long>()
    private var itemClickListener: ((Int, BillingParamsInfo, Int) -> Unit)? = null
    var selectListener: ((Int) -> Unit)? = null
    var selectedIndex: Int? = null
    var coinsExchange: CoinsExchangeSubVo? = null
    var badgeType: Int? = null
    /**
     * Ids already reported by exposure(); a product is logged once until destroy() clears the set.
     * The element type is nullable, so all items without an id share one entry.
     */
    private val exposedIds: MutableSet<String?> =
        mutableSetOf<String?>()
    /**
     * Set in onAttachedToRecyclerView. exposure() needs it to map a row view back to its adapter
     * position, and does nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Returns the live backing list rather than a copy, so edits made through it bypass the notify
     * calls in submitItems.
     */
    val itemList: MutableList<BillingParamsInfo>
        get() = items

    init {
        this.itemWidth = itemWidth
        // Stable ids let RecyclerView keep row views matched to products across
        // notifyDataSetChanged; getItemId supplies them.
        this.setHasStableIds(true)
    }

    fun destroy() {
        for (timer in timers) {
            timer.destroy()
        }
        timers.clear()
        leftTimeMap.clear()
        exposedIds.clear()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is derived from productId's hash, so items that share a productId also share an id.
     * An out-of-range position returns -1.
     */
    override fun getItemId(position: Int): Long {
        if (items.size > 0 && items.size > position) {
            val hash = items.get(position).productId.hashCode()
            return hash.toLong()
        }
        return -1L
    }

    fun setItemClickListener(listener: (Int, BillingParamsInfo, Int) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * Finds the first item with gearType 2 whose memberType and servicePeriod equal the pop-up's,
     * and passes its index to selectListener, leaving the caller to apply the selection. With a
     * null pop-up both comparisons are against null, so only an item whose memberType and
     * servicePeriod are both null can match. When nothing matches, no callback is made.
     */
    fun selectMatchingItem(rechargePopUp: RechargePopUp?) {
        var foundIndex: Int = -1
        for (i in items.indices) {
            val info = items.get(i)
            if (info.gearType == 2 && rechargePopUp?.memberType == info.memberType && rechargePopUp?.servicePeriod == info.servicePeriod) {
                foundIndex = i
                break
            }
        }
        if (foundIndex != -1) {
            selectListener?.invoke(foundIndex)
        }
    }

    /**
     * Selects the row of this item; an item not in the list clears every selection.
     */
    fun selectItem(item: BillingParamsInfo) {
        updateSelection(items.indexOf(item))
    }

    fun hasUnpaidItems(): Boolean {
        return items.containsUnpaid()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Full bind, reached directly and through super.onBindViewHolder when no payload is given. The
     * cast holds because onCreateViewHolder only creates ProductItemViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductItemViewHolder).bind(position, items.get(position), items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = MembershipProductItemView(
            context,
            listener,
            itemWidth,
            timers,
            leftTimeMap
        )
        return ProductItemViewHolder(itemView)
    }

    /**
     * With reset false the data is appended after the existing items. In both cases every row is
     * rebound, not just the new ones.
     */
    fun submitItems(data: MutableList<BillingParamsInfo>, reset: Boolean) {
        if (reset) {
            this.items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Marks only the item at index as selected and clears all the others. For example, index 2 in
     * a four-item list leaves the flags false, false, true, false, and an index outside the list,
     * such as -1, clears them all. The "updateSelect" payload routes the rows through the partial
     * bind below.
     */
    fun updateSelection(index: Int) {
        var i: Int = 0
        val itemCount = items.size
        while (i < itemCount) {
            items.get(i).isSelect = index == i
            i++
        }
        notifyItemRangeChanged(0, this.items.size, "updateSelect")
    }

    /**
     * Only the first payload is checked. "updateSelect" repaints the selection background from the
     * item's flag, and any other non-empty payload leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val payload: Any? = payloads.get(0)
            if ("updateSelect" == payload && holder is ProductItemViewHolder) {
                holder.refreshSelection(items.get(position))
            }
        }
    }

    /**
     * Each time a row enters the window, a visibility observer is set on it, and that observer
     * calls exposure() with the row view.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.itemView.observeVisibility { view, isVisible ->
            exposure(isVisible, view)
        }
    }

    /**
     * A view that is no longer in the list yields a negative position, and getOrNull turns that
     * into an early return. Items with gearType 100, and ids already in exposedIds, are not
     * reported.
     */
    private fun exposure(isVisible: Boolean, view: View) {
        if (isVisible) {
            val position = recyclerView?.getChildAdapterPosition(view) ?: return
            val info = items.getOrNull(position) ?: return
            if (info.gearType == 100) return
            if (info.id in exposedIds) return

            var amount = 0.0
            var actualFee = 0.0
            var discountName = ""
            var discountAmount = 0.0
            // subType 3 and 4 are charged at promotionPrice and report realPrice minus that as the
            // discount. For example, realPrice 9.99 and promotionPrice 4.99 give amount 4.99 and a
            // discount of about 5.0, since double arithmetic is not exact. All other items are
            // charged at realPrice with a zero discount, although gearType 2 still gets a discount
            // name.
            if (info.subType == 3) {
                actualFee =  info.realPrice
                amount = info.promotionPrice
                discountName = "首期折扣"
                discountAmount = actualFee - amount
            } else if (info.subType == 4) {
                actualFee =  info.realPrice
                amount = info.promotionPrice
                discountName = "订阅管理复订折扣"
                discountAmount = actualFee - amount
            } else if (info.gearType == 2) {
                actualFee =  info.realPrice
                amount = info.realPrice
                discountName = "普通订阅"
            } else {
                actualFee =  info.realPrice
                amount = info.realPrice
            }

            // When AccountService or its user id is absent, an empty string is reported as the
            // user id.
            val userId = ServiceLocator.get(AccountService::class.java)?.getUserId().orEmpty()
            SensorLog.getInstance().reportStatsDefaults(
                "my_membership",
                userId,
                "",
                "",
                "",
                "",
                info.layerId ?: "",
                info.groupId ?: "",
                if (info.gearType == 2 || info.gearType == 3) "sub" else "recharge",
                info.activityId,
                info.activityTitle,
                info.id,
                info.productId,
                amount,
                info.coins,
                info.bonus,
                info.skuPriceCurrencyCode,
                info.getLocalCurrencySymbol(),
                info.getLocalPriceNoSymbol(),
                when(info.gearType){
                    3 -> "金币包订阅"
                    2 -> "VIP订阅"
                    else -> ""
                },
                "membership",
                discountName,
                actualFee,
                discountAmount,
                ""
            )

            exposedIds.add(info.id)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val itemView = holder.itemView
        if (itemView is MembershipProductItemView) {
        }
    }

    /**
     * Uses the same amount and discount rules as exposure() and also skips gearType 100, but has
     * no deduplication, so each call sends a purchase event.
     */
    fun trackPurchase(current: BillingParamsInfo) {
        if (current.gearType == 100) return
        var amount = 0.0
        var actualFee = 0.0
        var discountName = ""
        var discountAmount = 0.0
        if (current.subType == 3) {
            actualFee =  current.realPrice
            amount = current.promotionPrice
            discountName = "首期折扣"
            discountAmount = actualFee - amount
        } else if (current.subType == 4) {
            actualFee =  current.realPrice
            amount = current.promotionPrice
            discountName = "订阅管理复订折扣"
            discountAmount = actualFee - amount
        } else if (current.gearType == 2) {
            actualFee =  current.realPrice
            amount = current.realPrice
            discountName = "普通订阅"
        } else {
            actualFee =  current.realPrice
            amount = current.realPrice
        }

        val userId = ServiceLocator.get(AccountService::class.java)?.getUserId().orEmpty()
        SensorLog.getInstance().reportPurchase(
            "my_membership",
            userId,
            "",
            "",
            "",
            "",
            current.layerId ?: "",
            current.groupId ?: "",
            if (current.gearType == 2 || current.gearType == 3) "sub" else "recharge",
            current.activityId,
            current.activityTitle,
            current.id,
            current.productId,
            amount,
            current.coins,
            current.bonus,
            current.skuPriceCurrencyCode,
            current.getLocalCurrencySymbol(),
            current.getLocalPriceNoSymbol(),
            when(current.gearType){
                3 -> "金币包订阅"
                2 -> "VIP订阅"
                else -> ""
            },
            "membership",
            discountName,
            actualFee,
            discountAmount
        )

        // A tracked purchase whose local currency is missing also sends this error report, with
        // the product ids and its currency code and symbol as JSON params.
        val report = ErrorReport()
        report.setErrorType("货币本地化失败")
        report.setFrom("my_membership")
        report.setParams(JSONObject().apply {
            put("purchase_type",if (current.gearType == 2 || current.gearType == 3) "sub" else "recharge")
            put("operate_id",current.activityId)
            put("operate_name",current.activityTitle)
            put("purchase_id",current.id)
            put("product_id",current.productId)
            put("local_currency",current.skuPriceCurrencyCode)
            put("local_sign",current.getLocalCurrencySymbol())
        }.toString())
        if (current.skuPriceCurrencyCode.isNullOrEmpty() || current.getLocalCurrencySymbol().isNullOrEmpty()) SensorLog.getInstance().trackAppError(report, false)
    }

    /**
     * Keeps the last bound position and item, so a click can act on them without asking
     * RecyclerView.
     */
    inner class ProductItemViewHolder(private val productView : MembershipProductItemView) : RecyclerView.ViewHolder(productView) {
        var boundPosition: Int = 0
        var billingInfo: BillingParamsInfo? = null

        init {
            productView.setThrottledClickListener {
                onItemClick()
            }
        }

        fun bind(position: Int, info: BillingParamsInfo, totalCount: Int) {
            this.billingInfo = info
            this.boundPosition = position
            productView.bind(position, info, totalCount)
        }

        fun refreshSelection(info: BillingParamsInfo) {
            productView.updateSelectionBackground(info)
        }

        /**
         * Does nothing before the first bind. Otherwise it selects the stored position first, so
         * the isSelect flags are already updated when the click listener runs, then passes the
         * listener that position, the item and the row's current width.
         */
        fun onItemClick() {
            val currentInfo = billingInfo
            if (currentInfo == null) return
            this@MembershipProductListAdapter.updateSelection(boundPosition)
            val clickListener = this@MembershipProductListAdapter.itemClickListener
            if (clickListener != null) {
                clickListener.invoke(boundPosition, currentInfo, productView.getWidth())
            }
        }
    }
}
