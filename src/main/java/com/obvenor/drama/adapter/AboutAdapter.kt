/*
 * Lists the about-screen entries. setData replaces the whole list and redraws it. Each bound row
 * shows the entry's button name and tip, and a tap opens the entry's jumpUrl in the in-app web
 * view, passing the button name along.
 */
package com.obvenor.drama.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.AboutInfo
import com.obvenor.drama.databinding.ViewItemAboutBinding
import com.obvenor.drama.utils.JumpUtils

/**
 * Rows of the about screen (terms, privacy, ...): each shows its name and tip and opens its page
 * in the in-app web view.
 */
class AboutAdapter(private val activity: Activity) : RecyclerView.Adapter<AboutAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list don't reach it.
     */
    private val items = mutableListOf<AboutInfo>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<AboutInfo>) {
        items.clear()
        items.addAll(list)
        // Every row is redrawn, because no per-item change is tracked.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ViewItemAboutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.buttonName
        holder.binding.tvTip.text = item.tip
        // The listener is set on every bind, so a reused row opens the entry it now shows.
        holder.binding.root.setOnClickListener {
            JumpUtils.openWebView(activity, item.jumpUrl, item.buttonName, false)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: ViewItemAboutBinding) : RecyclerView.ViewHolder(binding.root)
}
