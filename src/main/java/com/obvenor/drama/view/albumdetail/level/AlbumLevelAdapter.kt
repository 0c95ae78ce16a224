/*
 * Binds a list of AlbumLevelType values to AlbumLevelItemView cells created in code, with a single
 * view type. setItems swaps the whole list, and each bind sets the cell's icon from its type.
 */
package com.obvenor.drama.view.albumdetail.level

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.log.XlogUtils

class AlbumLevelAdapter : RecyclerView.Adapter<AlbumLevelAdapter.LevelViewHolder>() {

    private val items = mutableListOf<AlbumLevelType>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        XlogUtils.instance.log("LevelAdapter", "onBindViewHolder position: $position, type: ${items[position]}")
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        val levelView = AlbumLevelItemView(parent.context)
        return LevelViewHolder(levelView)
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list are not
     * seen until this runs again.
     */
    fun setItems(data: List<AlbumLevelType>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    class LevelViewHolder(val levelView: AlbumLevelItemView) : RecyclerView.ViewHolder(levelView) {
        fun bind(type: AlbumLevelType) {
            levelView.bind(type)
        }
    }
}
