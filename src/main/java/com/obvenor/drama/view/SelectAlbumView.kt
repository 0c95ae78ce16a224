package com.obvenor.drama.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils
import com.lib.data.Chapter
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * One square cell (style = its side in px) of the episode grid: the episode number, a lock while
 * the episode is charged, highlighted when it is the current one. A tap reports the episode to
 * both listeners.
 */
@SuppressLint("ViewConstructor")
class SelectAlbumView(
    context: Context,
    private val style: Int,
    private val listener: Listener?,
    private val dialogListener: AlbumDetailDialog.Listener?,
) : FrameLayout(context) {

    /** An episode was picked in the grid. */
    interface Listener {
        fun onChapterSelected(position: Int, info: Chapter)
    }

    /** Listener of the episode picker dialog. */
    interface ChapterListener : Listener

    interface Callback

    interface OnSelectListener

    private val numberView = TextView(context)
    private val lockView = ImageView(context)
    private val background = GradientDrawable()
    private var chapter: Chapter? = null
    private var position = 0

    init {
        layoutParams = RecyclerView.LayoutParams(style, style)
        background.cornerRadius = DimenUtils.dp(context, 4).toFloat()
        setBackground(background)
        numberView.gravity = Gravity.CENTER
        addView(numberView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        lockView.setImageResource(android.R.drawable.ic_lock_idle_lock)
        val lockSize = DimenUtils.dp(context, 12)
        addView(lockView, LayoutParams(lockSize, lockSize, Gravity.TOP or Gravity.END))
        setThrottledClickListener {
            // A tap before the first bind has no chapter and is ignored.
            chapter?.let {
                listener?.onChapterSelected(position, it)
                dialogListener?.onChapterClick(position, it)
            }
        }
    }

    fun bind(position: Int, chapter: Chapter, currentChapterId: String) {
        this.position = position
        this.chapter = chapter
        numberView.text = (position + 1).toString()
        lockView.visibility = if ((chapter.isCharge ?: 0) != 0) VISIBLE else GONE
        val current = chapter.chapterId == currentChapterId
        background.setColor(if (current) CURRENT_BG else NORMAL_BG)
        numberView.setTextColor(if (current) CURRENT_TEXT else Color.WHITE)
    }

    private companion object {
        val NORMAL_BG = Color.parseColor("#FF2A2A2E")
        val CURRENT_BG = Color.parseColor("#33FF3B5C")
        val CURRENT_TEXT = Color.parseColor("#FFFF3B5C")
    }
}
