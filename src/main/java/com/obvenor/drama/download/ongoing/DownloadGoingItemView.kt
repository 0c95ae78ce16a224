package com.obvenor.drama.download.ongoing

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.util.DownloadUtils
import app.download.util.percent
import app.download2.DownloadGoingListener
import app.download2.DownloadingModel
import app.download2.onPauseResumeClick
import app.transform.loadImage
import app.util3.dipIntToPx
import com.lib.data.download.State
import com.lib.download.base.DownloadController
import com.lib.download.base.core.DownloadTask
import com.lib.download.base.utils.formatSize
import com.obvenor.drama.R
import com.obvenor.drama.utils.setThrottledClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.Locale

/**
 * One unfinished download on the downloading page: cover, name, episode, state and progress, and a
 * pause/resume button. In select mode the button hides and a tap checks the row for deletion
 * (onDeleteSelect). The row follows its task's state in the listener's lifecycle scope and tells the
 * listener of every state change (a SUCCEED removes the row there). Built in code.
 */
class DownloadGoingItemView(
    context: Context,
    private val onDeleteSelect: (DownloadingModel?, Boolean) -> Unit,
    private val listener: DownloadGoingListener
) : LinearLayout(context) {

    private val check = CheckBox(context).apply { isClickable = false }
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val name = TextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
    private val episode = TextView(context)
    private val status = TextView(context)
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val playButton = ImageView(context)
    private var item: DownloadingModel? = null
    private var job: Job? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPaddingRelative(0, 0, 0, dipIntToPx(24))
        addView(check, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(cover, LayoutParams(dipIntToPx(60), dipIntToPx(80)))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        texts.addView(name)
        texts.addView(episode)
        texts.addView(status)
        texts.addView(progressBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(texts, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = dipIntToPx(12)
            marginEnd = dipIntToPx(12)
        })
        addView(playButton, LayoutParams(dipIntToPx(32), dipIntToPx(32)))
        setOnClickListener { toggleSelection() }
        playButton.setThrottledClickListener { pauseOrResume() }
    }

    fun bindModel(item: DownloadingModel) {
        this.item = item
        val model = item.model
        check.visibility = if (model.isInSelect) VISIBLE else GONE
        check.isChecked = model.isSelected
        playButton.visibility = if (model.isInSelect) GONE else VISIBLE
        name.text = model.bookName
        episode.text = String.format(Locale.ENGLISH, resources.getString(R.string.episode), model.chapterIndex + 1)
        cover.loadImage(model.chapterImg ?: model.bookCover, R.drawable.default_book_cover, R.drawable.default_book_cover)
        progressBar.progress = model.progress
        showState(model.state, item.task)
        observe(item)
    }

    /** Stops following the task (the row was recycled). */
    fun unbind() {
        job?.cancel()
        job = null
    }

    private fun observe(item: DownloadingModel) {
        job?.cancel()
        // As the download center's rows do, the row follows the task registered under its id (Start
        // all puts new ones there); a failed lookup keeps the task it holds.
        DownloadController.getDownloadTaskById(item.id)?.let { item.task = it }
        val task = item.task ?: return
        var last: State? = item.model.state
        job = task.observeState()
            .onEach { state ->
                // A task not started yet (NONE, a row queued on mobile data) leaves the stored state.
                if (this.item !== item || state == State.NONE) return@onEach
                item.model.state = state
                showState(state, task)
                if (state != last) {
                    last = state
                    listener.onTaskStateChanged(item.id, state, task)
                }
            }
            .launchIn(listener.lifecycleScope)
    }

    private fun showState(state: State, task: DownloadTask?) {
        val progress = task?.progress
        if (progress != null && progress.totalSize > 0) {
            progressBar.progress = progress.percent().toInt()
        }
        status.text = when (state) {
            State.DOWNLOADING -> "${(progress?.downloadSize ?: 0L).formatSize()}/${(progress?.totalSize ?: 0L).formatSize()}"
            State.WAITING, State.STARTED, State.QUEUED -> resources.getString(R.string.waiting)
            State.STOPPED, State.TRAFFIC_STOPPED -> resources.getString(R.string.paused)
            State.FAILED -> resources.getString(R.string.download_fail)
            else -> ""
        }
        playButton.setImageResource(
            if (state == State.DOWNLOADING || state == State.STARTED) R.drawable.ic_drama_video_pause
            else R.drawable.ic_drama_video_play
        )
    }

    private fun toggleSelection() {
        val current = item ?: return
        if (!current.model.isInSelect) return
        current.model.isSelected = !current.model.isSelected
        check.isChecked = current.model.isSelected
        onDeleteSelect(current, current.model.isSelected)
    }

    /**
     * Pauses a running task, resumes a paused one, or refreshes the link of a failed one; on
     * mobile data the resume is a traffic start. The listener hears the new state on the main
     * thread, as a state change and as the row's click.
     */
    private fun pauseOrResume() {
        val current = item ?: return
        val onMobile = !DownloadUtils.isWifiConnected() && DownloadUtils.isCellularActive()
        current.onPauseResumeClick(
            onMobile,
            { checkNetwork, done ->
                listener.refreshDownloadURL(checkNetwork, current.id, current.model.bookId, listOf(current.model.chapterId))
                done()
            }
        ) { id, state ->
            post {
                // A resume registers a new task: the row, still showing this item, follows it.
                if (item === current) observe(current)
                listener.onTaskStateChanged(id, state, current.task)
                listener.onTaskClick(state, current.task)
            }
        }
    }
}
