package com.obvenor.drama.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.RewardRecord
import com.obvenor.drama.databinding.ViewItemBonusReceivedBinding

/**
 * Rows of the received-bonus history: what the bonus was for, when it came, how many coins and
 * until when they last. records accumulates every page; each update submits a copy and runs
 * runnable once shown.
 */
class BonusReceivedAdapter : ListAdapter<RewardRecord, BonusReceivedAdapter.ViewHolder>(DiffCallback()) {

    private val records = mutableListOf<RewardRecord>()

    fun setData(isRefresh: Boolean, data: List<RewardRecord>?, runnable: Runnable) {
        if (isRefresh) {
            records.clear()
        }
        data?.let { records.addAll(it) }
        submitList(records.toMutableList(), runnable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ViewItemBonusReceivedBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = getItem(position)
        holder.binding.tvDescr.text = record.descr
        holder.binding.tvTime.text = record.ctime
        holder.binding.tvCoins.text = "+${record.coins}"
        holder.binding.tvEndTime.text = record.endTime
    }

    class ViewHolder(val binding: ViewItemBonusReceivedBinding) : RecyclerView.ViewHolder(binding.root)

    class DiffCallback : DiffUtil.ItemCallback<RewardRecord>() {
        override fun areItemsTheSame(oldItem: RewardRecord, newItem: RewardRecord): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: RewardRecord, newItem: RewardRecord): Boolean = oldItem == newItem
    }
}
