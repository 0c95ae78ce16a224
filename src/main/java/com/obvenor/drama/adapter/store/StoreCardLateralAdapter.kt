/*
 * Backs a horizontal row of store cards, each a StoreItemCardLateralView set up entirely through
 * public properties. The lateinit listener, items, context and pos must be assigned before the
 * RecyclerView asks for a count or a view, or Kotlin throws on first access. Column, source, index
 * and pos values are fixed into each card when onCreateViewHolder builds it. Channel values are
 * passed again on every bind.
 */
package com.obvenor.drama.adapter.store

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemCardLateralView
import listener.ItemClickListener

class StoreCardLateralAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var listener: ItemClickListener
    lateinit var items: List<StoreItem>
    lateinit var context: Context
    var channelId: String? = null
    var channelName: String? = null
    var channelType: String? = null
    var channelPos: String? = null
    var lateralIndex: Int = 0
    var columnId: String? = null
    var columnIndex: Int = 0
    var contentSource: String? = null
    var sourceTag: String? = null
    var sourceId: String? = null
    lateinit var pos: String

    private var pageSize: Int = 0


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DzRecordViewHolder
        // Null channel fields become empty strings here, whereas onCreateViewHolder passes them to
        // the view unchanged.
        holder.bind(items, channelId ?: "", channelName ?: "", channelType ?: "", channelPos ?: "", position, pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DzRecordViewHolder(
            StoreItemCardLateralView(
                context,
                columnId,
                channelId,
                channelName,
                channelType,
                sourceId,
                sourceTag,
                lateralIndex,
                contentSource,
                pos,
                columnIndex,
                pageSize,
                listener
            )
        )
    }

    inner class DzRecordViewHolder(val cardView: StoreItemCardLateralView) :
        RecyclerView.ViewHolder(cardView) {
        /**
         * Forwards the whole list and the row position to the card view, which selects its own
         * item from them.
         */
        fun bind(
            items: List<StoreItem>,
            channelId: String,
            channelName: String,
            channelType: String,
            channelPos: String,
            position: Int,
            contentSource: String,
        ) {
            cardView.bind(items, channelId, channelName, channelType, channelPos, position, contentSource)
        }
    }
}
