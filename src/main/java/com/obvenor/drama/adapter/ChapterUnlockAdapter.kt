/*
 * Keeps the purchase records in one list that both the row count and binding read, and rebinds
 * every row after each change. Each row is a ChapterUnlockItemView built with the adapter's own
 * context.
 */
package com.obvenor.drama.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.PurchaseRecord
import com.obvenor.drama.view.ChapterUnlockItemView

/**
 * Rows of the unlocked-chapters history. A refresh replaces the rows, a further page is appended.
 */
class ChapterUnlockAdapter(private val context: Context) : RecyclerView.Adapter<ChapterUnlockAdapter.ViewHolder>() {

    private val records = mutableListOf<PurchaseRecord>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(isRefresh: Boolean, data: List<PurchaseRecord>?) {
        if (isRefresh) {
            records.clear()
        }
        data?.let { records.addAll(it) }
        // An appended page and a replaced list are signalled the same way, so every row is bound
        // again.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ChapterUnlockItemView(context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads records directly, so the list must change only through setData, which notifies the
        // view afterwards.
        holder.itemView.bindData(records[position])
    }

    override fun getItemCount(): Int = records.size

    class ViewHolder(val itemView: ChapterUnlockItemView) : RecyclerView.ViewHolder(itemView)
}
