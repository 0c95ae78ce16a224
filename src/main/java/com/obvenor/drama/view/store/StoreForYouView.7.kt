package com.obvenor.drama.view.store

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.dianzhong.download.IDetectorResult
import com.dianzhong.download.UrlDetector
import com.lib.data.ChapterInfo
import com.lib.log.XlogUtils
import com.lib.video.AliPlayerManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.isFullyVisibleOnScreen
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType
import listener.StoreForYouListener
import org.json.JSONException
import org.json.JSONObject
import playback.PlayInfo
import playback.PlayerCallback
import playback.PlayerListener
import player.PlayerTracker
import player.PlayerUrlManager
import settings.AppSettings
import app.dimen.ToastUtils
import util.CdnUtils
import app.util3.DeviceInfo
import app.util3.TextViewUtils
import app.util3.TimeUtils2
import video.ForYouController

/**
 * Acts as its own seek bar listener and player listener. Every lateinit field must be assigned
 * before the first player or seek callback arrives, or that callback throws
 * UninitializedPropertyAccessException.
 */
class StoreForYouView(val activityContext: Context) : ConstraintLayout(activityContext),
    SeekBar.OnSeekBarChangeListener, PlayerListener, PlayerCallback {

    companion object {

        private const val MSG_LEVEL_HINT = 1006
    }

    lateinit var fragment: StoreForYouFragment
    lateinit var listener: StoreForYouListener
    lateinit var binding: ItemStoreForYouBinding
    lateinit var playerManager: AliPlayerManager
    lateinit var controller: ForYouController
    lateinit var uiHandler: Handler

    var isPlaybackStarted = false
    var hasRestoredPosition = false
    var playPosition = 0L
    var lastPlayTime = 0L

    var chapterInfo: ChapterInfo? = null

    var playSource: PlayInfo? = null
    var isReady = false
    var durationSeconds: Int = 0
    var itemVisibleTime: Long = 0L
    var isFastForwarding: Boolean = false
    var isBuffering: Boolean = false
    var durationMs: Long = 0
    var hasError: Boolean = false
    var currentQuality: PlayerUrlManager? = null

    override fun onPlayerPause(isManual: Boolean) {
        logPlayerState("keepScreenOn = false")
        keepScreenOn = false

        val playType = if (isManual) "手动" else "自动"
        SensorLog.getInstance().trackPause(
            playType,
            "index_foru",
            (playPosition / 1000).toInt(),
            chapterInfo?.bookId ?: "",
            chapterInfo?.bookName ?: "",
            chapterInfo?.chapterIndex.toString(),
            chapterInfo?.chapterId ?: ""
        )
    }

    override fun onLoadingBegin() {
        logPlayerState("onLoadingBegin")
        resetPlayPosition()
        controller.showLoading()
        scheduleTimer()
        startLoadingTimers()
        isReady = false
    }

    override fun onLoadingEnd() {
        logPlayerState("onLoadingEnd")
        stopTimer()
        controller.hideLoading()
        cancelLoadingMask()
        isReady = true
    }

    override fun onInfo(infoBean: InfoBean?) {
        // Position and looping events are ignored unless this item is fully on screen and the
        // fragment is resumed, so playPosition only advances for the visible, active item.
        if (isFullyVisibleOnScreen(this@StoreForYouView) && fragment.isResumed) {
            if (infoBean != null && infoBean.code == InfoCode.CurrentPosition) {
                playPosition = infoBean.extraValue
                // Keeping startPosition in step with playback lets a later re-prepare resume from
                // here instead of from zero.
                playerManager.startPosition = playPosition
                handleCurrentPosition(infoBean)
                restorePosition()
            } else if (infoBean?.code == InfoCode.LoopingStart) {
                // A looping start means the video wrapped around, so it is treated as finished and
                // playback moves on.
                playNext()
            }
        }
    }

    override fun onRenderingStart(duration: Long) {
        logPlayerState("onRenderingStart duration: $duration")
        isPlaybackStarted = false
        hasError = false
        lastPlayTime = AppSettings.getPlayTimestamp()
        // The seek bar max is the duration in milliseconds, so seek bar progress is in
        // milliseconds too.
        setSeekbarMax(duration.toInt())
        // Whole seconds, truncated: 125400 ms gives 125.
        durationSeconds = (duration / 1000).toInt()
        durationMs = duration
        setAutoPlay(false)
        val viewingDuration = chapterInfo?.viewingDuration ?: 0L
        // viewingDuration is in seconds (90 becomes 90000 ms). It is cleared after use so later
        // renderings seek to playPosition instead of jumping back.
        if (viewingDuration > 0) {
            playPosition = viewingDuration * 1000
            chapterInfo?.viewingDuration = 0L
        }
        playerManager.seekTo(playPosition)
        setSeekbarProgress(playPosition.toInt())
        reportChapterExposure(chapterInfo)
        trackPlayStartup()
        // 如果打开通知权限的弹窗显示了，如果正在播放视频，则需要暂停视频
        val pushDialogManager = fragment.getPushDialogManager()
        // A visible notification-permission dialog keeps the freshly rendered video paused.
        if (pushDialogManager != null && pushDialogManager.isOpenNotificationDialogShowing()) {
            setPlayState(false)
        }
        cancelLoadingMask()
        stopTimer()
        isReady = true
        // 播放开始
        reportExposureOnce()
    }

    @Throws(JSONException::class)
    override fun onReportEvent(map: Map<String, String>) {
        // A missing "e" becomes the text "null", so this return only happens when "e" is an empty
        // string.
        val event = "" + map["e"].toString()
        if (event.isEmpty()) {
            return
        }
        // The player packs vt, cost and cbs as a query string in "args"
        val uri = Uri.parse("event://args?" + map["args"].toString())
        val vt = uri.getQueryParameter("vt")?.toInt() ?: 0
        val cost = uri.getQueryParameter("cost")?.toLong() ?: 0L
        val cbs = uri.getQueryParameter("cbs")?.toInt() ?: 0
        // 3001 is reported as play cost and 3002 as play lag. Any other event code is dropped.
        if (event == "3001") {
            // Only cbs 0 and 1 get a label; any other value is sent as an empty string.
            val seekType = when (cbs) {
                0 -> "非seek"
                1 -> "seek"
                else -> ""
            }
            SensorLog.getInstance().trackPlayCost(
                vt,
                "index_foru",
                chapterInfo?.bookId ?: "",
                chapterInfo?.bookName ?: "",
                cost,
                seekType,
                currentQuality?.currentQualityBean?.videoPath ?: ""
            )
        } else if (event == "3002") {
            val seekType = when (cbs) {
                0 -> "非seek"
                1 -> "seek"
                else -> ""
            }
            SensorLog.getInstance().trackPlayLag(
                "index_foru",
                chapterInfo?.bookId ?: "",
                chapterInfo?.bookName ?: "",
                seekType,
                currentQuality?.currentQualityBean?.videoPath ?: ""
            )
            val json = JSONObject()
            // Without a play source the domain type is computed from an empty string.
            json.put("cdn_domain_type", CdnUtils.getDomainType(playSource?.getCdnDomain() ?: ""))
            SensorLog.getInstance().logEvent("play_lag", json)
        }
    }

    override fun onPlayerRelease(player: AliPlayer?) {
        logPlayerState("onPlayerRelease player:$player")
        listener.removePlayer(player)
    }

    override fun onPrepareStart() {
        logPlayerState("onPrepareStart")
        controller.showPreparing()
        postProgressTask(300L)
        scheduleTimer()
        startLoadingTimers()
        isReady = false
    }

    override fun onPrepared() {
        logPlayerState("onPrepared")
        listener.pageOpenDuration()
        controller.hidePreparing()
        stopTimer()
        // If login dialog is showing, don't play yet
        if (fragment.isLoginDialogShowing()) {
            return
        }
        // A prepared item that is off screen or in a paused fragment is not started.
        if (!isFullyVisibleOnScreen(this@StoreForYouView) || !fragment.isResumed) {
            return
        }
        setPlayState(true)
    }

    override fun onStateChanged(newState: Int) {
        logPlayerState("onStateChanged newState: $newState")
        when (newState) {
            IPlayer.started -> {
                // When this pauses a background start, speed and loading state are left untouched.
                if (pauseOnBackgroundPlay("onStarted")) {
                    return
                }
                // Only bookType 0 uses the saved speed. Every other type is reset to 1x so a
                // previous item's speed does not carry over.
                if (this.chapterInfo?.bookType == 0) {
                    playerManager.speed = AppSettings.getPlaySpeed()
                } else {
                    playerManager.speed = 1f
                }
                (activityContext as MainActivity).cancelLoadingDialogDelay()
                setLoading(false)
            }

            IPlayer.paused -> {
                (activityContext as MainActivity).cancelLoadingDialogDelay()
                setLoading(true)
            }

            IPlayer.error -> {
                isReady = false
            }
        }
    }

    override fun onError(errorInfo: ErrorInfo?) {
        logPlayerState("onError ${errorInfo?.code} ${errorInfo?.msg}")
        try {
            // Only loading timeout and EIO stop the player and mark the error. isReady is set to
            // true so the item is not left looking as if it is still loading.
            if (errorInfo?.code === ErrorCode.ERROR_LOADING_TIMEOUT || errorInfo?.code === ErrorCode.ERROR_GENERAL_EIO) {
                playerManager.stop()
                hasError = true
                cancelLoadingMask()
                stopTimer()
                updatePlayIcon(true)
                // The network error toast is suppressed while the app is in the background.
                if (!DeviceInfo.isAppBackground()) {
                    ToastUtils.show(activityContext.getString(R.string.network_error))
                }
                isReady = true
            }
            val videoPath = currentQuality?.currentQualityBean?.videoPath ?: ""
            val urlDetector = UrlDetector()
            // URL detection runs for every error code, not only the two above. Its result is
            // tracked with code "-1" when the error has no code.
            urlDetector.checkUrl(
                errorInfo?.extra, videoPath,
                object : IDetectorResult {
                    override fun onFail(msg: String) {
                        trackEvent(this@StoreForYouView,
                            errorInfo?.code?.value?.toString() ?: "-1", "参数=${errorInfo?.msg}  文件下载失败: $msg", "附加参数=${errorInfo?.extra}"
                        )
                    }

                    override fun onSuccess(filePath: String?, size: String?) {
                        trackEvent(this@StoreForYouView,
                            errorInfo?.code?.value?.toString() ?: "-1", "参数=${errorInfo?.msg}   文件下载成功: $filePath", "附加参数=${errorInfo?.extra} 1k=$size"
                        )
                    }
                })
        } catch (e: Exception) {
            XlogUtils.logError(e)
        }
    }

    override fun onPlayerStart() {
        logPlayerState("keepScreenOn = true")
        keepScreenOn = true
    }

    override fun onCompletionListener() {
        logPlayerState("onCompletionListener")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Removes any pending message 0 so it cannot fire while dragging. onStopTrackingTouch
        // posts it again after 3000 ms.
        uiHandler.removeMessages(0)
        applySeekBarStyle(binding.sbProgress, 1)

        binding.apply {
            controlLeft.visibility = INVISIBLE
            controlRight.visibility = INVISIBLE
            controlTop.visibility = INVISIBLE
            controlBottom.visibility = INVISIBLE
            controlExtra.visibility = INVISIBLE
            controlTail.visibility = INVISIBLE
            controlCenter.visibility = INVISIBLE
            addToLibraryButton.visibility = INVISIBLE
            removeFromLibraryButton.visibility = INVISIBLE

            speedHint.reset()
            speedHint.visibility = INVISIBLE
            currentTimeText.visibility = VISIBLE
            hintBadge.visibility = GONE
            cornerTag.visibility = GONE
            extraBadge.visibility = GONE

            // Alpha rather than visibility hides these views without changing the layout.
            progressInfo.alpha = 0f
            progressInfo2.alpha = 0f
            progressInfo3.alpha = 0f
        }

        controller.onSeekStart(seekBar.progress)
        isFastForwarding = true
    }

    fun showLevelHint(curTime: Long) {
        XlogUtils.d(
            "LevelHintForU",
            "forU HintLevelView need show: ${listener.needShowLevelHint()}, at time: $curTime" + ", id: ${chapterInfo?.chapterId}" + ", visible: ${binding.albumLevelHint.visibility == View.VISIBLE}"
        )
        // Set before the visibility check, so it becomes true even when no hint is shown.
        hasRestoredPosition = true

        if (binding.albumLevelHint.visibility == View.VISIBLE) {
            XlogUtils.d("LevelHintForU", "forU HintLevelView already visible, no need to check again")
            return
        }

        if (listener.needShowLevelHint()) {
            val list = listener.getLevelHintData()
            // Only grades 0 to 3 are shown. Any other grade returns without showing the hint or
            // posting MSG_LEVEL_HINT.
            val type = when (list.grade) {
                0 -> AlbumLevelType.ALL
                1 -> AlbumLevelType.TWELVE
                2 -> AlbumLevelType.FIFTEEN
                3 -> AlbumLevelType.NINETEEN
                else -> null
            } ?: return
            list.type = type
            binding.albumLevelHint.alpha = 1f
            binding.albumLevelHint.visibility = View.VISIBLE
            binding.albumLevelHint.setLevelData(list)
            // The hint is handled by MSG_LEVEL_HINT 3.7 seconds after it appears.
            uiHandler.sendEmptyMessageDelayed(MSG_LEVEL_HINT, 3700)
        } else {
            binding.albumLevelHint.visibility = View.GONE
        }
    }

    fun showError() {
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.show()
        binding.loadingMask.visibility = View.VISIBLE
        setLoading(false)
    }

    override fun onItemVisible() {
        logPlayerState("onItemVisible")
        itemVisibleTime = System.currentTimeMillis()
        // Quality defaults to 720 when there is no play source. A needed re-prepare takes priority
        // over starting playback.
        if (currentQuality?.needRePrepare(playSource?.getQuality() ?: 720) == true) {
            reprepare()
            return
        }
        // A visible trigger view blocks automatic playback.
        if (binding.triggerView.visibility == View.VISIBLE) return
        setPlayState(true)
        PlayerTracker.getInstance().logStats()
    }

    fun showTips(tips: String) {
        // The loading text is only shown while tipsText is INVISIBLE (not when it is GONE). Any
        // other text always replaces what is there.
        if(!TextUtils.equals(tips,context.getString(R.string.loading_please_wait))|| binding.tipsText.visibility == INVISIBLE) {
            binding.apply {
                tipsText.visibility = View.VISIBLE
                tipsText.text = tips
            }
        }
    }

    fun setLoading(loading: Boolean) {
        isBuffering = loading
        updatePlayIcon(loading)
    }

    fun setSeekbarVisible(visible: Boolean) {

        if (visible) {
            binding.sbProgress.visibility = View.VISIBLE
        } else {
            binding.sbProgress.visibility = View.INVISIBLE
        }
    }

    fun hideBadges() {
        if (binding.topBadge.visibility == VISIBLE) {
            binding.topBadge.visibility = GONE
        }
        if (binding.bottomBadge.visibility == VISIBLE) {
            binding.bottomBadge.visibility = GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logPlayerState("onDetachedFromWindow")
    }

    fun showPlaceholder() {
        if (binding.loadingView.visibility == View.GONE) {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.show()
            binding.loadingMask.visibility = View.VISIBLE
            binding.tipsText.visibility = View.VISIBLE
            binding.tipsText.text = context.getString(R.string.loading_please_wait)
        }
        binding.placeholder.visibility = View.VISIBLE
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        binding.currentTimeText.text = TimeUtils2.formatProgress(context, seekBar.progress, seekBar.max)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        applySeekBarStyle(binding.sbProgress, 2)
        uiHandler.removeMessages(0)
        uiHandler.sendEmptyMessageDelayed(0, 3000)

        binding.apply {
            controlLeft.visibility = VISIBLE
            controlRight.visibility = VISIBLE
            controlTop.visibility = VISIBLE
            controlBottom.visibility = VISIBLE
            controlTail.visibility = VISIBLE
            controlExtra.visibility = VISIBLE
            controlCenter.visibility = VISIBLE
    
            chapterInfo?.let {
                if (it.bookHints?.isNotEmpty() == true) {
                    hintBadge.visibility = View.VISIBLE
                }
            }
    
            if (chapterInfo?.inLibrary == true) {
                removeFromLibraryButton.visibility = View.VISIBLE
            } else {
                addToLibraryButton.visibility = View.VISIBLE
            }
            
            progressInfo.alpha = 1f
            progressInfo2.alpha = 1f
            progressInfo3.alpha = 1f
    
            currentTimeText.visibility = GONE
    
            chapterInfo?.let { chapter ->
                val corner = chapter.corner
                // The corner tag appears only for cornerType 4 with a non-empty name.
                if(corner?.name?.isNotEmpty() == true && corner.cornerType == 4) {
                    TextViewUtils.setStringIfNotEmpty(cornerTag, corner.name)
                    cornerTag.visibility = View.VISIBLE
                } else {
                    cornerTag.visibility = View.GONE
                }
            }
        }

        controller.onSeekEnd(seekBar.progress)
        isFastForwarding = false
        // Progress is in milliseconds, matching the max set in onRenderingStart.
        playPosition = seekBar.progress.toLong()
        playerManager.seekTo(seekBar.progress.toLong())
        // Playback resumes after a seek only if the player was not paused.
        if (!playerManager.isPaused) {
            setPlayState(true)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

    fun toggleInLibrary(inLibrary: Boolean) {
        if (!DeviceInfo.isAppBackground()) {
            context?.getString(R.string.add_in_library)?.let { ToastUtils.show(it) }
        }
        chapterInfo?.apply {
            // The argument is the state before toggling: true with a count of 5 becomes false with
            // a count of 4.
            this.inLibrary = !inLibrary
            this.inLibraryCount = if (inLibrary) this.inLibraryCount - 1 else this.inLibraryCount + 1
        }
        setInLibraryIcon(chapterInfo?.inLibrary)
        setCollectCount(chapterInfo?.inLibraryCount ?: 0)
    }
}
