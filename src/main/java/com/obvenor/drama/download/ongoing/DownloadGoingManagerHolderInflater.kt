package com.obvenor.drama.download.ongoing

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.download2.DownloadGoingManagerModel
import app.util3.dipIntToPx
import com.obvenor.drama.R
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * The manager row at the top of the downloading list: one button that pauses every download while
 * some run (isShowPaused) and starts them all again otherwise. onPauseOrResume gets whether to
 * pause and a callback to run once the controller is done; taps are ignored until then, and then
 * the button turns.
 */
class DownloadGoingManagerHolderInflater(
    private val onPauseOrResume: (Boolean, () -> Unit) -> Unit
) : binder.BaseHolderInflater<DownloadGoingManagerModel, DownloadGoingManagerHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: FrameLayout, val button: ImageView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val row = FrameLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val button = ImageView(parent.context)
        val size = dipIntToPx(32)
        row.addView(button, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL))
        return ViewHolder(row, button)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DownloadGoingManagerModel) {
        holder.button.setImageResource(
            if (item.isShowPaused) R.drawable.ic_drama_video_pause else R.drawable.ic_drama_video_play
        )
        holder.button.setThrottledClickListener {
            if (item.inProgress) return@setThrottledClickListener
            item.inProgress = true
            onPauseOrResume(item.isShowPaused) {
                item.inProgress = false
                item.isShowPaused = !item.isShowPaused
            }
        }
    }
}
