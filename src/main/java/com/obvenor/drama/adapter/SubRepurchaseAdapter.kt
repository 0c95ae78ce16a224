/*
 * Shows one-time subscription offers (BillingParamsInfo) as a single-select list of
 * SubRepurchaseView rows and reports analytics for them. setItems loads the list and pre-selects
 * the default gear. setRouteInfo supplies the book and route context that the exposure and click
 * reports read, so it should run before either report. A row tap goes through the ViewHolder's
 * listener, which first moves the selection via selectPosition and then runs the click handler
 * built in onCreateViewHolder; that handler logs the purchase click and passes the item to the
 * outside callback. Selection changes are redrawn through the "updateSelect" payload rather than a
 * full rebind.
 */
package com.obvenor.drama.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.BillingParamsInfo
import com.lib.data.PurchaseScene
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener as setClickListener
import com.obvenor.drama.view.recharge.SubRepurchaseView

class SubRepurchaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = mutableListOf<BillingParamsInfo>()
    private var fromSource = ""
    private var purchaseSceneType: String = ""

    private var routeSource: String = ""
    private var bookId: String = ""
    private var bookName: String = ""
    private var chapterId: String = ""
    private var chapterNumber: String = ""


    private var itemClickCallback: ((BillingParamsInfo) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(list: List<BillingParamsInfo>) {
        items.clear()
        items.addAll(list)
        // Only the first item with defaultGear 1 is marked; any later ones keep the isSelect they
        // came with, and with no match no row starts selected.
        for (index in items.indices) {
            if (items[index].defaultGear == 1) {
                //选中默认档位
                items[index].isSelect = true
                break
            }
        }
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SubRepurchaseView(parent.context)
        // The first lambda is the click handler and the second the selection handler. Both read
        // adapter fields such as routeSource and itemClickCallback at tap time, not when the row
        // is created.
        return ViewHolder(view, { info ->
            val rPrice = info.realPrice
            val subPrice = info.realPrice
            SensorLog.getInstance().reportPurchaseClick(
                "purchase_center",
                routeSource,
                info.layerId ?: "",
                info.groupId ?: "",
                "sub",
                info.activityId ?: "",
                info.activityTitle ?: "",
                info.id ?: "",
                info.productId ?: "",
                info.coins,
                info.bonus,
                info.defaultGear == 1,
                "VIP订阅",
                "普通订阅",
                rPrice,
                0.0,
                subPrice,
                PurchaseScene.VIP_ONCE.purchaseSceneType,
                info.isOnceSub(),
                if (info.isWeekly()) {
                    "一次性延期周卡"
                } else if (info.isMonth()) {
                    "一次性延期月卡"
                } else if (info.isYear()) {
                    "一次性延期年卡"
                } else {
                    ""
                }
            )
            // The report is sent before the callback, so with no callback set a tap still logs and
            // selects.
            itemClickCallback?.invoke(info)
        }, { position ->
            selectPosition(position)
        })
    }

    /**
     * 上报曝光
     */
    fun reportItemsExposure() {
        // Chooses the entry label below: "top up center" only when setRouteInfo was given
        // "purchase_center", otherwise "membership".
        val isSubsScenePurchase = (fromSource == "purchase_center")
        if (items.isNotEmpty()) {
            for (i in items.indices) {
                // Rows with gearType 100 are left out of exposure reporting; every other row is
                // reported on each call, so calling this twice reports twice.
                if (items[i].gearType != 100) {
                    //统计列表的曝光
                    val rPrice = items[i].realPrice
                    val subPrice = items[i].realPrice
                    // The last argument names the card by the first of isWeekly, isMonth and
                    // isYear that holds, and is an empty string when none does.
                    SensorLog.getInstance().reportStatsDefaults(
                        "purchase_center",
                        routeSource,
                        bookId,
                        bookName,
                        chapterId,
                        chapterNumber,
                        items[i].layerId ?: "",
                        items[i].groupId ?: "",
                        "sub",
                        items[i].activityId,
                        items[i].activityTitle,
                        items[i].id,
                        items[i].productId,
                        subPrice,
                        items[i].coins,
                        items[i].bonus,
                        items[i].skuPriceCurrencyCode,
                        items[i].localCurrencySymbol,
                        items[i].localPriceNoSymbol,
                        "VIP订阅",
                        if (isSubsScenePurchase) "top up center" else "membership",
                        "普通订阅",
                        rPrice,
                        0.0,
                        PurchaseScene.VIP_ONCE.purchaseSceneType,
                        true,
                        if (items[i].isWeekly()) {
                            "一次性延期周卡"
                        } else if (items[i].isMonth()) {
                            "一次性延期月卡"
                        } else if (items[i].isYear()) {
                            "一次性延期年卡"
                        } else {
                            ""
                        }
                    )
                }
            }
        }
    }

    fun setItemClickCallback(callback: ((BillingParamsInfo) -> Unit)?) {
        itemClickCallback = callback
    }

    fun setRouteInfo(
        from: String,
        routeSource: String,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterNumber: String,
        purchaseSceneType: String
    ) {
        // These values are only stored here; the exposure and click reports read them later.
        this.fromSource = from
        this.routeSource = routeSource
        this.bookId = bookId
        this.bookName = bookName
        this.chapterId = chapterId
        this.chapterNumber = chapterNumber
        this.purchaseSceneType = purchaseSceneType
    }

    /**
     * 选中某个position
     */
    fun selectPosition(position: Int) {
        // Exactly one row ends selected when position is in range; e.g. selecting 2 in a 4-item
        // list gives false, false, true, false, while an out-of-range position leaves none
        // selected.
        for (i in items.indices) {
            items[i].isSelect = (position == i)
        }
        // The whole range is marked changed because the previously selected row is not tracked.
        // The payload sends each visible row to refreshSelection instead of a full bind.
        notifyItemRangeChanged(0, items.size, "updateSelect")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(position, items[position])
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the super call falls through to the two-argument onBindViewHolder for a
        // full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is checked; any other payload value leaves the row as it was.
            if ("updateSelect" == payloads[0] && holder is ViewHolder) {
                holder.refreshSelection(items[position])
            }
        }
    }


    class ViewHolder(
        private val mItemView: SubRepurchaseView,
        private val onItemClick: (BillingParamsInfo) -> Unit,
        private val onUpdateSelect: (Int) -> Unit
    ) : RecyclerView.ViewHolder(mItemView) {

        private var boundInfo: BillingParamsInfo? = null
        /**
         * The adapter position recorded at the last bind; a tap passes this value to
         * selectPosition.
         */
        private var position = 0

        init {
            itemView.setClickListener {
                // A tap before the first bind does nothing, since boundInfo is still null.
                boundInfo?.let {
                    //选中这个位置
                    onUpdateSelect(position)
                    onItemClick(it)
                }
            }
        }

        fun bind(position: Int, info: BillingParamsInfo) {
            this.position = position
            boundInfo = info
            mItemView.bindData(info)
        }

        fun refreshSelection(info: BillingParamsInfo) {
            mItemView.updateSelect(info)
        }
    }
}
