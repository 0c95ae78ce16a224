package com.obvenor.drama.view.store

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.PlayTimeManager
import app.VideoPathManager
import callbacks.StoreForYouListener
import com.lib.data.ChapterInfo
import com.lib.data.Section
import com.lib.log.XlogUtils
import com.lib.video.AliPlayerManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.isFullyVisibleOnScreen
import config.RemoteConfig
import login.ConfirmDialog
import login.LoginManager
import notify.NotificationUtils
import player.PlayInfo
import player.PlayerListener
import player.PlayerStateCallback
import widget.EpisodeListView

class StoreForYouView @JvmOverloads constructor(
    private val hostContext: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(hostContext, attributeSet), SeekBar.OnSeekBarChangeListener, PlayerListener,
    PlayerStateCallback {
    private val fragment: StoreForYouFragment
    private val listener: StoreForYouListener
    private val binding: ItemStoreForYouBinding
    private var isCompact = false
    private var collectReady = false

    private val maxCount: Int

    private var dialog: ConfirmDialog? = null

    private var isPlaybackStarted = false
    private var hasRestoredPosition = false
    private var playPosition = 0L
    private var durationSeconds = 0
    private var lastPlayTime = 0L
    private var itemVisibleTime = 0L

    private var chapterInfo: ChapterInfo? = null
    private var currentQuality: VideoPathManager? = null
    private var playSource: PlayInfo? = null
    private var section: Section? = null

    private var hasError = false
    private var isBuffering = false

    private val handler: Handler
    private lateinit var playerManager: AliPlayerManager
    private lateinit var controller: EpisodeListView
    private val gestureDetector: GestureDetector
    private var tags: List<String>? = null

    private fun showPausedState() {
        showPlayIcon(true)
        showLoading(false)
    }

    private fun onCollectClick(clickedView: View) {
        if (!fragment.isCanGuideClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            return
        }
        // Taps are ignored until the previous toggle settles. Un-collecting re-arms at once, but
        // collecting stays locked until the collect animation reaches its last frame.
        if (!collectReady) {
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            return
        }
        // Cleared before either branch so a second tap during this toggle is dropped.
        collectReady = false
        if (chapterInfo?.inLibrary == true) {
            // The non-null assertion throws if chapterInfo or its count is null. The count drops
            // by one, e.g. 12 becomes 11.
            chapterInfo?.inLibraryCount = chapterInfo?.inLibraryCount?.minus(1)!!
            binding.collectedAnimView.visibility = INVISIBLE
            binding.collectIcon.visibility = VISIBLE
            listener.onCollect(false, chapterInfo?.bookId, chapterInfo?.chapterId, chapterInfo?.chapterIndex ?: -1)
            collectReady = true
        } else {
            val remoteConfig = RemoteConfig
            // Offer the push permission dialog while the guide limits allow it
            if (!remoteConfig.isPushGuideDisabled() &&
                remoteConfig.getPushGuideShowCount() < remoteConfig.getPushGuideMaxCount() &&
                remoteConfig.getPushGuideDailyCount() < remoteConfig.getPushGuideDailyMax() &&
                NotificationUtils.isNotificationOff()
            ) {
                val pushDialogManager = fragment.pushDialogManager
                if (pushDialogManager != null && !pushDialogManager.isDialogShowing()) {
                    LoginManager.getInstance().setHostFragment(fragment)
                    val title = hostContext.getString(2131952761)
                    val message = hostContext.getString(2131952760)
                    // The host context must be a BaseActivity, or this cast throws.
                    val activity = hostContext as BaseActivity<*, *>
                    val pushDialog = ConfirmDialog(title, message, activity)
                    dialog = pushDialog
                    pushDialog.show()
                    SensorLog.getInstance().trackPopupShow("收藏", "index_foru")
                    dialog?.setOnDismissListener { onPushDialogDismiss(it) }
                    // Playback pauses while the prompt is up. The dismiss listener handles what
                    // follows.
                    playerManager.pause()
                }
            }
            // The collect still goes ahead whether or not the prompt was shown.
            chapterInfo?.inLibraryCount = chapterInfo?.inLibraryCount?.plus(1)!!
            binding.collectIcon.visibility = INVISIBLE
            binding.collectedAnimView.visibility = VISIBLE
            binding.collectedAnimView.playAnimation()
            listener.onCollect(true, chapterInfo?.bookId, chapterInfo?.chapterId, chapterInfo?.chapterIndex ?: -1)
        }
        setCollectCount(chapterInfo?.inLibraryCount ?: 0)
        // The flag flips only after the count and icons are updated, so the branch above read the
        // old state.
        chapterInfo?.inLibrary = !chapterInfo?.inLibrary!!
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
    }

    private fun onCollectAnimUpdate(animation: ValueAnimator) {
        // Only an exact fraction of 1.0, the final frame, re-enables collecting.
        if (animation.animatedFraction == 1.0f) {
            collectReady = true
        }
    }

    private fun onIntroExpandChanged(expanded: Boolean) {
        // The first guide closes even when expanding is switched off remotely.
        listener.closeFirstGuide()
        if (RemoteConfig.getIntroExpandSwitch() == 0) {
            return
        }
        binding.introText.visibility = if (expanded) VISIBLE else GONE
        binding.introMask.visibility = if (expanded) VISIBLE else GONE
        binding.introExpandView.setExpanded(expanded)
        SensorLog.getInstance().trackElementClick(
            pageName = "index_foru",
            action = if (expanded) "展开简介" else "收起简介",
            bookId = chapterInfo?.bookId,
            bookName = chapterInfo?.bookName,
            chapterId = chapterInfo?.chapterId,
            chapterIndex = "${chapterInfo?.chapterIndex}",
            hintType = chapterInfo?.bookHints?.getOrNull(0)?.hintType ?: "",
            hintName = chapterInfo?.bookHints?.getOrNull(0)?.hintName ?: ""
        )
    }

    private fun startLoadingTimers() {
        // Timers start only while this view is fully on screen, so off-screen items never post
        // loading messages.
        if (!isFullyVisibleOnScreen(this)) return
        val remoteConfig = RemoteConfig
        logPlayerState(
            "startLoadingMask loadingWaitTime = ${remoteConfig.getLoadingWaitTime()} " +
                    "LoadingCopyWaitTime = ${remoteConfig.getLoadingCopyWaitTime()} " +
                    "DownQualityTime = ${remoteConfig.getDownQualityTime()} " +
                    "SwitchLineWaitTime = ${remoteConfig.getSwitchLineWaitTime()} "
        )
        handler.sendEmptyMessageDelayed(LOADING_WAIT_MSG, remoteConfig.getLoadingWaitTime())
        handler.sendEmptyMessageDelayed(LOADING_COPY_WAIT_MSG, remoteConfig.getLoadingCopyWaitTime())
        // The switch-line button is scheduled only when another line exists, and down-quality only
        // when a lower quality exists.
        currentQuality?.takeIf { it.canSwitchLine() }?.let {
            logPlayerState("needShowSwitchLine")
            handler.sendEmptyMessageDelayed(DELAY_SHOW_SWITCH_LINE_BUTTON, remoteConfig.getSwitchLineWaitTime())
        }
        currentQuality?.takeIf { it.hasLowerQuality() }?.let {
            logPlayerState("needDownQuality")
            handler.sendEmptyMessageDelayed(DELAY_DOWN_QUALITY_MSG, remoteConfig.getDownQualityTime())
        }
    }

    private fun switchQuality(action: Int) {
        XlogUtils.info(TAG, "start new quality. action = $action")
        // Play timing stops before the source changes, so the switch gap isn't counted as playing.
        PlayTimeManager.getInstance().stopTiming()
        val quality = currentQuality?.selectQuality(action)
        val chapterId = chapterInfo?.chapterId.orEmpty()
        val playInfo = PlayInfo(chapterId, "", quality = 720, isEntry = false)
        // The section vid falls back to the first story-tree vid, then to -1. With -1 no section
        // matches, so a type 2 chapter gets an empty path.
        val currentVid = chapterInfo?.comingPlaySectionId ?: chapterInfo?.let {
            it.storyTreeList?.getOrNull(0)?.vid
        } ?: -1
        when (chapterInfo?.chapterType?.toInt()) {
            0 -> playInfo.videoPath = quality?.videoPath ?: ""
            2 -> playInfo.videoPath = quality?.sectionUrlList?.find { it.vid == currentVid }?.videoPath ?: ""
            else -> playInfo.videoPath = quality?.videoPath ?: ""
        }
        playInfo.isEntry = quality?.isEntry == 1
        // Defaults to 720 when no quality was selected.
        playInfo.quality = quality?.quality ?: 720
        playSource = playInfo
        playerManager.prepare(playInfo)
        setCurrentSection(currentVid)
        showCdnInfo(playInfo.playUrl)
        // Seeking to the saved position after prepare resumes the new stream where the old one
        // stopped.
        playerManager.seekTo(playPosition)
        controller.setProgress(playPosition)
    }

    private fun stopPlayback() {
        resetPlayState()
        // The played duration is read from the controller before controller.reset() runs.
        val progress = controller.getPlayedDuration(playPosition)
        PlayTimeManager.getInstance().addPlayingDuration(progress)
        controller.reset()
        itemVisibleTime = 0
    }

    private fun restorePosition() {
        val playPosition = playPosition
        // The level hint shows only for a nonzero saved position that hasn't been restored yet.
        if (playPosition > 0 && !hasRestoredPosition) {
            showLevelHint(playPosition)
        }
    }

    fun updateFooterVisibility() {
        val shouldShow = listOf(binding.bottomTagLayout, binding.bottomHintLayout, binding.bottomInfoLayout)
            .any { it.visibility == VISIBLE }
        binding.bottomShadow.isVisible = shouldShow
    }

    fun hideControls() {
        binding.loadingAnimView.visibility = GONE
        binding.loadingAnimView.cancelAnimation()
        // INVISIBLE rather than GONE keeps the text's layout space.
        binding.loadingCopyText.isInvisible = true
        binding.switchLineButton.visibility = GONE
        binding.downQualityTip.visibility = GONE
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    companion object {
        private const val TAG = "AliPlayerManager"
        /**
         * The message ids must stay distinct because they share one handler.
         */
        private const val LOADING_WAIT_MSG = 1001
        private const val LOADING_COPY_WAIT_MSG = 1002
        private const val DELAY_SHOW_SWITCH_LINE_BUTTON = 1003
        private const val DELAY_DOWN_QUALITY_MSG = 1005
    }
}
