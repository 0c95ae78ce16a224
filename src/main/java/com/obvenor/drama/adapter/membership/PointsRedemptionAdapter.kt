package com.obvenor.drama.adapter.membership

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.membership.PointsRedemptionInfo
import com.obvenor.drama.view.membership.PointsRedemptionComponent
import com.obvenor.drama.view.membership.PointsRedemptionView

/**
 * The redemption cards of the points section. The new points UI draws highlighted cards with a
 * progress bar; inside the points exchange page every card fills the width.
 */
class PointsRedemptionAdapter(
    private val context: Context,
    private val listener: PointsRedemptionComponent.RedemptionListener?,
    private val fromPointsExchange: Boolean,
    private val newPointsUi: Boolean
) : RecyclerView.Adapter<PointsRedemptionAdapter.Holder>() {

    private val items = mutableListOf<PointsRedemptionInfo>()

    /** Shows [list] (null entries are skipped), replacing the current cards when [clear] is true. */
    fun setData(list: List<PointsRedemptionInfo?>, clear: Boolean) {
        if (clear) items.clear()
        items.addAll(list.filterNotNull())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(PointsRedemptionView(context, listener, newPointsUi, newPointsUi))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.bind(position, items[position], if (fromPointsExchange) 1 else 0)
    }

    class Holder(val view: PointsRedemptionView) : RecyclerView.ViewHolder(view)
}
