package com.obvenor.drama.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.player.AliPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.lib.data.Chapter
import com.lib.data.OperationActivity
import com.obvenor.drama.R
import com.obvenor.drama.fragment.AlbumFragment
import login.LoginDialog
import playback.PlayerListener

/**
 * Page of the album list that plays one chapter: its name, play/pause, progress, the episodes,
 * share and download buttons, and the unlock prompt of a locked chapter (unlock with coins, or
 * watch an ad). Taps and the player's events go to the album page [host] through the callbacks it
 * implements. It keeps the login dialog it opened, if any.
 */
@SuppressLint("ViewConstructor")
class AlbumItemView(
    context: Context,
    private val host: AlbumFragment
) : ConstraintLayout(context) {

    /** Messages of the page's handler; the ordinal is the message code. */
    enum class MsgType {
        ProgressMonitor
    }

    /** Login dialog opened from this page, if any. */
    var loginDialog: LoginDialog? = null

    private var chapter: Chapter? = null
    private var operation: OperationActivity? = null
    private val chapterName: TextView
    private val play: View
    private val unlockLayout: View
    private val unlockTips: TextView
    private val price: TextView
    private val freeNotice: TextView
    private val watchAd: TextView
    private val seekBar: SeekBar
    private val download: View

    init {
        LayoutInflater.from(context).inflate(R.layout.item_album, this, true)
        chapterName = findViewById(R.id.tv_chapter_name)
        play = findViewById(R.id.tv_play)
        unlockLayout = findViewById(R.id.layout_unlock)
        unlockTips = findViewById(R.id.tv_unlock_tips)
        price = findViewById(R.id.tv_unlock_price)
        freeNotice = findViewById(R.id.tv_free_notice)
        watchAd = findViewById(R.id.tv_watch_ad)
        seekBar = findViewById(R.id.seek_bar)
        // A tap on the picture pauses or resumes the episode.
        setOnClickListener { holder()?.let { it.setPlaying(!it.isPlaying(), true) } }
        findViewById<View>(R.id.tv_episodes).setOnClickListener { host.showAlbumPopup(0, chapter?.chapterIndex ?: 0) }
        findViewById<View>(R.id.tv_share).setOnClickListener { host.onShareControl(false, true) }
        // The download limit is checked first; the answer (downloadAllowed) opens the selection.
        download = findViewById(R.id.tv_download)
        download.setOnClickListener { host.mViewModel.checkDownloadLimit() }
        findViewById<View>(R.id.tv_unlock).setOnClickListener {
            host.requestUnlock(
                host.mViewModel.currentIndex, mode = 0, from = 0, autoUnlock = false,
                fromLibrary = host.mViewModel.albumParam.inLibrary == true, needAd = false, isReachRewardLimit = false
            )
        }
        watchAd.setOnClickListener { host.onUnlockPromptAd(chapter?.chapterId.orEmpty(), operation) }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) host.getPlayer()?.seekTo(progress.toLong(), com.aliyun.player.IPlayer.SeekMode.Accurate)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    private fun holder() = host.findCurrentVideoItemHolder()?.takeIf { it.albumItemView === this }

    /**
     * Shows [chapter]: its name, the drama's free notice, and while it is locked the unlock prompt
     * with the page's unlock tips, the price once an unlock answer gave it, and the ad offer's
     * button words with the ads seen of those needed (as AdUnlockDialog words them).
     */
    fun bind(
        chapter: Chapter, locked: Boolean, operation: OperationActivity?, adUnlockable: Boolean, paused: Boolean,
        tips: String?, notice: String?, unlockPrice: Int?
    ) {
        if (chapter !== this.chapter) seekBar.progress = 0
        this.chapter = chapter
        this.operation = operation
        chapterName.text = chapter.chapterName.orEmpty()
        unlockLayout.visibility = if (locked) VISIBLE else GONE
        unlockTips.text = if (tips.isNullOrBlank()) context.getString(R.string.player_locked) else tips
        price.text = unlockPrice?.toString()
        price.visibility = if (unlockPrice != null) VISIBLE else GONE
        freeNotice.text = notice
        freeNotice.visibility = if (notice.isNullOrBlank()) GONE else VISIBLE
        val adCopy: String? = operation?.adButtonCopy
        watchAd.text = when {
            operation == null || adCopy.isNullOrBlank() -> context.getString(R.string.player_watch_ad)
            operation.alreadyViewedAdNums == 0 && operation.needViewedAdNums == 1 -> adCopy
            else -> adCopy + "(" + operation.alreadyViewedAdNums + "/" + operation.needViewedAdNums + ")"
        }
        watchAd.visibility = if (locked && (operation != null || adUnlockable)) VISIBLE else GONE
        play.visibility = if (paused && !locked) VISIBLE else GONE
        // Offered while the album's download switch is on.
        download.visibility = if (host.mViewModel.isDownloadEnabled()) VISIBLE else GONE
    }

    /**
     * What the page's list player reports while this page is the current one: the start of the
     * episode and its position go to the page's onChapterPlay (at the start the video ahead is
     * preloaded), the end to the next episode or, after the last one, to onPlayComplete.
     */
    class PlayerEvents(private val host: AlbumFragment) : PlayerListener {
        private fun page() = host.findCurrentVideoItemHolder()

        override fun onRenderingStart(videoDurationMills: Long) {
            val holder = page() ?: return
            holder.albumItemView.seekBar.max = videoDurationMills.toInt()
            host.onChapterPlay(host.mViewModel.currentIndex, holder.playPosition, holder.section?.vid ?: -1)
            host.preloadNextVideo()
        }

        override fun onInfo(infoBean: InfoBean?) {
            if (infoBean?.code != InfoCode.CurrentPosition) return
            val holder = page() ?: return
            holder.playPosition = infoBean.extraValue
            holder.albumItemView.seekBar.progress = infoBean.extraValue.toInt()
            host.onChapterPlay(host.mViewModel.currentIndex, infoBean.extraValue, holder.section?.vid ?: -1)
        }

        override fun onCompletionListener() {
            if (host.mViewModel.isLastChapter()) host.onPlayComplete() else host.scrollToNextChapter()
        }

        override fun onStateChanged(newState: Int) {}

        override fun onLoadingBegin() {}

        override fun onLoadingProgress(percent: Int, kbps: Float) {}

        override fun onLoadingEnd() {}

        override fun onPrepareStart() {}

        override fun onPrepared() {}

        override fun onError(errorInfo: ErrorInfo?) {}

        override fun onPlayerStart() {}

        override fun onPlayerPause(isUserCancelAudioFocus: Boolean) {}

        override fun onPlayerRelease(mPlayer: AliPlayer?) {}

        override fun onReportEvent(params: Map<String, String>) {}
    }
}
