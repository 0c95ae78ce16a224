package com.obvenor.drama.adapter.membership

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.membership.MembershipPrivilegesItem
import com.obvenor.drama.view.membership.MembershipPrivilegesView

/**
 * Privilege cells of the membership card grid. Cells take the column width once it is known
 * (setColumnWidth); until then they keep their default width.
 */
class MembershipPrivilegesAdapter : RecyclerView.Adapter<MembershipPrivilegesAdapter.ViewHolder>() {
    private val items = mutableListOf<MembershipPrivilegesItem>()
    private var columnWidth = 0

    /** With clear false the items are appended; the whole list is rebound either way. */
    fun submitList(data: List<MembershipPrivilegesItem>, clear: Boolean) {
        if (clear) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setColumnWidth(width: Int) {
        if (width <= 0 || width == columnWidth) return
        columnWidth = width
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (columnWidth > 0) MembershipPrivilegesView(parent.context, columnWidth) else MembershipPrivilegesView(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (columnWidth > 0) {
            holder.view.layoutParams?.let {
                if (it.width != columnWidth) {
                    it.width = columnWidth
                    holder.view.layoutParams = it
                }
            }
        }
        holder.view.bindItem(items[position])
    }

    class ViewHolder(val view: MembershipPrivilegesView) : RecyclerView.ViewHolder(view)
}
