/*
 * Shows transaction Records in TransactionHistoryItemComponent rows through ListAdapter.
 * updateRecords keeps a running list in records, replacing it on refresh and appending on load
 * more, then submits a copy. DiffCallback matches rows by id and treats a row as changed when its
 * utime differs.
 */
package com.obvenor.drama.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.util3.ListUtils
import com.lib.data.Record
import com.obvenor.drama.view.TransactionHistoryItemComponent
import com.obvenor.drama.view.TransactionViewHolder

class TransactionHistoryAdapter : ListAdapter<Record, TransactionViewHolder>(DiffCallback()) {

    /**
     * Created on first use by getRecords, which hands callers the live list, so their edits show
     * up at the next submit.
     */
    private val records: Lazy<MutableList<Record>> = lazy { mutableListOf() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val view = TransactionHistoryItemComponent(parent.context)
        return TransactionViewHolder(view)
    }

    fun getRecords(): MutableList<Record> {
        return records.value
    }

    /**
     * Empty data returns at once on both paths: a refresh with no records leaves the old rows
     * shown, and runnable is not called.
     */
    fun updateRecords(isUpDown: Boolean, data: List<Record>, runnable: Runnable) = if (ListUtils.isEmpty(data)) {
        Unit
    } else if (isUpDown) {
        getRecords().clear()
        getRecords().addAll(data)
        val list: MutableList<Record> = mutableListOf()
        list.addAll(getRecords())
        submitList(list, runnable)
        Unit
    } else {
        getRecords().addAll(data)
        val list: MutableList<Record> = mutableListOf()
        list.addAll(getRecords())
        submitList(list, runnable)
        Unit
    }

    /**
     * The cast holds because onCreateViewHolder wraps every holder around a
     * TransactionHistoryItemComponent.
     */
    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        (holder.itemView as TransactionHistoryItemComponent).bindRecord(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<Record>() {

        override fun areItemsTheSame(oldItem: Record, newItem: Record): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Record, newItem: Record): Boolean {
            return oldItem.utime == newItem.utime && oldItem.utime == newItem.utime
        }
    }
}
