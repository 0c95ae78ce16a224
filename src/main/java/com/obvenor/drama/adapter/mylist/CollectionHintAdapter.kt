/*
 * An adapter that shows a single CollectionEmptyView row while a hint model is set, and no rows
 * otherwise.
 */
package com.obvenor.drama.adapter.mylist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvenor.drama.model.CollectionHintModel

class CollectionHintAdapter :RecyclerView.Adapter<CollectionHintAdapter.HintViewHolder>() {

    private var hintModel:CollectionHintModel? =null
    /**
     * Setting the model to null removes the row.
     */
    override fun getItemCount()= if (hintModel != null) 1 else 0

    override fun onBindViewHolder(holder: HintViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CollectionEmptyView items.
        hintModel?.let { (holder.itemView as CollectionEmptyView).bindHint(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HintViewHolder {
        return HintViewHolder(CollectionEmptyView(parent.context))
    }

    fun setHintModel(model: CollectionHintModel?){
        hintModel =model
        notifyDataSetChanged()
    }


    class HintViewHolder(itemView: CollectionEmptyView) : RecyclerView.ViewHolder(itemView)
}
