/*
 * Turns a list of SubInfo into MultiSubscribeItemView rows and binds each by position. Every row
 * gets the listener passed to the constructor. setSubInfoList swaps in the whole list and redraws
 * every row.
 */
package com.obvenor.drama.subscribe

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.cancel.SubscribeClickListener
import com.lib.data.SubInfo

class SubscribeListAdapter(val subscribeListener : SubscribeClickListener?) : RecyclerView.Adapter<SubscribeListAdapter.ViewHolder>() {

    var subInfos: List<SubInfo> = emptyList()

    override fun getItemCount(): Int = subInfos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindSubInfo(subInfos[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // There is one view type. The listener is fixed when a row is created, so changing it
        // needs a new adapter.
        return ViewHolder(MultiSubscribeItemView(parent.context,subscribeListener))
    }

    class ViewHolder(val view: MultiSubscribeItemView) : RecyclerView.ViewHolder(view){
        fun bindSubInfo(subInfo: SubInfo) {
            view.bindSubInfo(subInfo)
        }
    }

    fun setSubInfoList(subInfoList: List<SubInfo>) {
        this.subInfos = subInfoList
        // Redraws the full list, with no item-level change detection.
        notifyDataSetChanged()
    }
}
