/*
 * Shows a list of full-page StoreForYouView items, one per ChapterInfo, from a list that
 * updateChapters replaces or extends. Each view is built with the same context, fragment and
 * listener. A full bind passes the position and chapter to the view, while a payload bind only
 * applies collect or cover changes. RecyclerViewHolder forwards playback, progress, loading and
 * overlay calls to its view, so outside code can drive an item through its holder.
 */
package com.obvenor.drama.adapter.store

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.ChapterInfo
import com.lib.log.XlogUtils
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.view.store.StoreForYouView
import listener.StoreForYouListener

class StoreForYouAdapter(
    private val context: Context,
    private val fragment: StoreForYouFragment,
    private val mListener: StoreForYouListener
) : RecyclerView.Adapter<StoreForYouAdapter.RecyclerViewHolder>() {
    /**
     * Read by getItemCount and bindPosition. Only updateChapters changes it, and each change is
     * paired with a notify call.
     */
    private val chapters = mutableListOf<ChapterInfo>()

    /**
     * A first page clears the list, refills it and redraws everything. A later page appends and
     * reports only the new range. Example: with 10 chapters and 5 new ones, the list grows to 15
     * and notifyItemRangeInserted(10, 5) is sent.
     */
    fun updateChapters(data: List<ChapterInfo>, isFirstPage: Boolean) {
        if (isFirstPage) {
            chapters.clear()
        }
        chapters.addAll(data)
        if (isFirstPage) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(chapters.size - data.size, data.size)
        }
    }

    /**
     * Returns the backing list itself, so callers see every later change made by updateChapters.
     */
    fun getChapters(): List<ChapterInfo> {
        return chapters
    }

    override fun getItemCount() = chapters.size

    override fun onViewDetachedFromWindow(holder: RecyclerViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    inner class RecyclerViewHolder(private val view: StoreForYouView) : RecyclerView.ViewHolder(view) {
        fun getView(): StoreForYouView {
            return view
        }

        fun noop() {}

        fun resetView() {
            view.resetProgress()
        }

        fun bindPosition(position: Int) {
            view.setData(position, chapters[position])
        }

        fun pausePlayback() {
            view.setPlayState(false)
        }

        fun dismissDialog() {
            view.dismissDialog()
        }

        fun release() {
            view.onViewRecycled()
        }

        /**
         * Inverted: finished true stops playback, and false resumes it.
         */
        fun setFinished(finished: Boolean) {
            view.setPlayState(!finished)
        }

        fun bindChapter(position: Int, chapterInfo: ChapterInfo) {
            view.onChapterChanged(position, chapterInfo)
        }

        /**
         * False when the view has no current data or when its inLibrary flag is not true.
         */
        fun isCollected(): Boolean {
            return view.currentData?.inLibrary == true
        }

        /**
         * Also inverted: a true state turns the immersive status off.
         */
        fun setDefaultState(state: Boolean) {
            view.setImmerseStatus(!state)
        }

        fun setToggled(toggled: Boolean) {
            view.setCoverVisible(toggled)
        }

        fun setGradientVisible(visible: Boolean) {
            view.setGradientView(visible)
        }

        fun resetProgress() {
            view.resetProgress()
        }

        fun setSeekbarVisible(visible: Boolean) {
            view.setSeekbarVisible(visible)
        }

        fun getProgress(): Int {
            return view.seekBarProgress
        }

        fun setPlayState(playing: Boolean) {
            view.setPlayState(playing)
        }

        fun setRefreshing(refreshing: Boolean) {
            view.setLoading(refreshing)
        }

        fun isLoading(): Boolean {
            return view.isBuffering
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = StoreForYouView(context, fragment, mListener)
        return RecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

        XlogUtils.log("ScrollTest", "onBindViewHolder 2 position: $position")
        holder.bindPosition(position)
    }

    /**
     * Empty payloads fall back to a full bind. Otherwise each payload is compared with three
     * string markers and applied in order. Any other payload is ignored and does not cause a
     * rebind.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
        XlogUtils.log("ScrollTest", "onBindViewHolder 1 position: $position")
        if (payloads.isNullOrEmpty()) {
            holder.bindPosition(position)
        } else {
            for (any in payloads) {
                if (any == "ADD_COLLECT") {
                    holder.getView().addToLibrary()
                } else if (any == "CANCEL_COLLECT") {
                    holder.getView().removeFromLibrary()
                } else if (any == "HIDE_COVER") {
                    holder.setToggled(false)
                }
            }
        }
    }

    /**
     * Lets the view release its per-item state when the holder is recycled.
     */
    override fun onViewRecycled(holder: RecyclerViewHolder) {
        super.onViewRecycled(holder)
        holder.release()
    }
}
