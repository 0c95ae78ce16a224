/*
 * Feeds a list of ShareType values into ShareItemView rows, one view per item, and reports item
 * visibility to the same ShareClickListener the views use for clicks. updateItems replaces the
 * whole list and redraws every row. onAttachedToRecyclerView stores the owning RecyclerView, which
 * the visibility callback needs to map a view back to its adapter position.
 */
package com.obvenor.drama.share

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.share.info.ShareClickListener
import com.lib.log.XlogUtils
import com.obvenor.drama.utils.trackVisibilityChange

@SuppressLint("NotifyDataSetChanged")
class ShareItemAdapter(
    private val clickListener: ShareClickListener?,
) : RecyclerView.Adapter<ShareItemAdapter.ShareItemHolder>() {

    private var recyclerView: RecyclerView? = null
    var items = mutableListOf<ShareType>()

    fun updateItems(data: List<ShareType>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShareItemHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareItemHolder {
        return ShareItemHolder(ShareItemView(parent.context, clickListener))
    }

    class ShareItemHolder(val shareItem: ShareItemView) : RecyclerView.ViewHolder(shareItem) {

        fun bind(type: ShareType) {
            shareItem.bind(type)
        }
    }

    override fun onViewAttachedToWindow(holder: ShareItemHolder) {
        // Each time a holder is attached, a visibility tracker is set on its view. When the view
        // turns visible, its position is looked up again and, if it still maps to an item,
        // onShareClick is called with that view and item.
        holder.itemView.trackVisibilityChange(block = { visibleView, isVisible ->
            XlogUtils.log("ShareTrackXX", "view visible id: ${holder.itemView}.id, isVisible: $isVisible")
            if (isVisible) {
                val holderPos = recyclerView?.getChildAdapterPosition(holder.itemView) ?: return@trackVisibilityChange
                // getOrNull returns null for a position of -1 or one past the end after an update,
                // so the callback returns early instead of throwing.
                val item = items.getOrNull(holderPos) ?: return@trackVisibilityChange
                clickListener?.onShareClick(holder.itemView, item)
            }
        })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
}
