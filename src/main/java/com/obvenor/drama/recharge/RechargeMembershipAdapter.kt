/*
 * Shows BillingParamsInfo membership options as RechargeOnlySubItemView rows. Single selection is
 * kept in each item's isSelect flag. Tapping a row selects its position and then passes the bound
 * info to the registered callback. Selection changes are notified with the "updateSelect" payload,
 * so rows refresh only their selection look instead of fully rebinding. Row views are destroyed
 * when they are detached or recycled.
 */
package com.obvenor.drama.recharge

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.utils.setThrottledClickListener as setOnSafeClick
import com.obvenor.drama.view.recharge.RechargeOnlySubItemView
import app.recharge.RechargeContext

class RechargeMembershipAdapter(
    private val context: Context,
    private val mode: Int,
    private val rechargeContext: RechargeContext?,
) : RecyclerView.Adapter<RechargeMembershipAdapter.MemberVH>() {

    /**
     * setItems copies references into this list, so isSelect changes made here are also seen on
     * the caller's BillingParamsInfo objects.
     */
    private val items = mutableListOf<BillingParamsInfo>()
    private var onItemClick: ((BillingParamsInfo) -> Unit)? = null

    fun setOnItemClick(block: (BillingParamsInfo) -> Unit) {
        onItemClick = block
    }

    override fun getItemCount(): Int = items.size

    override fun onViewDetachedFromWindow(holder: MemberVH) {
        super.onViewDetachedFromWindow(holder)
        (holder.itemView as? RechargeOnlySubItemView)?.destroy()
    }

    override fun onViewRecycled(holder: MemberVH) {
        super.onViewRecycled(holder)
        (holder.itemView as? RechargeOnlySubItemView)?.destroy()
    }

    fun setItems(list: List<BillingParamsInfo>) {
        items.clear()
        items.addAll(list)
        // Replaces and redraws the whole list without diffing.
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // Only rows that were selected are notified. With no selection, or an empty list, no
        // notification is sent.
        val changed = mutableListOf<Int>()
        items.forEachIndexed { index, info ->
            if (info.isSelect) {
                info.isSelect = false
                changed += index
            }
        }
        changed.forEach { position ->
            notifyItemChanged(position, "updateSelect")
        }
    }

    fun selectItem(selectPosition: Int) {
        for (i in 0 until items.size) {
            if (selectPosition == i) {
                items[i].isSelect = true
            } else {
                items[i].isSelect = false
            }
        }
        // Every row is notified, including rows whose flag did not change, so both the old and the
        // new selection redraw.
        notifyItemRangeChanged(0, items.size, "updateSelect")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberVH {
        val view = RechargeOnlySubItemView(context)
        return MemberVH(view)
    }

    override fun onBindViewHolder(holder: MemberVH, position: Int) {
        holder.bind(items[position],position)
    }

    override fun onBindViewHolder(holder: MemberVH, position: Int, payloads: MutableList<Any>) {
        // With no payload, the super call falls through to the two-argument overload for a full
        // bind. Only the first payload is checked, and any other payload value causes no redraw.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads)
        else {
            if ("updateSelect" == payloads[0]) {
                holder.updateSelection(items[position])
            }
        }
    }

    inner class MemberVH(item: RechargeOnlySubItemView) : RecyclerView.ViewHolder(item) {
        private val subItemView = item
        private var boundInfo: BillingParamsInfo? = null
        /**
         * This is the position passed at the last bind, and the click handler selects that index.
         */
        private var position: Int = 0

        init {
            // The listener is attached once and reads boundInfo when clicked, so it follows every
            // rebind. Taps before the first bind do nothing.
            item.setOnSafeClick {
                val info = boundInfo
                if (info != null) {
                    selectItem(position)
                    onItemClick?.invoke(info)
                }
            }
        }

        fun bind(info: BillingParamsInfo, position: Int) {
            this.position = position
            boundInfo = info
            subItemView.bindItem(position, info)
        }

        fun updateSelection(info: BillingParamsInfo) {
            subItemView.updateSelection(info)
        }
    }
}
