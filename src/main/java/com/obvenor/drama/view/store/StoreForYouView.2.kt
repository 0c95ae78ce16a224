package com.obvenor.drama.view.store

import android.content.Context
import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import app.PlayDurationManager
import com.lib.data.ChapterInfo
import com.lib.data.Section
import com.lib.data.TagVo
import com.lib.data.TriggerWarningBean
import com.lib.log.XlogUtils
import com.lib.video.AliPlayerManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import config.AppConfig
import episode.EpisodeListView
import foryou.StoreForYouListener
import login.LoginManager
import player.PlayerListener
import player.PositionListener

class StoreForYouView(
    context: Context,
): ConstraintLayout(context), PlayerListener, PositionListener, SeekBar.OnSeekBarChangeListener {

    val viewContext: Context = context

    lateinit var binding: ItemStoreForYouBinding
    lateinit var fragment: StoreForYouFragment
    lateinit var listener: StoreForYouListener
    lateinit var controller: EpisodeListView

    lateinit var playerManager: AliPlayerManager
    var textureView: TextureView? = null

    var section: Section? = null
    var pos: Int = 0

    // 播放相关
    var lastPlayTime: Long = 0
    var playPosition = 0L
    var isCompact = false

    var durationSeconds = 0

    lateinit var gestureDetector: GestureDetector
    var isSpeedEnabled = false
    var isSpeedingUp = false

    var isSeeking = false
    lateinit var seekDetector: GestureDetector
    var hasRestoredPosition = false

    var chapterInfo: ChapterInfo? = null

    // Creates a new TextureView for the player and swaps it in for any previous one in flVideo
    private fun importData() {
        // The textureView field is replaced before the old child is removed below.
        textureView = TextureView(viewContext).also { textureView ->
            logPlayerState("initTextureView + $textureView")
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    // Each time a texture becomes available, it is wrapped in a new Surface and
                    // handed to the player.
                    val newSurface = Surface(surface)
                    playerManager.setSurface(newSurface)
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    playerManager.surfaceChanged()
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // This releases the texture of the view currently in the field, not the
                    // surface passed in, then detaches the player so it stops drawing to a dead
                    // surface.
                    if (this@StoreForYouView.textureView?.surfaceTexture != null) {
                        this@StoreForYouView.textureView?.surfaceTexture?.release()
                    }
                    playerManager.setSurface(null)
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }

        // The old view's listener is cleared first because its destroyed callback releases
        // whatever texture the textureView field holds, and by now that field holds the new view.
        // So the old texture is released and the player detached here instead.
        if (binding.flVideo.getChildAt(0) is TextureView) {
            (binding.flVideo[0] as TextureView).apply {
                this.surfaceTextureListener = null
                this.surfaceTexture?.release()
                playerManager.setSurface(null)
            }
            binding.flVideo.removeViewAt(0)
        }
        // Index 0 keeps the video beneath any other children of flVideo.
        binding.flVideo.addView(textureView, 0)
    }

    private fun logPlayerState(msg: String) {
        val bookName = chapterInfo?.bookName
        val chapterIndex = chapterInfo?.chapterIndex
        val player = playerManager.player
        // The fields are read into locals so that the log line records one consistent snapshot.
        val pos = this.pos
        XlogUtils.log(
            "AliPlayerManager",
            "msg: $msg, from: index_foru,bookName: $bookName,chapterIndex: $chapterIndex,player: $player, pos: $pos"
        )
    }

    private fun updateIntroVisibility() {
        // Only a switch value of 1 shows the introduction. The collapse button and mask are hidden
        // on every refresh.
        if (AppConfig.getDetailSwitch() == 1) {
            binding.introExpandLayout.visibility = View.VISIBLE
            updateIntroduction()
            binding.introEntry.visibility = View.VISIBLE
        } else {
            binding.introExpandLayout.visibility = View.GONE
            binding.introEntry.visibility = View.GONE
        }
        binding.collapseButton.visibility = View.GONE
        binding.introMask.visibility = View.GONE
    }

    private fun updateIntroduction() {
        // The text is cleared as well as hidden, so no earlier introduction remains when this
        // chapter has none.
        if (AppConfig.getDetailSwitch() == 1 && !chapterInfo?.introduction.isNullOrEmpty()) {
            binding.tvIntroduce.visibility = View.VISIBLE
            binding.tvIntroduce.setIntroduce(chapterInfo?.introduction)
            return
        }
        binding.tvIntroduce.setIntroduce("")
        binding.tvIntroduce.visibility = View.GONE
    }

    private fun showTriggerWarning(show: Boolean?, bean: TriggerWarningBean?) {
        // A null show is treated as false, and a missing bean hides the view.
        if (show == true && bean != null) {
            binding.triggerWarningView.visibility = View.VISIBLE
            SensorLog.getInstance().logPopupShow(
                "index_foru",
                "Trigger warning\u5f39\u7a97",
                chapterInfo?.bookId,
            )
            binding.triggerWarningView.bind("index_foru", bean, TriggerWarningListener(bean, this))
            return
        }
        binding.triggerWarningView.visibility = View.GONE
    }

    // Shows the current CDN and play URL when the debug info switch is on
    private fun showPlayInfo(url: String) {
        if (AppConfig.isDebugInfoEnabled()) {
            val info = "\u5f53\u524dCDN\uff1a" + AppConfig.getCdnName() + "\n\u5f53\u524d\u64ad\u653e\u94fe\u63a5\uff1a" + url
            binding.tvPlayInfo.visibility = View.VISIBLE
            binding.tvPlayInfo.text = info
        } else {
            binding.tvPlayInfo.visibility = View.GONE
            binding.tvPlayInfo.text = ""
        }
    }

    companion object {

        fun onClassButtonClick(v: StoreForYouView) {
            // Clicks are ignored while the fragment disallows guide clicks. Play time up to
            // playPosition is added before the episode list opens.
            if (!v.fragment.isCanGuideClick) return
            val info = v.chapterInfo
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u9009\u96c6",
                contentId = info?.bookId ?: "",
                contentName = info?.bookName,
                serialId = info?.chapterId ?: "",
                serialNumber = "${info?.chapterIndex}",
                hintType = info?.bookHints?.get(0)?.hintType ?: "",
                hintName = info?.bookHints?.get(0)?.hintName ?: "",
                firstLevelListIndex = v.pos,
            )
            PlayDurationManager.getInstance().addPlayingDuration(v.controller.calcPlayDuration(v.playPosition))
            v.listener.onSeries(true)
        }

        fun onEpisodeClick(v: StoreForYouView) {
            // Same flow as onClassButtonClick: duration is added first, then the series list
            // opens.
            if (!v.fragment.isCanGuideClick) return
            val info = v.chapterInfo
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u9009\u96c6",
                contentId = info?.bookId ?: "",
                contentName = info?.bookName,
                serialId = info?.chapterId ?: "",
                serialNumber = "${info?.chapterIndex}",
                hintType = info?.bookHints?.get(0)?.hintType ?: "",
                hintName = info?.bookHints?.get(0)?.hintName ?: "",
                firstLevelListIndex = v.pos,
            )
            PlayDurationManager.getInstance().addPlayingDuration(v.controller.calcPlayDuration(v.playPosition))
            v.listener.onSeries(true)
        }

        fun onBookNameClick(v: StoreForYouView) {
            v.listener.closeFirstGuide()
            // The first-use guide always closes, even when a detail switch of 0 blocks the detail
            // page.
            if (AppConfig.getDetailSwitch() == 0) return
            v.listener.onDetail(0)
            val info = v.chapterInfo
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u70b9\u51fb\u5267\u540d\u67e5\u770b\u77ed\u5267\u8be6\u60c5",
                contentId = info?.bookId,
                contentName = info?.bookName,
                serialId = info?.chapterId,
                serialNumber = "${info?.chapterIndex}",
                hintType = info?.bookHints?.get(0)?.hintType ?: "",
                hintName = info?.bookHints?.get(0)?.hintName ?: "",
            )
        }

        fun onTitleClick(v: StoreForYouView) {
            v.listener.closeFirstGuide()
            // The guide closes before the switch check, as in onBookNameClick.
            if (AppConfig.getDetailSwitch() == 0) return
            v.listener.onDetail(0)
            val info = v.chapterInfo
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u70b9\u51fb\u5267\u540d\u67e5\u770b\u77ed\u5267\u8be6\u60c5",
                contentId = info?.bookId,
                contentName = info?.bookName,
                serialId = info?.chapterId,
                serialNumber = "${info?.chapterIndex}",
                hintType = info?.bookHints?.get(0)?.hintType ?: "",
                hintName = info?.bookHints?.get(0)?.hintName ?: "",
            )
        }

        fun onCollapseIntro(v: StoreForYouView) {
            v.listener.closeFirstGuide()
            // With the detail switch at 0 the introduction stays as it is and nothing is logged.
            if (AppConfig.getDetailSwitch() == 0) return
            v.binding.tvIntroduce.fold()
            v.binding.introMask.visibility = View.GONE
            v.binding.collapseButton.visibility = View.GONE
            v.binding.introExpandLayout.setExpanded(false)
            val info = v.chapterInfo
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u6536\u8d77\u7b80\u4ecb",
                contentId = info?.bookId,
                contentName = info?.bookName,
                serialId = info?.chapterId,
                serialNumber = "${info?.chapterIndex}",
                hintType = info?.bookHints?.get(0)?.hintType ?: "",
                hintName = info?.bookHints?.get(0)?.hintName ?: "",
            )
        }

        fun onTagClick(v: LinearLayout, tagVo: TagVo, chapterInfo: ChapterInfo, itemName: String, it: View) {
            JumpUtils.openTag(
                v.context, tagVo.tagName, tagVo.tagId.toString(), chapterInfo.bookId, "foru", itemName,
            )
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u70b9\u51fb\u6807\u7b7e\u540d",
                contentId = chapterInfo.bookId,
                contentName = chapterInfo.bookName,
                serialId = chapterInfo.chapterId,
                serialNumber = chapterInfo.chapterIndex.toString(),
                contentStatus = itemName,
                isScreenRecordPageEvent = true,
            )
            // The tag page opens first, then the click goes to autotrack.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        fun onGuideDismiss(v: StoreForYouView) {
            // Both guide handlers close the guide and then call reportShare.
            v.listener.closeFirstGuide()
            v.reportShare()
        }

        fun onGuideClose(v: StoreForYouView) {
            v.listener.closeFirstGuide()
            v.reportShare()
        }

        fun onBreakDialogDismiss(v: StoreForYouView, di: DialogInterface) {
            // Dismissing the dialog resumes playback and stops the fragment from receiving login
            // events.
            v.setPlayState(true)
            LoginManager.getInstance().removeListener(v.fragment)
        }

        // Long press plays at 2x speed; lifting the finger restores the configured speed
        fun onVideoTouch(v: StoreForYouView, v1: View, event: MotionEvent): Boolean {
            // ACTION_DOWN returns true so that the later MOVE and UP events of the gesture keep
            // arriving. Any other action returns false.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.gestureDetector.onTouchEvent(event)
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    v.gestureDetector.onTouchEvent(event)
                    // Speed-up applies only when the speed switch is non-zero and bookType is not
                    // 1. A null chapterInfo counts as not 1.
                    if (AppConfig.getSpeedSwitch() != 0 && !(v.chapterInfo?.bookType == 1)) {
                        // 检查是否需要处理 speedup
                        if (v.isSpeedingUp) {
                            v.playerManager.setSpeed(2f)
                            // This stops the parent from taking over the gesture while 2x is held.
                            v.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else {
                        return true
                    }
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.gestureDetector.onTouchEvent(event)
                    // The flag is cleared before onSpeedStateChanged, so the listener always
                    // receives false here.
                    if (v.isSpeedingUp) {
                        v.isSpeedingUp = false
                        if (AppConfig.getSpeedSwitch() != 0 && !(v.chapterInfo?.bookType == 1)) {
                            v.setImmerseStatus(false)
                            v.playerManager.setSpeed(AppConfig.getPlaySpeed())
                            v.binding.speedTip.setVisibility(View.GONE)
                            v.binding.pauseView.setVisibility(View.GONE)
                            v.binding.pauseView.stopAnimation()
                            v.listener.onSpeedStateChanged(v.isSpeedingUp)
                        } else {
                            v.playerManager.togglePause(!v.isPaused())
                        }
                        return true
                    }
                    return true
                }
            }
            return false
        }

        fun onProgressTouch(v: StoreForYouView, v1: View, event: MotionEvent): Boolean {
            // The seek detector sees every event, including the ones this method returns false
            // for.
            v.seekDetector.onTouchEvent(event)
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> true

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The end of a drag is reported only if a seek was in progress. The parent may
                    // intercept touches again afterwards.
                    if (v.isSeeking) {
                        v.isSeeking = false

                        // 结束拖动
                        v.onStopTrackingTouch(v.binding.sbProgress)

                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    true
                }

                else -> false
            }
        }
    }
}
