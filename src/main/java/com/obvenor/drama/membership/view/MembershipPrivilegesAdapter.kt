/*
 * Feeds MembershipPrivilegesItem rows into MembershipPrivilegeItemView instances. One style value
 * and one share callback are shared by every row. The holder reads the style at bind time, so the
 * adapter must hold it when rows bind.
 */
package com.obvenor.drama.membership.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.membership.MembershipPrivilegesItem

class MembershipPrivilegesAdapter(private var onShareClick: (() -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PrivilegesStyle ordinal. setStyle() triggers no refresh, so call it before replaceItems()
     * or rows keep the old style until rebound.
     */
    private var style: Int = PrivilegesStyle.MEMBER.ordinal
    private val items = mutableListOf<MembershipPrivilegesItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * With clear false the data is appended. A full refresh then rebinds every row, so the former
     * last row gets its divider recomputed.
     */
    fun replaceItems(data: List<MembershipPrivilegesItem>, clear: Boolean) {
        if (clear) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setStyle(style: Int) {
        this.style = style
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PrivilegeItemViewHolder).bind(items[position], position == items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder receives the same callback.
        return PrivilegeItemViewHolder(
            MembershipPrivilegeItemView(
                parent.context,
                onShareClick
            )
        )
    }

    /**
     * Inner so bind() can read the adapter's current style.
     */
    inner class PrivilegeItemViewHolder(itemView: MembershipPrivilegeItemView) : RecyclerView.ViewHolder(itemView) {

        private val privilegeView = itemView

        fun bind(info: MembershipPrivilegesItem, isLast: Boolean) {
            privilegeView.bind(info, isLast, style)
        }
    }
}
