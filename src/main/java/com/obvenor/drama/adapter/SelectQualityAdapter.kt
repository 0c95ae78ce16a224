/*
 * Lists QualityBean entries as SelectQualityView rows and decides which quality value counts as
 * selected. updateQualities replaces the list, sorts it highest first and may prepend a quality-0
 * entry. It then sets selectedQuality from the requested value, the default entry or a stored
 * value. Binding marks each row whose quality equals selectedQuality and also passes that value to
 * the row.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.dialog.QualityDialog
import com.lib.data.QualityBean
import com.obvenor.drama.view.SelectQualityView

class SelectQualityAdapter(
    private val context: Context,
    private val listener: QualityDialog.QualityClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val qualities = mutableListOf<QualityBean>()
    /**
     * -1 stands for no quality chosen; only updateQualities assigns it.
     */
    private var selectedQuality = -1

    override fun getItemCount(): Int {
        return qualities.size
    }

    fun updateQualities(data: List<QualityBean>, selected: Int, extract: Boolean, stored: Int?) {
        qualities.clear()
        qualities.addAll(data)
        // Sorting is skipped for zero or one entry.
        if (qualities.size > 1) {
            // highest quality first, missing quality counts as 0
            qualities.sortWith(Comparator { o1, o2 ->
                compareValues(-(o1.quality ?: 0), -(o2.quality ?: 0))
            })
        }
        // Ends as the quality of the last entry with isDefault 1, or 720 if that entry's quality
        // is null; it stays 0 with no default entry.
        var showQuality = 0
        // Inserted after sorting, so it sits at position 0 ahead of the highest quality.
        if (extract) {
            // leading entry with quality 0
            qualities.add(0, QualityBean(null, 0, "", null, 0, null))
        }

        qualities.forEach {
            if (it.isDefault == 1){
                showQuality = it.quality ?: 720
            }
            // Example: data 480, 1080, 720 with selected 720 sorts to 1080, 720, 480 and sets
            // selectedQuality to 720. With selected 360, no entry matches and the fallback below
            // applies.
            if (it.quality == selected) {
                selectedQuality = selected
            }
        }

        if (selectedQuality == -1) {
            selectedQuality = showQuality
        }

        // Without extract, stored replaces everything computed above, and a null stored gives 720.
        if (!extract) {
            selectedQuality = stored?:720
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(SelectQualityView(context, listener))
    }

    inner class ViewHolder(private val item: SelectQualityView) : RecyclerView.ViewHolder(item) {
        fun bind(position: Int) {
            // The flag is true for each row whose quality equals selectedQuality; a null quality
            // never matches. With extract and selected 0, the inserted leading entry is the marked
            // row.
            item.bind(position, qualities[position], selectedQuality == qualities[position].quality, selectedQuality)
        }
    }
}
