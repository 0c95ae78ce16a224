/*
 * Shows the rights of a subscription row as small icon-and-title rows built in code. setData
 * replaces the list and color and redraws every row. onBindViewHolder then fills each row with its
 * icon, title and that color.
 */
package com.obvenor.drama.view.recharge

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.transform.loadImage
import app.util3.dipIntToPx
import com.lib.data.membership.MembershipPrivilegesItem

/**
 * The membership rights of a subscription row: each right's icon and title, the title in the
 * row's text color.
 */
class RechargeRightsAdapter : RecyclerView.Adapter<RechargeRightsAdapter.RightVH>() {

    /**
     * The adapter's own list: setData copies the given items into it.
     */
    private val items = mutableListOf<MembershipPrivilegesItem>()
    /**
     * Stays 0, a fully transparent color, until setData is called.
     */
    private var textColor = 0
    private var from = ""

    fun setData(list: List<MembershipPrivilegesItem>, textColor: Int, from: String) {
        items.clear()
        items.addAll(list)
        this.textColor = textColor
        this.from = from
        // The whole list and the shared color may change, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RightVH {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Fixed 24dp rows with a 14dp icon.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipIntToPx(24))
        }
        val icon = ImageView(parent.context)
        row.addView(icon, LinearLayout.LayoutParams(dipIntToPx(14), dipIntToPx(14)))
        val title = TextView(parent.context).apply {
            textSize = 11f
            maxLines = 1
            setPaddingRelative(dipIntToPx(4), 0, 0, 0)
        }
        row.addView(title)
        return RightVH(row, icon, title)
    }

    override fun onBindViewHolder(holder: RightVH, position: Int) {
        val item = items[position]
        holder.icon.loadImage(item.iconUrl)
        // A null title shows as empty, so a recycled row doesn't keep the previous title.
        holder.title.text = item.privilegeTitle ?: ""
        holder.title.setTextColor(textColor)
    }

    class RightVH(view: LinearLayout, val icon: ImageView, val title: TextView) : RecyclerView.ViewHolder(view)
}
