/*
 * Displays one download-center row for a DownloadModel and keeps it in sync with that model's live
 * download. setModel binds the cover, titles, episode number, pay badge and status area. For a
 * model marked as downloading, it calls startLatestOnGoingTask, which fetches the matching
 * DownloadTask from DownloadController and collects its state flow in the lifecycleScope of the
 * AdSpec callback. Each state goes through setDownloadState, which writes state and sizes back
 * into the model and redraws through the setView*State methods. The job field holds the single
 * active collection, and selection changes reach the owner through selectionListener.
 */
package com.obvenor.drama.download.center

import android.content.Context
import android.graphics.Color
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.download.DownloadModel
import com.lib.data.download.Progress
import com.lib.data.download.State
import com.lib.download.base.DownloadController
import com.lib.download.base.core.DownloadTask
import com.lib.download.base.utils.formatSize
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewDownloadingItemBinding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.download.util.DownloadUtils as DownloadUtil
import app.download.util.percent
import app.transform.loadImage as load
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import listener.AdSpec
import java.util.Locale

class DownloadingItemView : ConstraintLayout {
    private val tag = "DownloadingItemView"
    private var binding: ViewDownloadingItemBinding? = null
    /**
     * Receives the bound model and its new checked value; only the three-argument constructor
     * assigns it.
     */
    private var selectionListener: ((DownloadModel?, Boolean) -> Unit)? = null
    private var model: DownloadModel? = null
    /**
     * Supplies the coroutine scope for observation and receives paused and completed notifications
     * by model id.
     */
    private var callback: AdSpec? = null
    /**
     * Task whose states are observed; it is replaced only when a lookup returns a different
     * non-null instance.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * The running state collection; it is cancelled before a new one starts and after FAILED or
     * SUCCEED.
     */
    private var job: Job? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        // Inflating with attachToParent true makes the layout's views children of this
        // ConstraintLayout itself.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_downloading_item,
            this,
            true
        )
        // Full width and wrapped height; a parent that adds the view with its own params replaces
        // these.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        setPaddingRelative(0, 0, 0, dipIntToPx(24))

        setOnClickListener {
            toggleSelection()
        }

        binding?.ivPlay?.apply {
            setThrottledClickListener { }
        }

        // CompoundButton fires this for programmatic isChecked changes too, so setModel and
        // toggleSelection also reach selectionListener here whenever the checked value actually
        // changes.
        binding?.cbSelect?.setOnCheckedChangeListener { _, isChecked ->
            // 切换选中状态
            selectionListener?.invoke(model, isChecked)
        }
    }

    /**
     * Delegates first, so inflation and listener setup finish before the listener and callback
     * fields are filled.
     */
    constructor(
        context: Context,
        selectionListener: ((DownloadModel?, Boolean) -> Unit)?,
        callback: AdSpec?
    ) : this(context, null, -1) {
        this.selectionListener = selectionListener
        this.callback = callback
    }

    /**
     * In selection mode, flips model.isSelected, reports it and mirrors it on the checkbox, e.g.
     * false becomes true, so the listener gets (model, true) and the box is checked. Outside
     * selection mode, a tap opens the downloading page instead.
     */
    private fun toggleSelection() {
        if (model?.isInSelect == true) {
            // 切换选中状态
            model?.isSelected = !(model?.isSelected ?: false)
            if (model?.isSelected == true) {
                selectionListener?.invoke(model, true)
                binding?.cbSelect?.isChecked = true
            } else {
                selectionListener?.invoke(model, false)
                binding?.cbSelect?.isChecked = false
            }
        } else {
            JumpUtils.openDownloading(context)
        }
    }

    private fun setDownloadState(state: State) {
        // Drops emissions from a task whose id no longer matches the bound model, which can happen
        // when the view is rebound while an older collection is still running.
        if (downloadTask?.param?.id != model?.id) return
        model?.state = state
        if (state is State.WAITING || state == State.STARTED) {
            setViewWaitingState(state)
        } else if (state is State.QUEUED) {
            setViewQueuedState()
        } else if (state is State.DOWNLOADING) {
            setViewDownloadingState(state)
            val progress = downloadTask?.progress ?: Progress()
            // Stores the live byte count on the model because setViewPausedState reads sizes from
            // the model, not from the task.
            model?.downloadedSize = progress.downloadSize
        } else if (state is State.STOPPED) {
            setViewPausedState()
            callback?.onGoingTaskPaused(model?.id)
        } else if (state is State.FAILED) {
            setViewFailedState()
            // No further states are collected after a failure; a later setModel or
            // startLatestOnGoingTask must start observing again.
            job?.cancel()
        } else if (state is State.SUCCEED) {
            // Final sizes are copied before the task is removed from its queue and from
            // DownloadController, since the task is not consulted afterwards.
            val progress = downloadTask?.progress ?: Progress()
            model?.total = progress.totalSize
            model?.downloadedSize = progress.downloadSize
            // 从等待下载列表中移除
            downloadTask?.removeAsync()
            DownloadController.removeTask(model?.id)
            // 播放按钮呈可播放状态
            binding?.ivPlay?.setImageDrawable(resources.getDrawable(R.drawable.ic_drama_video_play))
            callback?.onGoingTaskCompleted(model?.id)
            job?.cancel()
        }
        // Runs after every state, so the play icon stays hidden whatever drawable was set above.
        binding?.ivPlay?.visibility = View.GONE
    }

    /**
     * Reads progress from the live task; with no task, a default Progress() supplies the bar value
     * and the "downloaded/total" text.
     */
    private fun setViewDownloadingState(state: State) {
        binding?.tvStatus?.visibility = View.GONE
        binding?.tvSpeed?.visibility = View.VISIBLE
        binding?.tvSize?.visibility = View.VISIBLE
        val progress = downloadTask?.progress ?: Progress()
        binding?.progressBar?.progress = progress.percent().toInt()
        binding?.tvSize?.text =
            "${progress.downloadSize.formatSize()}/${progress.totalSize.formatSize()}"
        binding?.tvSpeed?.text = DownloadUtil.formatSpeed(progress.speed)
        binding?.ivPlay?.setImageDrawable(resources.getDrawable(R.drawable.ic_drama_video_pause))
    }

    /**
     * Same size line as downloading, but speed is hidden and a dimmed waiting label is shown.
     */
    private fun setViewWaitingState(state: State?) {
        binding?.tvStatus?.visibility = View.VISIBLE
        binding?.tvSpeed?.visibility = View.GONE
        binding?.tvSize?.visibility = View.VISIBLE
        val progress = downloadTask?.progress ?: Progress()
        binding?.progressBar?.progress = progress.percent().toInt()
        binding?.tvSize?.text =
            "${progress.downloadSize.formatSize()}/${progress.totalSize.formatSize()}"
        binding?.tvStatus?.setTextColor(resources.getColor(R.color.colorTransparency40))
        binding?.tvStatus?.text = resources.getString(R.string.waiting)
        binding?.ivPlay?.setImageDrawable(resources.getDrawable(R.drawable.ic_drama_video_play))
    }

    fun setModel(model: DownloadModel) {
        this.model = model
        // Selection mode swaps the play icon for the checkbox; normal mode does the reverse.
        if (model.isInSelect) {
            binding?.ivPlay?.visibility = View.GONE
            // визуализировать области с проверкой
            binding?.cbSelect?.visibility = View.VISIBLE
        } else {
            binding?.ivPlay?.visibility = View.VISIBLE
            binding?.cbSelect?.visibility = View.GONE
        }

        if (model.isSelected) {
            binding?.cbSelect?.isChecked = true
        } else {
            binding?.cbSelect?.isChecked = false
        }

        // The same theme-dependent drawable serves as placeholder and error image for the cover.
        val defaultImg = if (ThemeHelper.isDarkMode()) {
            R.drawable.shape_share_theater_background_dark
        } else {
            R.drawable.shape_share_theater_background
        }
        binding?.ivCover?.load(
            model.chapterImg,
            defaultImg,
            defaultImg
        )
        // Locale.ENGLISH keeps the counts formatted the same way regardless of the device locale.
        binding?.tvCount?.text = String.format(
            Locale.ENGLISH,
            resources.getString(R.string.collection_episodes),
            model.onGoingCnt
        )
        binding?.tvBookName?.text = model.bookName
        binding?.tvEpisode?.text =
            String.format(
                Locale.ENGLISH,
                resources.getString(R.string.episode),
                model.chapterIndex + 1
            )
        binding?.ivPay?.visibility = if (model.isPay) View.VISIBLE else View.GONE

        // Stored progress shows until live updates arrive; states not listed below leave the
        // status views as they were.
        binding?.progressBar?.progress = model.progress
        when (model.state) {
            State.DOWNLOADING -> model.state?.let { setViewDownloadingState(it) }
            State.WAITING -> setViewWaitingState(model.state)
            State.STARTED -> setViewWaitingState(model.state)
            State.QUEUED -> setViewQueuedState()
            State.FAILED -> setViewFailedState()
            State.STOPPED -> setViewPausedState()
            State.TRAFFIC_STOPPED -> setViewPausedState()
            else -> {}
        }
        // Overrides the visibility chosen above, so the play icon is hidden in both modes.
        binding?.ivPlay?.visibility = GONE
        if (model.isDownloading == true) {
            // Observation starts only when isDownloading is true and the callback gives a scope;
            // with the two-argument constructors the callback is null, so nothing is launched.
            startLatestOnGoingTask(callback?.lifecycleScope)
        }
    }

    fun setViewFailedState() {
        binding?.tvSpeed?.visibility = View.GONE
        binding?.tvSize?.visibility = View.GONE
        binding?.tvStatus?.visibility = View.VISIBLE
        // Size and speed are hidden, so only the failure label with its fixed color remains.
        binding?.tvStatus?.setTextColor(Color.parseColor("#ffff375f"))
        binding?.tvStatus?.text = resources.getString(R.string.download_fail)
        binding?.ivPlay?.setImageDrawable(resources.getDrawable(R.drawable.ic_drama_video_play))
    }

    fun setViewPausedState() {
        binding?.tvSpeed?.visibility = View.GONE
        binding?.tvSize?.visibility = View.VISIBLE
        binding?.tvStatus?.visibility = View.VISIBLE
        // Sizes come from the model, last updated by DOWNLOADING or SUCCEED. Each side is wrapped
        // as left-to-right so "a/b" keeps its order in right-to-left layouts.
        val bidiFormatter = BidiFormatter.getInstance()
        binding?.tvSize?.text =
            String.format(
                Locale.ENGLISH,
                "%s/%s",
                bidiFormatter.unicodeWrap(
                    model?.downloadedSize?.formatSize(),
                    TextDirectionHeuristics.LTR
                ),
                bidiFormatter.unicodeWrap(
                    model?.total?.formatSize(),
                    TextDirectionHeuristics.LTR
                )
            )
        binding?.tvStatus?.setTextColor(Color.parseColor("#ff09bc3b"))
        binding?.tvStatus?.text = resources.getString(R.string.paused)
        binding?.ivPlay?.setImageDrawable(resources.getDrawable(R.drawable.ic_drama_video_play))
    }

    /**
     * Shows the same waiting label as setViewWaitingState, but leaves the size text and progress
     * bar unchanged.
     */
    fun setViewQueuedState() {
        binding?.tvSpeed?.visibility = View.GONE
        binding?.tvSize?.visibility = View.VISIBLE
        binding?.tvStatus?.visibility = View.VISIBLE
        binding?.tvStatus?.setTextColor(resources.getColor(R.color.colorTransparency40))
        binding?.tvStatus?.text = resources.getString(R.string.waiting)
        binding?.ivPlay?.setImageDrawable(resources.getDrawable(R.drawable.ic_drama_video_play))
    }

    fun startLatestOnGoingTask(scope: CoroutineScope?) {
        XlogUtils.log("DownloadCenterGoingXX", "startLatestOnGoingTask state: ${model?.state}, model id: ${model?.id}")
        val index = model?.chapterIndex
        val bookName = model?.bookName
        XlogUtils.log("DownloadCenterGoingXX", "startLatestOnGoingTask model chapterIndex: $index, model bookName: $bookName")
        // 有正在下载中的任务
        if (
            model?.state == State.STARTED ||
            model?.state == State.DOWNLOADING ||
            model?.state == State.WAITING ||
            model?.state == State.QUEUED ||
            model?.state == State.FAILED
        ) {
            if (model == null) {
                return
            }
            scope?.launch {
                // model is read when the coroutine runs, so the lookup uses whichever model is
                // bound at that moment.
                val task = DownloadController.getDownloadTaskById(model!!.id)
                XlogUtils.log("DownloadCenterGoingXX", "startLatestOnGoingTask resume download task: $task")
                // A null lookup keeps any earlier task, whose emissions are then filtered by the
                // id check in setDownloadState.
                if (task != null) {
                    if (downloadTask != task) {
                        downloadTask = task
                    }
                }
                downloadTask?.let {
                    // Cancelling first keeps one collector per view. launchIn(this) makes the new
                    // collection a child of the launched coroutine, so cancelling the owner's
                    // scope also stops it.
                    job?.cancel()
                    job = it.observeState()
                        .onEach { state ->
                            setDownloadState(state)
                        }
                        .launchIn(this)
                }
            }
        }
    }
}
