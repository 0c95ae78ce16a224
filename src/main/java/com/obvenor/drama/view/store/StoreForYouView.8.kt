package com.obvenor.drama.view.store

import android.app.Dialog
import android.content.Context
import android.view.GestureDetector
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout

import apperror.ErrorInfo as PlayErrorParams
import quality.QualitySettings
import app.VideoPathManager
import speed.PlaybackSpeed
import app.util3.DeviceInfo

import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.qDj.TmbiONthczuKO
import com.lib.data.ChapterInfo
import com.lib.data.Section
import com.lib.data.isLastSection
import com.lib.data.SectionUrl
import com.lib.log.XlogUtils
import com.lib.video.AliPlayerManager
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.push.local.LocalPushController
import com.obvenor.drama.push.local.SendTime
import com.obvenor.drama.service.media.LocalPushModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import playback.PlayInfo
import playback.PlayerListener
import playback.LoadingProgressListener

import episode.EpisodeListView

import login.ConfirmDialog

import foryou.StoreForYouListener

class StoreForYouView : ConstraintLayout, SeekBar.OnSeekBarChangeListener, PlayerListener,
    LoadingProgressListener {
    private lateinit var textureView: TextureView
    private var chapterInfo: ChapterInfo? = null
    private var section: Section? = null
    private var dialog: ConfirmDialog? = null
    private var pos = 0
    private var lastPlayTime: Long = 0
    private var isCompact = false
    private var isFastForwarding = false
    private var isExposureReported = false
    private var playSource: PlayInfo? = null
    private var hasRestoredPosition = false
    private var itemVisibleTime: Long = 0
    private var isPlaybackStarted = false
    private var isLevelHintShown = false
    private var durationSeconds = 0

    private var playPosition: Long = 0
    private var durationMs: Long = 0

    private val mContext: Context
    private val fragment: StoreForYouFragment
    private val listener: StoreForYouListener
    private val binding: ItemStoreForYouBinding
    private lateinit var playerManager: AliPlayerManager
    private lateinit var tagList: List<String>
    private val gestureDetector: GestureDetector

    private lateinit var controller: EpisodeListView
    val isPlayerPaused: Boolean
        get() = playerManager.isPaused

    private var currentQuality: VideoPathManager? = null
    fun switchLine() {
        XlogUtils.d("AliPlayerManager", "onSwitchLine")
        cancelLoadingMask()
        // The next CDN is chosen before switchQuality runs, so the reload happens after the line
        // has changed.
        currentQuality?.switchToNextCdn()
        switchQuality(1)
    }

    fun setCurrentData(chapterInfo: ChapterInfo?) {
        this.chapterInfo = chapterInfo
    }

    fun onChapterChanged(pos: Int, chapterInfo: ChapterInfo) {
        // A chapter with no saved position starts from 0. Clearing itemVisibleTime and the
        // controller makes timing restart for the new chapter.
        playPosition = chapterInfo.curPosMillis ?: 0
        controller.reset()
        itemVisibleTime = 0
        showChapter(pos, chapterInfo)
    }

    fun showLoading(show: Boolean) {
        XlogUtils.i("videoLoading", TmbiONthczuKO.nrNMUTof + show)
        if (show) {
            val view = binding.loadingView
            view.startLoading()
            view.visibility = View.VISIBLE
        } else {
            val view = binding.loadingView
            view.stopLoading()
            view.visibility = View.INVISIBLE
        }
    }

    override fun onLoadingProgress(step: Int, fraction: Float) {
    }

    fun isBackgroundOrHidden(): Boolean {
        val isAppBackground = DeviceInfo.isAppBackground()
        // Counts as hidden when the app is in the background or the fragment is not visible,
        // whichever applies.
        if (isAppBackground || !fragment.isVisible) {
            return true
        }
        return false
    }

    fun setGradientView(dim: Boolean) {
        // Dimmed overlays drop to 28% opacity and otherwise return to fully opaque.
        val alpha = if (dim) 0.28f else 1.0f
        binding.tvBookName.alpha = alpha
        binding.tvBookDesc.alpha = alpha
        binding.tagLayout.alpha = alpha
        binding.ivLibrary.alpha = alpha
        binding.tvLibrary.alpha = alpha
        binding.ivShare.alpha = alpha
        binding.tvShare.alpha = alpha
        binding.ivEpisode.alpha = alpha
        binding.tvEpisode.alpha = alpha
        binding.seekBar.alpha = alpha
        binding.tvProgress.alpha = alpha
        binding.loadingView.alpha = alpha
        binding.ivPlayIcon.alpha = alpha
        binding.watchLayout.alpha = alpha
        binding.bottomLayout.alpha = alpha
    }

    fun setPlayState(state: Boolean) {
        val view = binding.triggerView
        // While the trigger view is visible, play and pause requests are ignored.
        if (view.visibility == View.VISIBLE) return
        playerManager.updatePlayState(state)
    }

    fun reportReadUpdate() {
        if (chapterInfo == null) return
        // playPosition is in milliseconds and is sent as whole seconds, so 12500 becomes 12. A
        // missing section id is sent as -1, and the last-section flag as 1 or 0.
        listener.readUpdate(
            chapterInfo?.bookId ?: "",
            chapterInfo?.chapterId ?: "",
            (chapterInfo?.chapterIndex ?: "").toString(),
            chapterInfo?.isBottomBook == 1,
            chapterInfo?.comingPlaySectionId ?: -1,
            if (section?.isLastSection() == true) 1 else 0,
            playPosition / 1000
        )
        // Set after the call so the position check in onPlayerInfoImpl does not send a second read
        // update.
        isPlaybackStarted = true
    }

    fun setGuideVisible(show: Boolean) {
        if (show) {
            binding.guideLayout.visibility = View.VISIBLE
        } else {
            binding.guideLayout.visibility = View.GONE
        }
    }

    fun addToLibrary() {
        // Has no effect until chapter data has been set.
        chapterInfo?.let {
            it.inLibrary = true
            setInLibraryIcon(true)
        }
    }

    fun addExitPush() {
        LocalPushController.getInstance().schedulePush(
            LocalPushModel(
                chapterInfo?.bookId,
                chapterInfo?.bookCover,
                chapterInfo?.bookName,
                chapterInfo?.chapterIndex,
                "foru",
                sendTime = SendTime.PLAY_EXIT
            )
        )
    }

    fun removeFromLibrary() {
        chapterInfo?.let {
            it.inLibrary = false
            setInLibraryIcon(false)
        }
    }

    fun isDialogShowing(): Boolean {
        // With no dialog created yet, nothing is showing.
        val dialog: Dialog = this.dialog ?: return false
        return dialog.isShowing
    }

    fun resetLevelHint() {
        isLevelHintShown = false
        listener.resetLevelHintFirst()
    }

    fun reportPlayLog() {
        // Without a known duration the end-of-play report is skipped entirely.
        if (durationSeconds == 0) return
        if (chapterInfo != null) {
            // The second duration is divided by the playback speed, so 60000 ms at speed 2.0
            // reports 30. The progress ratio guards against a zero duration, so 30000 of 60000 ms
            // gives 0.5.
            SensorLog.getInstance().reportPlayEnd(
                "index_foru",
                (controller.getPlayDuration(playPosition, true) / 1000).toInt(),
                (controller.getPlayDuration(playPosition, true) / PlaybackSpeed.getSpeed() / 1000).toInt(),
                chapterInfo?.bookId ?: "",
                chapterInfo?.bookName ?: "",
                chapterInfo?.chapterIndex.toString(),
                chapterInfo?.chapterId ?: "",
                "",
                chapterInfo?.chargeChapter == false,
                "",
                chapterInfo?.inLibrary == true,
                if (chapterInfo?.bookStatus == 0) "update" else "whole",
                durationSeconds,
                "",
                if (durationMs == 0L) 0.0f else playPosition * 1.0f / durationMs,
                controller.getPlayStartTime(),
                controller.getPlayEndTime(),
                if (chapterInfo?.bookId == listener.pullBookId) "push" else "foru",
                if (chapterInfo?.bookId == listener.pullBookId) "推送" else "首页推荐",
                if (chapterInfo?.bookId == listener.pullBookId) "push" else "",
                if (chapterInfo?.bookId == listener.pullBookId) "推送" else "",
                0,
                "",
                "",
                0,
                "foru",
                "首页推荐",
                chapterInfo?.bookId ?: "",
                chapterInfo?.bookName ?: "",
                pos,
                chapterInfo?.bookSource?.logId ?: "",
                chapterInfo?.bookSource?.sceneId ?: "",
                chapterInfo?.bookSource?.expId ?: "",
                chapterInfo?.bookSource?.strategyId ?: "",
                chapterInfo?.bookSource?.strategyName ?: "",
                chapterInfo?.isBottomBook == 1,
                chapterInfo?.bookHints?.getOrNull(0)?.hintType ?: "",
                chapterInfo?.bookHints?.getOrNull(0)?.hintName ?: "",
                // Manually chosen quality, otherwise the automatic one
                if (QualitySettings.getInstance().getUserQuality() != 0) {
                    "${QualitySettings.getInstance().getUserQuality()}p"
                } else {
                    "auto_${currentQuality?.getAutoQuality() ?: 720}p"
                },
                currentQuality?.getCurrentQuality()?.videoPath ?: "",
                "",
                chapterInfo?.algorithmRecomDot ?: "",
                payChapterNum = chapterInfo?.payChapterNum.toString(),
                trackChapterType = chapterInfo?.trackChapterTypeString,
                vid = section?.vid
            )
        }
    }

    fun preparePlayInfo() {
        val data = this.chapterInfo ?: return
        val chapterId = data.chapterId ?: ""
        // The URL and quality given here are placeholders that the steps below always overwrite.
        val playSource = PlayInfo(chapterId, "", quality = 720, isEntry = false)
        var seletedSection: Int? = null
        var selectedUrl: String? = null
        val currentQuality = this.currentQuality?.selectQuality(0)
        // Section choice falls back from the upcoming section to the first story-tree vid, then to
        // -1.
        seletedSection = data.comingPlaySectionId ?: data.storyTreeList?.getOrNull(0)?.vid ?: -1

        when (data.chapterType) {
            0 -> {
                selectedUrl = currentQuality?.videoPath ?: ""
                playSource.url = selectedUrl
            }

            // Type 2 chapters use the section URL whose vid matches the chosen section. With no
            // match, the URL is left empty.
            2 -> {
                var selUrl: SectionUrl? = null
                for (sectionUrl in currentQuality?.sectionUrlList ?: listOf()) {
                    if (sectionUrl.vid == seletedSection) {
                        selUrl = sectionUrl
                        break
                    }
                }
                selectedUrl = selUrl?.videoPath ?: ""
                playSource.url = selectedUrl
            }

            else -> {
                selectedUrl = currentQuality?.videoPath ?: ""
                playSource.url = selectedUrl
            }
        }

        // isEntry is true only when the chosen quality reports exactly 1. Without a quality, the
        // value falls back to 720.
        playSource.isEntry = currentQuality?.isEntry == 1
        playSource.quality = currentQuality?.quality ?: 720
        this.playSource = playSource
        playerManager.prepare(playSource)
        val vid = seletedSection
        // The section and CDN info are updated only after prepare has been handed the final
        // source.
        setCurrentSection(vid)
        showCdnInfo(playSource.url)
    }

    suspend fun initPlayer() {
        val player = listener.player
        logPlayerState("initPlayer + player:$player")
        // The player manager is set up on the main thread. A failed init is only logged as an
        // error and is not retried.
        withContext(Dispatchers.Main) {
            var result: Boolean = playerManager.initPlayer(player, true, false)
            if (!result) {
                SensorLog.getInstance().updateSettings(
                    PlayErrorParams().apply {
                        errorType = "播放器错误"
                        errorMessage = "init player is null"
                        pageSource = "index_foru"
                        bookId = "${this@StoreForYouView.getCurrentData()?.bookId}"
                        bookName = this@StoreForYouView.getCurrentData()?.bookName ?: ""
                        chapterId = "${this@StoreForYouView.getCurrentData()?.chapterId}"
                        chapterIndex = this@StoreForYouView.getCurrentData()?.chapterIndex.toString()
                    })
            }
        }
    }

    fun onPlayerInfoImpl(info: InfoBean) {
        if (info.code == InfoCode.CurrentPosition) {
            // Position ticks that arrive while backgrounded stop here once pauseOnBackgroundPlay
            // reports true, so no progress, report or badge work follows.
            if (pauseOnBackgroundPlay("onInfo")) {
                return
            }
        }
        // Fires once per chapter while isPlaybackStarted is false. lastPlayTime is in seconds and
        // extraValue in milliseconds, so a lastPlayTime of 5 triggers once the position reaches
        // 5000. A lastPlayTime of zero never triggers here.
        if (!isPlaybackStarted && lastPlayTime > 0 && lastPlayTime * 1000 <= info.extraValue) {
            reportReadUpdate()
        }
        // While the user is dragging, the seek bar belongs to the drag, so player ticks must not
        // move the thumb or overwrite playPosition.
        if (!isFastForwarding) {
            setSeekbarProgress(info.extraValue.toInt())
            playPosition = info.extraValue
        }
        hideBadges()
    }

    companion object
}
