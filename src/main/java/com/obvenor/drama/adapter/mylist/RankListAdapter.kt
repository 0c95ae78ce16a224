/*
 * Lays the ranking out as at most two rows of an outer list: an optional header row showing the
 * column title, then one row holding a nested three-column grid of all ranked items. updateData
 * replaces the title and the items together and refreshes everything. The header exists only while
 * columnTitle is non-null, which moves the grid row from position 0 to 1. Each grid-row bind hands
 * the full item list to that row's nested RankGridAdapter.
 */
package com.obvenor.drama.adapter.mylist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvenor.drama.R
import com.obvenor.drama.model.ColumnTitle
import com.obvenor.drama.model.RankItem
import com.obvenor.drama.view.itemdecoration.RankListDecoration

/**
 * 排行榜列表适配器
 * 支持网格列表布局
 */
class RankListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val items = mutableListOf<RankItem>()
    /**
     * Non-null adds the header row at position 0, even if its title text is empty.
     */
    private var columnTitle: ColumnTitle? = null

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_NORMAL = 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (columnTitle != null && position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    /**
     * The grid row is always counted, so with no items it still exists as one empty grid; the
     * total is 2 with a header and 1 without.
     */
    override fun getItemCount(): Int {
        return if (columnTitle != null) 1 + 1 else 1
    }

    /**
     * Keeps the title and header, and the grid row rebinds with an empty list.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Passing a null title removes the header row.
     */
    fun updateData(newColumnTitle: ColumnTitle?, rankList: List<RankItem>) {
        items.clear()
        columnTitle = newColumnTitle
        items.addAll(rankList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_rank_list_header, parent, false
                )
                RankHeaderHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_rank_grid_recycler, parent, false
                )
                RankItemHolder(view)
            }
        }
    }

    /**
     * The grid row receives the whole items list whatever its position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RankHeaderHolder -> holder.bind(columnTitle)
            is RankItemHolder -> holder.bind(items)
        }
    }

    inner class RankHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: FrameLayout = itemView.findViewById(R.id.container)
        private val title: TextView = itemView.findViewById(R.id.title)

         /**
          * Replaces the params from inflation with full-width, content-height ones.
          */
         init {
            itemView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // 绑定数据到视图
        fun bind(data: ColumnTitle?) {
            val titleText = data?.title ?: ""
            // A null or empty title hides only the container; the header row still takes position
            // 0.
            container.visibility = if (titleText.isNotEmpty()) View.VISIBLE else View.GONE
            title.text = titleText
        }
    }


    inner class RankItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView:RecyclerView = itemView.findViewById(R.id.recyclerView)
        var gridAdapter: RankGridAdapter? = null
        private val items = arrayListOf<RankItem>()

        /**
         * Each holder creates its own nested adapter with no click listener. The decoration is
         * added only when none is present, so it is never stacked twice.
         */
        init {
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
            gridAdapter = RankGridAdapter(itemView.context, null)
            if (recyclerView.itemDecorationCount==0){
                recyclerView.addItemDecoration(RankListDecoration())
            }
            recyclerView.adapter = gridAdapter
        }
        /**
         * Copies into the holder's own list, then updateList copies again and redraws the whole
         * grid.
         */
        fun bind(rankList: List<RankItem>) {
            items.clear()
            items.addAll(rankList)
            gridAdapter?.updateList(rankList)

        }


    }
}
