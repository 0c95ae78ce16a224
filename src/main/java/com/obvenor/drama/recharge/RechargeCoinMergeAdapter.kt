/*
 * Shows a list of BillingParamsInfo coin products as one RecyclerView section, either folded into
 * a single "More" row or listing every product. The fold state comes from preferMembership and
 * only ever changes from folded to expanded, through the fold row's click. Selection is stored on
 * the items themselves (isSelect). selectItem and clearSelection change those shared objects and
 * redraw with the "updateSelect" payload, which refreshes only the selection look instead of
 * rebinding the row.
 */
package com.obvenor.drama.recharge

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recharge.RechargeContext
import app.util3.dipIntToPx
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.recharge.view.RechargeOneTimeItemViewV2

/**
 * The coin section of the recharge list. When membership is preferred the coin rows start folded
 * behind a "More" row; tapping it unfolds them and reports true to onCheckedChange. Tapping a coin
 * row selects it (single selection within the section) and passes it to onItemClick.
 */
class RechargeCoinMergeAdapter(
    private val context: Context,
    private val order: RechargeUiOrder,
    private val rechargeContext: RechargeContext?,
    preferMembership: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
    private val onItemClick: (BillingParamsInfo) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setItems copies the given elements in, so later changes to the caller's list are not seen
     * until setItems is called again.
     */
    private val items = mutableListOf<BillingParamsInfo>()
    /**
     * Folded exactly when preferMembership is true; nothing sets it back to false.
     */
    private var expanded = !preferMembership

    fun setItems(list: List<BillingParamsInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Clears the selected rows only, redrawing just their selection (folded rows need no redraw). */
    fun clearSelection() {
        items.forEachIndexed { index, info ->
            if (info.isSelect) {
                info.isSelect = false
                if (expanded) notifyItemChanged(index, "updateSelect")
            }
        }
    }

    /**
     * An empty list shows no rows, not even the fold row. For example, 5 items give 5 rows
     * expanded and 1 row folded.
     */
    override fun getItemCount(): Int = when {
        items.isEmpty() -> 0
        expanded -> items.size
        else -> 1
    }

    /**
     * The type depends only on the fold state, so all rows of the section share it, and the folded
     * row at position 0 never reads items.
     */
    override fun getItemViewType(position: Int): Int = if (expanded) TYPE_COIN else TYPE_FOLD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOLD) {
            val view = TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dipIntToPx(44))
                gravity = Gravity.CENTER
                setText(R.string.expand)
            }
            return FoldVH(view)
        }
        return CoinVH(RechargeOneTimeItemViewV2(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fold rows need no binding; their text is set when they are created.
        if (holder is CoinVH) holder.bind(items[position], position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. A bind without it, or with any other payload, falls
        // back to super, which runs the full two-argument bind.
        if (payloads.isNotEmpty() && "updateSelect" == payloads[0] && holder is CoinVH) {
            holder.itemView.let { (it as RechargeOneTimeItemViewV2).refreshSelect(items[position]) }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun selectItem(selectPosition: Int) {
        // Leaves exactly one item selected, the one at selectPosition, and then redraws every
        // row's selection through the payload.
        items.forEachIndexed { i, info -> info.isSelect = i == selectPosition }
        notifyItemRangeChanged(0, items.size, "updateSelect")
    }

    inner class FoldVH(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                expanded = true
                // A full refresh is needed here because the count changes from 1 to items.size and
                // every row's view type changes with it.
                notifyDataSetChanged()
                onCheckedChange(true)
            }
        }
    }

    inner class CoinVH(private val itemViewV2: RechargeOneTimeItemViewV2) : RecyclerView.ViewHolder(itemViewV2) {
        /**
         * Stays null until the first bind, so a click on a row that was never bound does nothing.
         */
        private var boundInfo: BillingParamsInfo? = null
        private var boundPosition = 0

        init {
            itemViewV2.setOnClickListener {
                val info = boundInfo ?: return@setOnClickListener
                selectItem(boundPosition)
                onItemClick(info)
            }
        }

        fun bind(info: BillingParamsInfo, position: Int) {
            boundInfo = info
            boundPosition = position
            itemViewV2.bindData(position, info)
            itemViewV2.refreshSelect(info)
        }
    }

    companion object {
        private const val TYPE_COIN = 0
        private const val TYPE_FOLD = 1
    }
}
