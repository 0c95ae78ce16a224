/*
 * Shows a list of TaskRewards as a horizontal row of WelfareAdTaskProgressItemView cells, one per
 * reward. Each constructor sets up the same horizontal LinearLayoutManager, adds the two item
 * decorations and attaches the single progressAdapter, so every later call goes through that
 * adapter. updateRewards swaps in new data and may then scroll, either to the last cell or to a
 * computed offset through scrollToCenter.
 */
package com.obvenor.drama.view.welfare

import app.util3.ScreenUtils
import app.util3.dipIntToPx

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lib.data.TaskRewards
import com.lib.log.XlogUtils

class WelfareAdTaskProgressView : RecyclerView {
    val progressAdapter = ProgressAdapter()

    /**
     * Sets horizontal insets so neighbouring cells sit spacing pixels apart. Middle cells get half
     * on each side, so with 8dp the gap is 4 + 4 = 8dp. The first cell gets only a right half and
     * the last only a left half.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0

            when {
                position > 0 && position < itemCount - 1 -> {
                    outRect.left = spacing / 2
                    outRect.right = spacing / 2
                }

                position == 0 && itemCount > 1 -> outRect.right = spacing / 2
                position == itemCount - 1 && itemCount > 1 -> outRect.left = spacing / 2

            }

            // This runs after the when, so it overwrites any right inset on the last cell. A
            // one-item list matches no branch above and gets only this 24dp right inset.
            if (position == itemCount - 1) {
                outRect.right = dipIntToPx(24)
            }
        }
    }

    class ProgressViewHolder(itemView: WelfareAdTaskProgressItemView) : RecyclerView.ViewHolder(itemView) {
        /**
         * The safe cast makes binding a no-op if the holder's view is ever not a
         * WelfareAdTaskProgressItemView.
         */
        fun bind(model : TaskRewards,position: Int) {
            (itemView as? WelfareAdTaskProgressItemView)?.bindData(model,position)
        }
    }

    class ProgressAdapter : RecyclerView.Adapter<ProgressViewHolder>() {
        val items = mutableListOf<TaskRewards>()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
            holder.bind(items[position],position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
            val itemView = WelfareAdTaskProgressItemView(parent.context)
            return ProgressViewHolder(itemView)
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * are not shown. notifyDataSetChanged then rebinds every cell.
         */
        fun setItems(data: List<TaskRewards>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        addItemDecoration(CenterLineDecoration(context))

        addItemDecoration(SpacingDecoration(dipIntToPx(8)))
        adapter = progressAdapter
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        addItemDecoration(CenterLineDecoration(context))

        addItemDecoration(SpacingDecoration(dipIntToPx(8)))
        adapter = progressAdapter
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        addItemDecoration(CenterLineDecoration(context))

        addItemDecoration(SpacingDecoration(dipIntToPx(8)))
        adapter = progressAdapter
    }

    /**
     * When addnum is non-null, data must be non-empty, because data[0] is read. addnum is also
     * used as the adapter position to center on.
     */
    fun updateRewards(data: List<TaskRewards>,addnum : Int?) {
        progressAdapter.setItems(data)
        if (addnum != null) {
            // Example: if the first reward's totalNum is 7 and addnum is 7, the row jumps to the
            // last cell. If addnum is 5, it centers position 5. With addnum 2 it does not scroll.
            if (data[0].totalNum == addnum) {
                scrollToPosition(progressAdapter.itemCount - 1)
            } else if (addnum >= 4) {
                scrollToCenter( this@WelfareAdTaskProgressView,addnum)
            }
        }
    }

    /**
     * Returns early without a LinearLayoutManager. scrollToPositionWithOffset puts the item's
     * start offsetX pixels from the row's left edge. Example at density 1 with a 360px screen:
     * (360 - 32 - 24 - 40 - 8 - 8 - 55) / 2 = 193 / 2 = 96px, using integer division.
     */
    fun scrollToCenter(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val offsetX = if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
            val totalWidth = ScreenUtils.getRealWidth() - dipIntToPx(32)
            (totalWidth - dipIntToPx(24) - dipIntToPx(40) - dipIntToPx(8) - dipIntToPx(8) - dipIntToPx(55)) / 2
        } else {
            0
        }
        XlogUtils.Companion.log("scrollToCenter: position: $position, offsetX: $offsetX")
        layoutManager.scrollToPositionWithOffset(position, offsetX)
    }

}
