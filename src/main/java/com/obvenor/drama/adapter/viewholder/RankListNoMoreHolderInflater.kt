package com.obvenor.drama.adapter.viewholder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import util.dpToPx

/**
 * The "no more" footer row at the end of a rank list: the String item is shown as centered text.
 * Like RankListHolderInflater, the view is built in code.
 */
class RankListNoMoreHolderInflater :
    BaseHolderInflater<String, RankListNoMoreHolderInflater.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            val vertical = 16.dpToPx()
            setPadding(0, vertical, 0, vertical)
        }
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }

    class ViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)
}
