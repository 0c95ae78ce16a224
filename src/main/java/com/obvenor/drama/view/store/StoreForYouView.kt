/*
 * A full-screen feed card that plays one short-drama chapter and draws its book info, tags, hints
 * and collect, share and episode controls around the video. setData binds a ChapterInfo, builds
 * the VideoPathManager that picks stream URLs, and lays out the text and tag views. On a
 * MainActivity host it then initializes the player, attaches a fresh TextureView and prepares the
 * chosen URL, in that order. AliPlayerManager answers through the PlayerListener overrides, which
 * run the loading timers on mainHandler, move the seek bar and send playback events to SensorLog.
 * The host calls onItemVisible, onItemInvisible and onViewRecycled to play, release and tear down.
 */
package com.obvenor.drama.view.store

import android.animation.ObjectAnimator
import androidx.core.animation.doOnEnd
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.QualityUtils as PlayTimeRecorder
import app.VideoPathManager
import callback.ItemCallback
import com.bumptech.glide.Glide
import com.lib.data.ChapterInfo
import com.lib.data.Section
import com.lib.log.XlogUtils
import com.lib.video.AliPlayerManager
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.isFullyVisibleOnScreen
import com.obvenor.drama.utils.setThrottledClickListener
import config.PlayConfig
import listener.StoreForYouListener
import playback.PlayInfo
import playback.PlayerListener
import stats.EpisodeListView
import app.util3.TimeUtils2
import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.view.Surface
import android.widget.LinearLayout
import androidx.core.view.get
import app.QualityUtils as PlayDurationManager
import com.lib.data.TagVo
import com.lib.data.TriggerWarningBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.utils.JumpUtils
import config.AppConfig
import login.LoginManager
import analytics.AnalyticsTracker
import android.view.ViewGroup
import org.json.JSONObject
import app.QualityUtils as PlayerConfig
import app.util3.DeviceInfo
import app.util3.LanguageUtils
import app.util3.ScreenUtils
import app.util3.SpannableTextUtils
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import android.animation.ValueAnimator
import android.util.AttributeSet
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.QualityUtils as PlayTimeManager
import com.obvenor.drama.base.BaseActivity
import config.RemoteConfig
import app.preferences.AppPreferences
import app.dialog.ConfirmDialog
import app.util3.NotificationHelper
import app.dimen.DimenUtils as DensityUtils
import app.dimen.DimenUtils as DimenHelper
import app.util3.ThemeHelper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.viewModelScope
import com.obvenor.drama.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.transform.ImageLoader
import java.util.Locale
import android.app.Activity
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSeekBar
import com.lib.data.CdnBean
import apperror.ErrorInfo as PlayErrorEvent
import app.QualityUtils as PlayerSettings
import app.dimen.DimenUtils as DimensionUtils
import android.net.Uri
import android.text.TextUtils
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.dianzhong.download.IDetectorResult
import com.dianzhong.download.UrlDetector
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType
import org.json.JSONException
import app.QualityUtils as PlayerTracker
import settings.AppSettings
import app.dimen.ToastUtils
import android.app.Dialog
import apperror.ErrorInfo as PlayErrorParams
import app.QualityUtils as QualitySettings
import com.aliyun.player.nativeclass.qDj.TmbiONthczuKO
import com.lib.data.isLastSection
import com.lib.data.SectionUrl
import com.obvenor.drama.push.local.LocalPushController
import com.obvenor.drama.push.local.SendTime
import com.obvenor.drama.service.media.LocalPushModel

/**
 * The view is its own SeekBar listener and the PlayerListener handed to AliPlayerManager in init,
 * so every player callback and every drag on sbProgress comes back to the override methods of this
 * class.
 */
class StoreForYouView @JvmOverloads constructor(
    private val mContext: Context,
    val fragment: StoreForYouFragment,
    val mListener: StoreForYouListener
) : ConstraintLayout(mContext), SeekBar.OnSeekBarChangeListener, PlayerListener {
    /**
     * Used as a message code: setData removes any pending message with this code from the handler
     * before it rebinds the card.
     */
    private val maxCount = 1000
    private lateinit var binding: ItemStoreForYouBinding

    /**
     * Set by the first scroll the seek detector sees, and cleared by onProgressTouch on finger up
     * or cancel, which is also where that drag is finished through onStopTrackingTouch.
     */
    private var isSeeking = false
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, onPlayerInfoImpl
     * leaves the seek bar and playPosition alone, so position reports from the player do not pull
     * the thumb away from the finger.
     */
    private var isFastForwarding = false
    /**
     * Filled from AppSettings.getPlayTimestamp at the first frame and compared in seconds:
     * onPlayerInfoImpl multiplies it by 1000 before comparing it with the position in ms. A value
     * of 0 turns off both the read update and the play log in playNext.
     */
    private var lastPlayTime = 0L
    private var startPlayTime = 0L
    private var seekStartTime = 0L
    private var seekEndTime = 0L
    /**
     * The chapter bound by setData or setCurrentData; nearly every UI update and analytics call
     * reads it, and most tolerate it being null.
     */
    private var chapterInfo: ChapterInfo? = null
    /**
     * Set by every long press and cleared by onVideoTouch on finger up or cancel, which uses it to
     * decide whether the speed-up must be undone.
     */
    private var isSpeedingUp = false
    private var itemCallback: ItemCallback? = null
    private var playInfo: PlayInfo? = null
    private var seekPosition = 0
    /**
     * Chosen in setData from the channel codes. True lays out the compact corner, hint and tag
     * views; false uses the standard corner and hint views.
     */
    var isCompact = false
    /**
     * Set to true by playNext just before it opens the album screen.
     */
    var isLongPressing = false
    private var isFirstShow = false
    /**
     * Adapter position of the card, -1 until setData stores one; it goes into logs and into the
     * position fields of the analytics events.
     */
    private var pos = 0
    private var isPrepared = false
    /**
     * The TextureView that importData puts at index 0 of flVideo; onViewRecycled removes it and
     * sets this to null.
     */
    private var textureView: TextureView? = null
    /**
     * The Surface currently given to the player. It is released whenever a new one replaces it or
     * its texture is destroyed, so at most one is held.
     */
    private var videoSurface: Surface? = null

    /**
     * Mirrors the last value passed to setLoading.
     */
    var isBuffering = false
    // Set when onItemInvisible releases the player; only a bind (setData) prepares one again.
    var isPlayerReleased = false
        private set
    /**
     * Set by reportReadUpdate so that the read update is sent once per play; cleared at the first
     * frame and by stopPlayback.
     */
    var isPlaybackStarted = false
    /**
     * Set by showLevelHint so restorePosition shows the level hint only once per play;
     * stopPlayback clears it. onVideoClick also passes it to togglePause.
     */
    var hasRestoredPosition = false
    /**
     * The story node whose vid matches the selected section, or null when none matches; playNext
     * and reportReadUpdate read its nid and whether it is the last section.
     */
    var section: Section? = null
    /**
     * Created in init with this view as the listener, so the player's callbacks land in the
     * override methods below.
     */
    private var playerManager: AliPlayerManager
    /**
     * Names of the tags actually laid out in compact mode (English name first); cleared on each
     * bind and exposed through showTagList for the exposure event.
     */
    var tags: MutableList<String>
    private lateinit var gestureDetector: GestureDetector
    /**
     * While false, scrolls over the progress area are not turned into seeks and are left to other
     * touch handlers.
     */
    var isGestureEnabled = false
    private lateinit var seekDetector: GestureDetector
    /**
     * Set when loading times out or an I/O error stops the player, cleared at the first frame; the
     * single-tap handler passes it to togglePause.
     */
    var hasError = false
    /**
     * Built in setData from the chapter's CDN or section list. It chooses the stream for each
     * quality action, moves to the next CDN on a line switch and steps the quality down after a
     * slow load.
     */
    var currentQuality: VideoPathManager? = null
    /**
     * Receives the prepare, loading and seek marks and the current position, and gives back played
     * duration and lag timing for the analytics calls.
     */
    var controller: EpisodeListView
    /**
     * Runs on the main looper and carries every delayed UI message of this card. Any message that
     * arrives while the view is not fully on screen is dropped.
     */
    private val mainHandler: Handler
    /**
     * Posted by postProgressTask; it only starts the 500 ms polling of scheduleTimer.
     */
    private val progressRunnable: Runnable

    init {
        // Inflates the item layout and attaches it to this ConstraintLayout, so binding.root is
        // this view's child.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_store_for_you,
            this,
            true
        )
        // -1 marks a card that setData has not bound yet.
        pos = -1
        isFirstShow = true
        playerManager = AliPlayerManager(mContext, this)
        tags = mutableListOf()
        initView()
        bindListeners()
        // Fed only from onVideoTouch, so long press and tap are recognized on the video container.
        gestureDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                isSpeedingUp = true
                // The speed-up flag is set on every long press, even when speed mode is 0 or the
                // book type blocks speeding up.
                if (PlayConfig.speedMode() != 0) {
                    val data = currentData
                    // A bookType of 1 returns before any speed change. isSpeedingUp stays true, so
                    // on release onVideoTouch takes its branch for books that may not speed up.
                    if (data != null && data.bookType != null && data.bookType == 1) {
                        return
                    }
                    // The play call is made only when the player is not paused, so a paused video
                    // stays paused and is only set to 2x.
                    if (!playerManager.isPaused) {
                        setPlayState(true)
                    }
                    // Hides the chrome around the video while the 2x mode runs; onVideoTouch
                    // restores it when the finger lifts.
                    setImmerseStatus(true)
                    playerManager.setSpeed(2.0f)
                    binding.layoutSpeed.visibility = View.VISIBLE
                    binding.speedLottie.visibility = View.VISIBLE
                    binding.speedLottie.playAnimation()
                    // The listener is told that the speed-up is on, so the page can react to the
                    // mode.
                    mListener.onSpeedStateChanged(isSpeedingUp)
                }
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // While the fragment refuses guide clicks, the tap neither closes the guide nor
                // toggles playback.
                if (!fragment.isCanGuideClick()) {
                    return super.onSingleTapUp(e)
                }
                // With the trigger view shown, a tap only closes the first guide and playback is
                // left as it is.
                if (binding.triggerView.visibility == View.VISIBLE) {
                    mListener.closeFirstGuide()
                    return super.onSingleTapUp(e)
                }
                mListener.closeFirstGuide()
                // Closing the guide comes first, then pause toggles; hasError is passed so the
                // player can handle a tap after a stopped, failed load.
                playerManager.togglePause(hasError)
                return super.onSingleTapUp(e)
            }
        })
        isGestureEnabled = true
        // Fed from onProgressTouch for every event on the progress area, so horizontal scrolls
        // there become seeks.
        seekDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(event: MotionEvent?, e2: MotionEvent, f: Float, f1: Float): Boolean {
                // Scrolls seek only while gestures are enabled. Otherwise they are left to other
                // handlers.
                if (!isGestureEnabled) {
                    return false
                }
                // The first scroll of a drag starts tracking as a thumb drag would: controls hide
                // and controller.startSeek runs once.
                if (!isSeeking) {
                    this@StoreForYouView.isSeeking = true
                    onStartTrackingTouch(binding.sbProgress)
                }
                val i = binding.sbProgress.max
                // distanceX is scaled from pixels to ms by max divided by width. For a 60,000 ms
                // bar 1000 px wide, a finger moving 50 px right gives f = -50 and the progress
                // moves 3000 ms ahead.
                val progress =
                    binding.sbProgress.progress - (f / binding.sbProgress.width.toFloat() * i.toFloat()).toInt()
                // The seek time label shows the computed value; the seek bar's setter keeps its
                // own progress within 0..max.
                binding.tvSeekTime.text = TimeUtils2.formatProgress(getContext(), progress, i)
                binding.sbProgress.progress = progress
                // Keeps the parent from taking over the gesture (for example as a page swipe)
                // while the seek is running.
                parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

            // A tap on the progress area opens the episode list with onSeries(false), after the
            // played duration so far has been credited.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!fragment.isCanGuideClick()) {
                    return true
                }
                // QualityUtils is imported under several aliases in this file; all of them refer
                // to the same instance.
                PlayTimeRecorder.instance.addPlayingDuration(
                    controller.getPlayDuration(
                        playPosition
                    )
                )
                mListener.onSeries(false)
                // The click is logged with the current book, chapter, first hint and card
                // position; missing fields become empty strings.
                SensorLog.getInstance().logEvent(
                    "index_foru", null,
                    null, "底部选集栏",
                    null, currentData?.bookId ?: "",
                    null, currentData?.chapterId ?: "",
                    null, currentData?.chapterIndex.toString(),
                    null, null,
                    currentData?.bookHints?.getOrNull(0)?.hintType ?: "", currentData?.bookHints?.getOrNull(0)?.hintName ?: "",
                    pos
                )
                // Returns true so the tap counts as consumed by this detector.
                return true
            }
        })
        controller = EpisodeListView()
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                super.handleMessage(message)
                //如果不是可见view 不处理
                if (!this@StoreForYouView.isFullyVisibleOnScreen()) {
                    return
                }
                val i = message.what
                // Code 3 is the 500 ms poll started by scheduleTimer. It reports a lag while the
                // position sits at 0 or at the end and reposts itself, and it reports the lag end
                // once playback moves on.
                if (i == 3) {
                    // When the fragment is not resumed the poll returns without reposting, so it
                    // stops until something schedules it again.
                    if (!fragment.isResumed()) {
                        return
                    }
                    // Stuck at zero: a lag start with 0 seconds is reported and playEpisode is
                    // called, but only while the controller is not ready; either way the poll
                    // continues.
                    if (playPosition == 0L) {
                        if (!controller.isReady()) {
                            SensorLog.getInstance().lagStart(
                                0,
                                "index_foru",
                                currentData?.bookId?:"",
                                currentData?.bookName?:"",
                                "普通"
                            )
                            controller.playEpisode(
                                true,
                                currentData?.chapterId?:"",
                                currentData?.bookId?:"",
                                currentData?.bookName?:""
                            )
                        }
                        scheduleTimer()
                        return
                    }
                    // Stuck at the end of the stream: same as at zero, with the lag start given in
                    // whole seconds of the current position.
                    if (playPosition == controller.getDurationMs()) {
                        if (!controller.isReady()) {
                            SensorLog.getInstance().lagStart(
                                (playPosition / 1000).toInt(),
                                "index_foru",
                                currentData?.bookId?:"",
                                currentData?.bookName?:"",
                                "普通"
                            )
                            controller.playEpisode(
                                true,
                                currentData?.chapterId?:"",
                                currentData?.bookId?:"",
                                currentData?.bookName?:""
                            )
                        }
                        scheduleTimer()
                        return
                    }
                    // Anywhere else with the controller ready, the lag end is reported with the
                    // time since the load started. The label depends on whether the controller's
                    // last chapter id differs from the bound one. The poll is not reposted.
                    if (playPosition != controller.getDurationMs() && controller.isReady()) {
                        SensorLog.getInstance().reportLagEnd(
                            (controller.getDurationMs() / 1000).toInt(),
                            "index_foru",
                            controller.getBookId(),
                            controller.getChapterId(),
                            System.currentTimeMillis() - controller.getLoadStartTime(),
                            if (controller.getLastChapterId() != currentData?.chapterId?:"") {
                                "切换视频"
                            } else {
                                "恢复播放"
                            },
                            "普通"
                        )
                        controller.loadEpisodes(false, currentData?.chapterId?:"")
                        return
                    }
                    return
                }
                // Delivered 500 ms after postAddOrRemove; the boolean it carries is the library
                // state before the change.
                if (i == MSG_ADD_OR_REMOVE) {
                    toggleInLibrary(message.data.getBoolean("addOrRemove"))
                    return
                }
                // Posted by startLoadingTimers after loadingWaitTime; reaching here means loading
                // did not end in time, so the error view is shown.
                if (i == LOADING_WAIT_MSG) {
                    showError()
                    return
                }
                // Code 1004 only hides the loading views and buttons.
                if (i == 1004) {
                    hideControls()
                    return
                }
                if (i == DELAY_DOWN_QUALITY_MSG) {
                    val o = currentQuality
                    // The quality is lowered first, then the stream is reloaded at it (action 2).
                    if (o != null) {
                        o.downgradeQuality()
                    }
                    switchQuality(2)
                    return
                }
                // Posted 3700 ms after showLevelHint shows the hint. It fades layoutTip from alpha
                // 1 to 0 over 300 ms and sets it GONE when the animation ends.
                if (i == MSG_LEVEL_HINT) {
                    val animator = ObjectAnimator.ofFloat(binding.layoutTip, "alpha", 1.0f, 0.0f)
                    animator.setDuration(300)
                    animator.doOnEnd { binding.layoutTip.visibility = View.GONE }
                    animator.start()
                    return
                }
                // Posted after loadingCopyWaitTime while loading is still running; shows the
                // no-more text in the tips view.
                if (i == LOADING_COPY_WAIT_MSG) {
                    showTips(getContext().getString(R.string.for_you_no_more))
                    return
                }
                // DELAY_SHOW_SWITCH_LINE_BUTTON shows the placeholder, 0 resets the seek bar style,
                // and other codes are ignored.
                if (i != DELAY_SHOW_SWITCH_LINE_BUTTON) {
                    if (i == 0) {
                        applySeekBarStyle(binding.sbProgress, 0)
                    }
                } else {
                    // Shown after switchLineWaitTime, and only when startLoadingTimers saw that a
                    // line switch is possible.
                    showPlaceholder()
                }
            }
        }
        // Starts the poll through scheduleTimer; onPrepareStart posts it with a 300 ms delay.
        progressRunnable = Runnable { scheduleTimer() }
    }

    /**
     * Hides both cover images, drops their drawables and cancels their Glide requests, so a load
     * that finishes late cannot fill a card that has moved on.
     */
    private fun clearImages() {
        binding.ivCover.visibility = GONE
        binding.ivCoverBg.visibility = GONE
        binding.ivCover.setImageDrawable(null)
        binding.ivCoverBg.setImageDrawable(null)
        Glide.with(mContext).clear(binding.ivCoverBg)
        Glide.with(mContext).clear(binding.ivCover)
    }

    /** Shows or hides the cover shown before the first frame ("HIDE_COVER" hides it). */
    fun setCoverVisible(visible: Boolean) {
        // Hiding also clears the images; showing only makes the two views visible again.
        if (!visible) {
            clearImages()
            return
        }
        binding.ivCover.visibility = VISIBLE
        binding.ivCoverBg.visibility = VISIBLE
    }

    /**
     * Click listeners are throttled wrappers around the companion handlers, which receive this
     * view. The two share views use an 800 ms throttle and both lead to reportShare.
     */
    private fun bindListeners() {
        binding.root.setThrottledClickListener { onVideoClick(this) }
        binding.triggerView.setThrottledClickListener { mListener.closeFirstGuide() }

        // The text uses the companion onCollectClick, gated by isCollectClickable; the Lottie view
        // below uses the member version, gated by collectReady.
        binding.tvCollect.setOnClickListener { view -> onCollectClick(this, view) }
        binding.ivSeries.setThrottledClickListener { onEpisodeClick(this) }
        binding.tvSeries.setThrottledClickListener { onClassButtonClick(this) }
        binding.ivShare.setThrottledClickListener(800) { onGuideClose(this) }
        binding.tvShare.setThrottledClickListener(800) { onGuideDismiss(this) }
        // Drags on the bar itself come through onStartTrackingTouch and onStopTrackingTouch, the
        // same as drags started by the seek detector.
        binding.sbProgress.setOnSeekBarChangeListener(this)
        binding.lottieCollect.setOnClickListener { view -> onCollectClick(view) }
        // collectReady is set back to true when this animation reaches its last frame.
        binding.lottieCollect.addAnimatorUpdateListener { animator -> onCollectAnimUpdate(animator) }
        // Switching line moves to the next CDN and reloads at the current position; it does
        // nothing while guide clicks are refused.
        binding.tvSwitchLine.setThrottledClickListener {
            if (!fragment.isCanGuideClick()) {
                return@setThrottledClickListener
            }
            mListener.closeFirstGuide()
            switchLine()
            SensorLog
                .getInstance()
                .logEvent("index_foru", null, null, "切换线路", "切换线路")
        }
        // Every touch on the progress area goes to onProgressTouch, which feeds the seek detector.
        binding.clProgress.setOnTouchListener { view: View, event: MotionEvent -> onProgressTouch(this, view, event) }
        binding.vIntroduceBg.setThrottledClickListener { onCollapseIntro(this) }
        binding.tvLess.setThrottledClickListener { onCollapseIntro2(this) }
        // The text view reports only its expanding (the collapse buttons fold it back).
        binding.tvIntroduce.setToggleExpandListener {
            onIntroExpandChanged(true)
        }
        binding.tvName.setThrottledClickListener { onBookNameClick(this) }
        binding.ivDetailArrow.setThrottledClickListener { onTitleClick(this) }
        // Touches on the video container go to onVideoTouch for long-press speed-up and tap
        // handling.
        binding.videoContainer.setOnTouchListener { view, event -> onVideoTouch(this, view, event) }
    }

    /**
     * Pauses and returns true when the app is in the background or the fragment is hidden. The
     * started state and position updates call it, so playback that begins off-screen is stopped at
     * once; the argument only labels the log line.
     */
    private fun pauseOnBackgroundPlay(s: String): Boolean {
        if (isBackgroundOrHidden()) {
            XlogUtils.info("AliPlayerManager", "=> 检测到后台播放视频，暂停 where:$s")
            setPlayState(false)
            return true
        }
        return false
    }



    /**
     * The context the view was built with, taken at construction.
     */
    val viewContext: Context = context

    val listener: StoreForYouListener get() = mListener



    // 播放相关
    var playPosition = 0L

    /**
     * Whole seconds of the stream length, set at the first frame; 0 means no frame yet, and
     * reportPlayLog sends nothing while it is 0.
     */
    var durationSeconds = 0

    var isSpeedEnabled = false



    // Creates a new TextureView for the player and swaps it in for any previous one in flVideo
    private fun importData() {
        // A new TextureView is made on each call; its listener hands each new Surface to the
        // player and releases the old one.
        textureView = TextureView(viewContext).also { textureView ->
            logPlayerState("initTextureView + $textureView")
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    // The new Surface goes to the player before the old one is released, so the
                    // player never holds a released surface.
                    val newSurface = Surface(surface)
                    playerManager.setSurface(newSurface)
                    videoSurface?.release()
                    videoSurface = newSurface
                }

                // The player is told about size changes so it can adjust its rendering.
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    playerManager.surfaceChanged()
                }

                // The player is detached before the surface is released, and the field is set to
                // null so no later step uses it.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    if (this@StoreForYouView.textureView?.surfaceTexture != null) {
                        this@StoreForYouView.textureView?.surfaceTexture?.release()
                    }
                    playerManager.setSurface(null)
                    videoSurface?.release()
                    videoSurface = null
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }

        // The previous TextureView is taken out first. Its listener is cleared because that
        // callback reads this.textureView, which already points to the new view, and would release
        // the new view's texture.
        if (binding.flVideo.getChildAt(0) is TextureView) {
            (binding.flVideo[0] as TextureView).apply {
                this.surfaceTextureListener = null
                this.surfaceTexture?.release()
                playerManager.setSurface(null)
            }
            binding.flVideo.removeViewAt(0)
        }
        // Index 0 puts the video under any other children of flVideo.
        binding.flVideo.addView(textureView, 0)
    }

    /**
     * Every line is written under the AliPlayerManager tag with the book name, chapter index,
     * player and position, so one card's history can be followed in the log.
     */
    private fun logPlayerState(msg: String) {
        val bookName = chapterInfo?.bookName
        val chapterIndex = chapterInfo?.chapterIndex
        val player = playerManager.player
        val pos = this.pos
        XlogUtils.log(
            "AliPlayerManager",
            "msg: $msg, from: index_foru,bookName: $bookName,chapterIndex: $chapterIndex,player: $player, pos: $pos"
        )
    }

    /**
     * Detail switch 1 shows the intro entry and refreshes the text; any other value hides both
     * parts. The collapse button and mask are always hidden afterwards.
     */
    private fun updateIntroVisibility() {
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

    /**
     * The text is shown only with the detail switch on and a non-empty introduction; otherwise it
     * is emptied and hidden.
     */
    private fun updateIntroduction() {
        if (AppConfig.getDetailSwitch() == 1 && !chapterInfo?.introduction.isNullOrEmpty()) {
            binding.tvIntroduce.visibility = View.VISIBLE
            binding.tvIntroduce.setIntroduce(chapterInfo?.introduction)
            return
        }
        binding.tvIntroduce.setIntroduce("")
        binding.tvIntroduce.visibility = View.GONE
    }

    /**
     * The warning is shown and logged only when show is true and bean is present; every other
     * combination hides it.
     */
    fun showTriggerWarning(show: Boolean?, bean: TriggerWarningBean?) {
        if (show == true && bean != null) {
            binding.triggerWarningView.visibility = View.VISIBLE
            SensorLog.getInstance().logPopupShow(
                "index_foru",
                "Trigger warning\u5f39\u7a97",
                chapterInfo?.bookId,
            )
            binding.triggerWarningView.showWarning("index_foru", bean, TriggerWarningListener(bean, this))
            return
        }
        binding.triggerWarningView.visibility = View.GONE
    }

    // Shows the current CDN and play URL when the debug info switch is on
    private fun showPlayInfo(url: String) {
        if (AppConfig.isDebugInfoEnabled()) {
            val info = "\u5f53\u524dCDN\uff1a" + AppConfig.getCdnName() + "\n\u5f53\u524d\u64ad\u653e\u94fe\u63a5\uff1a" + url
            binding.tvPlayInfo.visibility = View.VISIBLE
            // Shows the current CDN name and URL only while debug info is on; otherwise the text
            // is emptied and the view hidden.
            binding.tvPlayInfo.text = info
        } else {
            binding.tvPlayInfo.visibility = View.GONE
            binding.tvPlayInfo.text = ""
        }
    }


    /**
     * Stream length in ms from the first frame; 0 makes the position ratio in reportPlayError and
     * reportPlayLog come out as 0.
     */
    var durationMs = 0L
    /**
     * Reads and writes the same value as pos.
     */
    var itemPosition: Int
        get() = pos
        set(value) { pos = value }
    /**
     * Gate for the companion onCollectClick. setInLibraryIcon sets it back to true, so it reopens
     * on the next bind or library change.
     */
    var isCollectClickable = false

    /**
     * Wall time when the card became visible; 0 means unknown, and trackPlayStartup then uses only
     * the prepare time.
     */
    private var itemVisibleTime = 0L



    /**
     * Same handler as mainHandler under another name.
     */
    private val handler: Handler = mainHandler


    /**
     * Removing first keeps at most one code-3 message pending, however many callers schedule it.
     * The current position is handed to the controller on each tick.
     */
    private fun scheduleTimer() {
        handler.removeMessages(3)
        handler.sendEmptyMessageDelayed(3, 500L)

        controller.setPlayPosition(playPosition)
    }

    private fun initView() {
        // initView runs from init, before any chapter is bound, so chapterInfo is still null in
        // this log line.
        logPlayerState("initView")

        // 初始化Item Layout Params
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Black background behind the video while it loads.
        setBackgroundColor(getContext().getColor(R.color.black))

        // Right-to-left layouts use 10 sp for the title, others 12 sp.
        if (ThemeHelper.isRtl()) {
            TextViewUtils.setTextSizeSp(binding.titleView, 10)
        } else {
            TextViewUtils.setTextSizeSp(binding.titleView, 12)
        }
        // Portuguese gets a -12 dp start margin on the content layout.
        if (LanguageUtils.isPortuguese()) {
            (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).marginStart = -12.dipIntToPx()
        }
        // The book name may take the screen width minus 116 dp.
        binding.bookNameView.maxWidth = (ScreenUtils.getRealWidth() - 116.dipIntToPx())

    }

    /**
     * 提交埋点
     */
    private fun trackPlayStartup() {
        // Nothing is reported before a chapter is bound.
        if (chapterInfo == null) return

        // startTime 0 means not yet set: it is worked out from the start offset when that offset
        // is positive. Once the report is sent it is set to -1, so this back-fill never runs
        // again.
        if (AnalyticsTracker.startTime == 0L) {
            if (AnalyticsTracker.getStartOffset() > 0) {
                AnalyticsTracker.startTime = System.currentTimeMillis() - AnalyticsTracker.getStartOffset()
            }
        }

        // The startup time is the prepare time, plus the time since the card became visible when
        // that is known. Visible at 10,000 ms, first frame at 10,800 ms, prepare 300 ms: 800 + 300
        // = 1100 ms.
        val elapsedTime = if (itemVisibleTime == 0L) {
            controller.prepareMillis
        } else {
            System.currentTimeMillis() - itemVisibleTime + controller.prepareMillis
        }

        SensorLog.getInstance().reportPlayerFirstFrame(
            elapsedTime,
            "index_foru",
            chapterInfo?.bookId ?: "",
            chapterInfo?.bookName ?: "",
            currentQuality?.currentQualityBean?.videoPath ?: ""
        )

        // The CDN domain type is worked out from the current stream URL and sent with the startup
        // time.
        SensorLog.getInstance().reportPlayStartupTime("play_startup_time", elapsedTime,
            JSONObject().apply {
                put(
                    "cdn_domain_type", SpannableTextUtils.getCdnDomainType(
                        currentQuality?.currentQualityBean?.videoPath ?: ""
                    )
                )
            })

        // The quality field is the user quality followed by p, for example 1080p. When no quality
        // is chosen (0) it is auto_ and the current quality followed by p, or auto_720p when none
        // is known.
        SensorLog.getInstance().logEventFull(
            "index_foru",
            chapterInfo?.bookId ?: "",
            chapterInfo?.bookName ?: "",
            chapterInfo?.chapterIndex.toString(),
            chapterInfo?.chapterId ?: "",
            "",
            chapterInfo?.let { !it.chargeChapter } == true,
            "",
            chapterInfo?.inLibrary == true,
            if (chapterInfo?.bookStatus == 0) "update" else "whole",
            durationSeconds,
            "",
            "foru",
            "\u9996\u9875\u63a8\u8350",
            "",
            "",
            0,
            "",
            "",
            0,
            "foru",
            "\u9996\u9875\u63a8\u8350",
            chapterInfo?.bookId ?: "",
            chapterInfo?.bookName ?: "",
            itemPosition,
            chapterInfo?.bookSource?.logId ?: "",
            chapterInfo?.bookSource?.sceneId ?: "",
            chapterInfo?.bookSource?.expId ?: "",
            chapterInfo?.bookSource?.strategyId ?: "",
            chapterInfo?.bookSource?.strategyName ?: "",
            chapterInfo?.totalChapterNum ?: 0,
            chapterInfo?.isBottomBook == 1,
            AnalyticsTracker.startTime,
            chapterInfo?.bookHints?.getOrNull(0)?.hintType ?: "",
            chapterInfo?.bookHints?.getOrNull(0)?.hintName ?: "",
            "${if (PlayerConfig.instance.getUserQuality() != 0) PlayerConfig.instance.getUserQuality() else {
                "auto_${currentQuality?.getCurrentQuality() ?: 720}"
            }}p",
            currentQuality?.currentQualityBean?.videoPath ?: "",
            "",
            chapterInfo?.algorithmRecomDot ?: "",
            null,
            null,
            chapterInfo?.payChapterNum.toString(),
            null,
            chapterInfo?.trackChapterTypeString
        )
        // -1 keeps the startup back-fill above from running for later cards.
        AnalyticsTracker.startTime = -1L
    }

    /**
     * Posts progressRunnable, which only starts the scheduleTimer poll.
     */
    private fun postProgressTask(delay: Long = 0L) {
        mainHandler.postDelayed(progressRunnable, delay)
    }

    /**
     * 0..999 is shown as is, with the collection label for 0. Thousands show one decimal only
     * below 10K: 1234 gives 1.2K, 1000 gives 1K, 15,600 gives 15K. Millions: 2,500,000 gives 2.5M,
     * 12,000,000 gives 12M. A negative count matches no branch, and the text stays unchanged.
     */
    private fun setCollectCount(count: Int) {
        if (count in 0..999) { // 0-999
            TextViewUtils.setStringIfNotEmpty(
                binding.collectCount,
                if (count == 0) getContext().getString(R.string.str_collection)
                else count.toString()
            )
        } else if (count in 999 until 1000000) { // >= 1000 && < 100万
            val value = count / 1000
            val temp = count / 100 % 10
            val string = if (value > 9) {
                "${value}K"
            } else if (temp != 0) {
                "$value.${temp}K"
            } else {
                "${value}K"
            }
            TextViewUtils.setStringIfNotEmpty(binding.collectCount, string)
        } else if (count > 999999) {
            val value = count / 1000000
            val temp = (count / 100000) % 10
            val string = if (value > 9) {
                "${value}M"
            } else if (temp != 0) {
                "$value.${temp}M"
            } else {
                "${value}M"
            }
            TextViewUtils.setStringIfNotEmpty(binding.collectCount, string)
        }
    }

    /**
     * Picks the story node whose vid matches; a null vid, a missing list or no match leaves
     * section null.
     */
    private fun setCurrentSection(episode: Int?) {
        val treeList = chapterInfo?.storyTreeList

        val section = treeList?.firstOrNull { it.vid == episode }

        this.section = section
    }

    /**
     * Immerse mode hides the chrome with INVISIBLE, which keeps the layout in place, and fades the
     * cover, app bar and actions to alpha 0. Leaving it restores views according to the bound
     * chapter.
     */
    fun setImmerseStatus(immerseStatus: Boolean) {
        if (immerseStatus) {
            binding.headerView.visibility = INVISIBLE
            binding.bookNameView.visibility = INVISIBLE
            binding.descView.visibility = INVISIBLE
            binding.titleView.visibility = INVISIBLE
            binding.tagsView.visibility = INVISIBLE
            binding.contentLayout.visibility = INVISIBLE
            binding.collectCount.visibility = INVISIBLE
            binding.collectIcon.visibility = INVISIBLE
            binding.collectLottie.visibility = INVISIBLE
            // The small progress bar is reset to 0 when the chrome is hidden.
            binding.progressBarView.progress = 0
            binding.progressBarView.visibility = INVISIBLE
            binding.gradientView.visibility = INVISIBLE

            if (isCompact) {
                binding.guideView.visibility = GONE
                binding.cornerTextCompact.visibility = GONE
                binding.compactExtra.visibility = GONE
            } else {
                binding.extraView.visibility = GONE
                binding.cornerText.visibility = GONE
            }
            binding.coverView.alpha = 0f
            binding.appBar.alpha = 0f
            binding.actionsLayout.alpha = 0f
        } else {
            binding.headerView.visibility = VISIBLE
            binding.bookNameView.visibility = VISIBLE
            binding.descView.visibility = VISIBLE
            binding.titleView.visibility = VISIBLE
            binding.contentLayout.visibility = VISIBLE
            binding.tagsView.visibility = VISIBLE
            binding.collectCount.visibility = VISIBLE

            // Hint views come back only when the chapter has hints; the compact and standard
            // layouts use different views.
            if (!chapterInfo?.bookHints.isNullOrEmpty()) {
                if (isCompact) {
                    binding.guideView.visibility = VISIBLE
                } else {
                    binding.extraView.visibility = VISIBLE
                }
            }

            // Only one collect view is restored: the Lottie for a book already in the library, the
            // plain icon otherwise.
            if (chapterInfo?.inLibrary == true) {
                binding.collectLottie.visibility = VISIBLE
            } else {
                binding.collectIcon.visibility = VISIBLE
            }
            binding.coverView.alpha = 1f
            binding.appBar.alpha = 1f
            binding.actionsLayout.alpha = 1f
            binding.gradientView.visibility = GONE
            if (chapterInfo != null) {
                val cornerType = chapterInfo?.corner
                // The corner is hidden when its name is empty or its type is not 4. With or, both
                // checks are evaluated before the choice is made; for example a type 4 corner
                // named Hot is shown, a type 3 corner is hidden.
                if (cornerType?.name.isNullOrEmpty() or (cornerType?.cornerType != 4)) {
                    binding.cornerText.visibility = GONE
                    binding.cornerTextCompact.visibility = GONE
                } else {
                    if (isCompact) {
                        TextViewUtils.setStringIfNotEmpty(
                            binding.cornerTextCompact,
                            chapterInfo?.corner?.name
                        )
                        binding.cornerTextCompact.visibility = VISIBLE
                    } else {
                        TextViewUtils.setStringIfNotEmpty(binding.cornerText, chapterInfo?.corner?.name)
                        binding.cornerText.visibility = VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Reopens the companion collect click. The in-library state shows the Lottie at its last frame
     * (progress 1), so it looks collected without playing.
     */
    private fun setInLibraryIcon(isInLibrary: Boolean?) {
        isCollectClickable = true
        if (isInLibrary == true) {
            binding.collectIcon.visibility = INVISIBLE
            binding.collectLottie.visibility = VISIBLE
            binding.collectLottie.progress = 1f
        } else {
            binding.collectIcon.visibility = VISIBLE
            binding.collectLottie.visibility = INVISIBLE
        }
    }

    /**
     * Max is the stream length in ms, set at the first frame.
     */
    private fun setSeekbarMax(max: Int) {
        binding.seekBar.max = max
    }

    private fun setSeekbarProgress(progress: Int) {
        binding.seekBar.progress = progress
    }

    /**
     * All four loading-timer messages are removed before the views are hidden; a message left
     * pending would show them again after loading has ended.
     */
    private fun cancelLoadingMask() {
        logPlayerState("cancelLoadingMask = " + hashCode())
        handler.removeMessages(LOADING_WAIT_MSG)
        handler.removeMessages(LOADING_COPY_WAIT_MSG)
        handler.removeMessages(DELAY_SHOW_SWITCH_LINE_BUTTON)
        handler.removeMessages(DELAY_DOWN_QUALITY_MSG)
        hideControls()
    }

    /**
     * updatePlayIcon never shows the play icon over a visible overlay.
     */
    private fun isOverlayVisible(): Boolean {
        return binding.overlayView.visibility == VISIBLE
    }

    /**
     * Stops both the runnable and the code-3 poll, then shows the seek bar again.
     */
    private fun stopTimer() {
        mainHandler.removeCallbacks(progressRunnable)
        handler.removeMessages(3)
        setSeekbarVisible(true)
    }


    /**
     * Gate for the member onCollectClick. Removing reopens it at once; adding keeps it closed
     * until lottieCollect's animation reaches its end.
     */
    private var collectReady = true


    /**
     * The push-permission dialog opened from the member collect click; dismissDialog and
     * isDialogShowing work on it.
     */
    private var dialog: ConfirmDialog? = null


    /**
     * The last PlayInfo handed to the player. onItemVisible compares its quality, and the first
     * frame turns off its autoplay.
     */
    private var playSource: PlayInfo? = null



    private fun showPausedState() {
        // true shows the play icon, which is how a paused card looks.
        updatePlayIcon(true)
        showLoading(false)
    }

    /**
     * Each exit records the click with Sensors auto-track. The library flag is flipped only at the
     * end, so both branches read the old state.
     */
    private fun onCollectClick(clickedView: View) {
        if (!fragment.isCanGuideClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            return
        }
        if (!collectReady) {
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            return
        }
        collectReady = false
        // Removing: count minus one, plain icon back, listener told, and the gate reopened at
        // once.
        if (chapterInfo?.inLibrary == true) {
            chapterInfo?.inLibraryCount = chapterInfo?.inLibraryCount?.minus(1)!!
            binding.collectedAnimView.visibility = INVISIBLE
            binding.collectIcon.visibility = VISIBLE
            listener.onCollect(false, chapterInfo?.bookId, chapterInfo?.chapterId, chapterInfo?.chapterIndex ?: -1)
            collectReady = true
        } else {
            // The push dialog is offered only when the guide is not disabled, the total and daily
            // counts are under their limits, and notifications are off.
            val remoteConfig = RemoteConfig
            // Offer the push permission dialog while the guide limits allow it
            if (!remoteConfig.isPushGuideDisabled() &&
                remoteConfig.getPushGuideShowCount() < remoteConfig.getPushGuideMaxCount() &&
                remoteConfig.getPushGuideDailyCount() < remoteConfig.getPushGuideDailyMax() &&
                !NotificationHelper.areNotificationsEnabled(hostContext)
            ) {
                val pushDialogManager = fragment.pushDialogManager
                // No second dialog is opened while the notification dialog is already showing.
                if (pushDialogManager != null && !pushDialogManager.isOpenNotificationDialogShowing()) {
                    LoginManager.getInstance().setHostFragment(fragment)
                    val title = hostContext.getString(R.string.for_you_push_title)
                    val message = hostContext.getString(R.string.for_you_push_message)
                    // The host context must be a BaseActivity here, as the dialog needs one.
                    val activity = hostContext as BaseActivity<*, *>
                    val pushDialog = ConfirmDialog(title, message, activity)
                    dialog = pushDialog
                    pushDialog.show()
                    RemoteConfig.markPushGuideShown()
                    SensorLog.getInstance().trackPopupShow("收藏", "index_foru")
                    // Dismissing the dialog resumes playback through onBreakDialogDismiss; the
                    // player is paused while it shows.
                    dialog?.setOnDismissListener { onBreakDialogDismiss(this, it) }
                    playerManager.pause()
                }
            }
            // Adding: count plus one and the collect animation plays; collectReady stays false
            // until the Lottie reaches its last frame.
            chapterInfo?.inLibraryCount = chapterInfo?.inLibraryCount?.plus(1)!!
            binding.collectIcon.visibility = INVISIBLE
            binding.collectedAnimView.visibility = VISIBLE
            binding.collectedAnimView.playAnimation()
            listener.onCollect(true, chapterInfo?.bookId, chapterInfo?.chapterId, chapterInfo?.chapterIndex ?: -1)
        }
        // The count is redrawn after the change.
        setCollectCount(chapterInfo?.inLibraryCount ?: 0)
        chapterInfo?.inLibrary = !chapterInfo?.inLibrary!!
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
    }

    /**
     * animatedFraction reaches exactly 1.0 only on the end frame, so the gate opens once per
     * animation.
     */
    private fun onCollectAnimUpdate(animation: ValueAnimator) {
        if (animation.animatedFraction == 1.0f) {
            collectReady = true
        }
    }

    /**
     * The guide is closed on every call; with the expand switch at 0 nothing else changes.
     */
    private fun onIntroExpandChanged(expanded: Boolean) {
        listener.closeFirstGuide()
        if (RemoteConfig.getIntroExpandSwitch() == 0) {
            return
        }
        // The intro text and its mask follow the expanded state together.
        binding.introText.visibility = if (expanded) VISIBLE else GONE
        binding.introMask.visibility = if (expanded) VISIBLE else GONE
        binding.introExpandView.setExpanded(expanded)
        // The element click label depends on whether the intro was expanded or collapsed.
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
        // Timers start only for a card fully on screen; an off-screen card shows no loading steps.
        if (!this.isFullyVisibleOnScreen()) return
        // The wait times are the config reply's, kept in AppPreferences (ms).
        val remoteConfig = AppPreferences
        logPlayerState(
            "startLoadingMask loadingWaitTime = ${remoteConfig.loadingWaitTime} " +
                    "LoadingCopyWaitTime = ${remoteConfig.loadingCopyWaitTime} " +
                    "DownQualityTime = ${remoteConfig.downQualityTime} " +
                    "SwitchLineWaitTime = ${remoteConfig.switchLineWaitTime} "
        )
        // If loading ends before loadingWaitTime ms, cancelLoadingMask removes this message and
        // showError never runs.
        handler.sendEmptyMessageDelayed(LOADING_WAIT_MSG, remoteConfig.loadingWaitTime.toLong())
        handler.sendEmptyMessageDelayed(LOADING_COPY_WAIT_MSG, remoteConfig.loadingCopyWaitTime.toLong())
        // The line-switch button is scheduled only when another CDN line is available.
        currentQuality?.takeIf { it.canSwitchLine() }?.let {
            logPlayerState("needShowSwitchLine")
            handler.sendEmptyMessageDelayed(DELAY_SHOW_SWITCH_LINE_BUTTON, remoteConfig.switchLineWaitTime.toLong())
        }
        // The quality drop is scheduled only when a lower quality exists.
        currentQuality?.takeIf { it.hasLowerQuality() }?.let {
            logPlayerState("needDownQuality")
            handler.sendEmptyMessageDelayed(DELAY_DOWN_QUALITY_MSG, remoteConfig.downQualityTime.toLong())
        }
    }

    /**
     * action is passed to selectQuality: 1 comes from switchLine and 2 from the quality drop,
     * while preparePlayInfo uses 0.
     */
    private fun switchQuality(action: Int) {
        XlogUtils.info(TAG, "start new quality. action = $action")
        // The quality window is reset before the source changes, so the new stream is measured on
        // its own.
        PlayTimeManager.instance.resetDuration()
        val quality = currentQuality?.selectQuality(action)
        val chapterId = chapterInfo?.chapterId.orEmpty()
        val playInfo = PlayInfo(chapterId, "", quality = 720, isEntry = false)
        // The section is comingPlaySectionId, else the first story node's vid, else -1. A
        // comingPlaySectionId of -1 is not null, so it stays -1.
        val currentVid = chapterInfo?.comingPlaySectionId ?: chapterInfo?.let {
            it.storyTreeList?.getOrNull(0)?.vid
        } ?: -1
        // Type 2 takes the URL of the section whose vid matches; no match gives an empty path.
        // Other types take the quality's videoPath.
        when (chapterInfo?.chapterType?.toInt()) {
            0 -> playInfo.setVideoPath(quality?.videoPath ?: "")
            2 -> playInfo.setVideoPath(quality?.sectionUrlList?.find { it.vid == currentVid }?.videoPath ?: "")
            else -> playInfo.setVideoPath(quality?.videoPath ?: "")
        }
        playInfo.isEntry = quality?.isEntry == 1
        playInfo.quality = quality?.quality ?: 720
        playSource = playInfo
        // Seeking to playPosition after prepare makes the new stream continue where the old one
        // stopped; the controller gets the same position.
        playerManager.prepare(playInfo)
        setCurrentSection(currentVid)
        showPlayInfo(playInfo.url())
        playerManager.seekTo(playPosition)
        controller.setPlayPosition(playPosition)
    }

    /**
     * The played duration is read and credited before controller.reset clears it; the other way
     * round would credit nothing.
     */
    private fun stopPlayback() {
        isPlaybackStarted = false
        hasRestoredPosition = false
        val progress = controller.getPlayDuration(playPosition)
        PlayTimeManager.instance.addPlayingDuration(progress)
        controller.reset()
        itemVisibleTime = 0
    }

    /**
     * Runs on each position update; the first update past 0 ms shows the level hint, after which
     * hasRestoredPosition stops it.
     */
    private fun restorePosition() {
        val playPosition = playPosition
        if (playPosition > 0 && !hasRestoredPosition) {
            showLevelHint(playPosition)
        }
    }

    /**
     * The shadow shows when any of the three bottom layouts is visible.
     */
    fun updateFooterVisibility() {
        val shouldShow = listOf(binding.bottomTagLayout, binding.bottomHintLayout, binding.bottomInfoLayout)
            .any { it.visibility == VISIBLE }
        binding.bottomShadow.isVisible = shouldShow
    }

    /**
     * Hides every loading step: animation, waiting text, line-switch button and quality-drop tip.
     */
    fun hideControls() {
        binding.loadingAnimView.visibility = GONE
        binding.loadingAnimView.cancelAnimation()
        binding.loadingCopyText.isInvisible = true
        binding.switchLineButton.visibility = GONE
        binding.downQualityTip.visibility = GONE
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }



    private val hostContext: Context get() = mContext
    private var isEnabled = false
    private var pop = false


    /**
     * A null chapter only hides both cover views and keeps the previous chapterInfo. Otherwise the
     * card is rebound, and on a MainActivity host the player is set up again.
     */
    fun setData(pos: Int, dramaInfo: ChapterInfo?) {
        if (dramaInfo == null) {
            binding.lop.visibility = GONE
            binding.pop.visibility = GONE
            return
        }

        this.pos = pos
        this.chapterInfo = dramaInfo
        // Clearing these lets the new bind prepare a player and report exposure again.
        isPlayerReleased = false
        isExposureReported = false

        logPlayerState("setData")

        // 播放列表获取
        when (dramaInfo.chapterType) {
            // Type 0 uses the CDN list and type 2 the section list; any other type falls back to
            // the CDN list and logs it. When the needed list is null, currentQuality keeps its
            // previous value.
            0 -> dramaInfo.cdnList?.let { cdnList ->
                currentQuality = VideoPathManager(
                    cdnList,
                    "index_foru"
                )
            }

            2 -> dramaInfo.sectionList?.let { sectionList ->
                currentQuality = VideoPathManager(
                    sectionList,
                    "index_foru"
                )
            }

            else -> {
                dramaInfo.cdnList?.let { cdnList ->
                    currentQuality = VideoPathManager(
                        cdnList,
                        "index_foru"
                    )
                }
                logPlayerState("chapterType ${dramaInfo.chapterType} is wrong.")
            }
        }

// 统一的 UI 逻辑
        when {
            // Type 0 covers come from chapterImg; an empty or missing one hides both views through
            // the last branch.
            dramaInfo.chapterType == 0 && dramaInfo.chapterImg?.isNotEmpty() == true -> {
                binding.lop.visibility = VISIBLE
                binding.pop.visibility = VISIBLE
                ImageLoader.load(binding.lop, dramaInfo.chapterImg)
                ImageLoader.load(binding.pop, dramaInfo.chapterImg)
            }

            dramaInfo.chapterType == 2 -> {
                // A comingPlaySectionId of -1 takes the first story node's cover. Any other id
                // takes the matching node's cover, or the first node's when nothing matches. An
                // empty result hides the covers.
                val coverUrl = when {
                    dramaInfo.comingPlaySectionId == -1 -> dramaInfo.storyTreeList?.get(0)?.videoCoverUrl
                        ?: ""

                    else -> dramaInfo.storyTreeList?.find { it.vid == dramaInfo.comingPlaySectionId }
                        ?.let { it.videoCoverUrl ?: "" }
                        ?: dramaInfo.storyTreeList?.get(0)?.videoCoverUrl
                        ?: ""
                }

                if (coverUrl.isNotEmpty()) {
                    binding.lop.visibility = VISIBLE
                    binding.pop.visibility = VISIBLE
                    ImageLoader.load(binding.lop, coverUrl)
                    ImageLoader.load(binding.pop, coverUrl)
                } else {
                    binding.lop.visibility = GONE
                    binding.pop.visibility = GONE
                }
            }

            else -> {
                binding.lop.visibility = GONE
                binding.pop.visibility = GONE
            }
        }

        binding.O.visibility = GONE
        // Set bookName
        TextViewUtils.setStringIfNotEmpty(binding.slo, dramaInfo.bookName)
        updateFooterVisibility()
        // The episode number is chapterIndex plus one, so index 0 shows as 1; the total is shown
        // as given.
        val str1 = String.format(
            Locale.ENGLISH,
            context.getString(R.string.sub_count), dramaInfo.chapterIndex + 1
        )
        val str2 = String.format(
            Locale.ENGLISH,
            context.getString(R.string.mark_count), dramaInfo.totalChapterNum
        )
        binding.skn.text = "$str1 $str2"

        // Set collection status
        setInLibraryIcon(dramaInfo.inLibrary)

        val bookHints = dramaInfo.bookHints
        handler.removeMessages(maxCount)

        // The codes are split on commas and must contain exactly FORU: FORU2 or a code with spaces
        // around it does not count.
        isCompact = AppConfig.channelCodes().split(",").contains("FORU")

        if (!isCompact) {
            //Set book standard
            val dramaCorner = dramaInfo.corner
            // The corner label shows only for a non-empty name with type 4.
            if (dramaCorner != null && dramaCorner.name?.isNotEmpty() == true && dramaCorner.cornerType == 4) {
                TextViewUtils.setStringIfNotEmpty(binding.yiu, dramaInfo.corner?.name)
                binding.yiu.visibility = VISIBLE
            } else {
                binding.yiu.visibility = GONE
            }

            if (bookHints != null && bookHints.isNotEmpty()) {
                binding.ysh.alpha = 1f
                binding.ysh.visibility = VISIBLE
                val hints = bookHints[0]

                // 动态设置背景
                val backgroundDrawable = GradientDrawable()
                // The hint background has 4 dp corners.
                backgroundDrawable.cornerRadius = DimenHelper.dp(4).toFloat()
                // The alpha is clamped into 0..255.
                backgroundDrawable.alpha = ((hints.transparency / 100) * 255).toInt().coerceIn(0, 255)
                if (!hints.bgColor.isNullOrEmpty()) {
                    // An empty or missing bgColor falls back to #4C4C4C; a string Color.parseColor
                    // cannot read makes it throw.
                    backgroundDrawable.setColor(Color.parseColor(hints.bgColor))
                } else {
                    backgroundDrawable.setColor("#4C4C4C".toColorInt())
                }
                binding.ysh.background = backgroundDrawable

                var hintName = hints.hintName
                // Names longer than 15 characters are cut to 15 and ... is added, and the result
                // is written back into the hint. A 20-character name becomes 18 characters; on a
                // later bind that is cut to the same 15 plus ..., so the text stays stable.
                if ((hintName?.length ?: 0) > 15) {
                    hintName = hints.hintName?.substring(0, 15)
                    hints.hintName = "$hintName..."
                }

                TextViewUtils.setStringIfNotEmpty(binding.ysh, hints.hintName)
            } else {
                binding.ysh.visibility = GONE
            }

            // The compact views are hidden in the standard layout.
            binding.Jbn.visibility = GONE
            binding.Jui.visibility = GONE
            binding.pos.visibility = GONE
        } else {
            val dramaCorner = dramaInfo.corner
            if (dramaCorner?.name?.isNotEmpty() == true) {
                // The compact corner shows only for a non-empty name with type 4.
                if (dramaCorner?.cornerType == 4) {
                    TextViewUtils.setStringIfNotEmpty(binding.Jbn, dramaInfo.corner?.name)
                    binding.Jbn.visibility = VISIBLE
                } else {
                    binding.Jbn.visibility = GONE
                }
            } else {
                binding.Jbn.visibility = GONE
            }
            if (bookHints != null && bookHints.isNotEmpty()) {
                binding.Jui.visibility = VISIBLE
                val hints = bookHints[0]
                // Compact hints always use the same white text color; no background is built for
                // them.
                binding.Jui.setTextColor("#e6ffffff".toColorInt())
                var hintName = hints.hintName
                if ((hintName?.length ?: 0) > 15) {
                    hintName = hints.hintName?.substring(0, 15)
                    hints.hintName = "$hintName..."
                }
                TextViewUtils.setStringIfNotEmpty(binding.Jui, hints.hintName)
            } else {
                binding.Jui.visibility = GONE
            }

            // At most two tags are laid out, each as a row with the name and a small arrow icon,
            // and only while they fit the width left.
            val tagV3s = dramaInfo.tagV3s
            binding.pos.removeAllViews()
            // Budget: screen width minus 100 dp.
            var maxWidth =
                ScreenUtils.realWidth - DimenHelper.dp(100)
            tags.clear()
            var addTagCount = 0
            if (tagV3s?.isNotEmpty() == true) {
                // A tag that does not fit is skipped and the next one is tried; the loop ends only
                // after two tags are added.
                for (tagVO in tagV3s.filterNotNull()) {
                    if (addTagCount >= 2) {
                        break
                    }
                    // The recorded name is the English name, else the plain name, else an empty
                    // string.
                    var englishName = tagVO.tagEnName
                    if (englishName == null) {
                        englishName = tagVO.tagName ?: ""
                    }
                    val tagLayout = LinearLayout(context)
                    tagLayout.setOrientation(LinearLayout.HORIZONTAL)
                    tagLayout.background =
                        ContextCompat.getDrawable(tagLayout.context, R.drawable.bg_tag)
                    tagLayout.layoutParams =
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    tagLayout.setOnClickListener(
                        OnClickListener { view ->
                            onTagClick(
                                tagLayout,
                                tagVO,
                                dramaInfo,
                                englishName,
                                view
                            )
                        })

                    val tagNameView = TextView(tagLayout.context)
                    tagNameView.setIncludeFontPadding(false)
                    tagNameView.text = tagVO.tagName
                    tagNameView.setTextColor("#e6ffffff".toColorInt())
                    tagNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    val linearParam =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // In right-to-left layouts the margins are mirrored and the icon is flipped
                    // with scaleX -1.
                    if (ThemeHelper.isRtlLayout()) {
                        linearParam.rightMargin = DimenHelper.dp(6)
                    } else {
                        linearParam.leftMargin = DimenHelper.dp(6)
                    }
                    linearParam.gravity = Gravity.CENTER
                    tagNameView.layoutParams = linearParam
                    tagLayout.addView(tagNameView)

                    val imageView = ImageView(tagLayout.context)
                    imageView.setImageResource(R.drawable.icon_tag)
                    val imageParam =
                        LinearLayout.LayoutParams(
                            DimenHelper.dp(4),
                            DimenHelper.dp(7)
                        )
                    if (ThemeHelper.isRtlLayout()) {
                        imageParam.leftMargin = DimenHelper.dp(6)
                        imageParam.rightMargin = DimenHelper.dp(3)
                        imageView.setScaleX(-1f)
                    } else {
                        imageParam.leftMargin = DimenHelper.dp(3)
                        imageParam.rightMargin = DimenHelper.dp(6)
                        imageView.setScaleX(1f)
                    }
                    imageParam.gravity = Gravity.CENTER_VERTICAL
                    imageView.layoutParams = imageParam
                    tagLayout.addView(imageView)

                    // Measured with no limits to get the natural width before the fit check.
                    tagLayout.measure(
                        MeasureSpec.UNSPECIFIED,
                        MeasureSpec.UNSPECIFIED
                    )

                    // The fit check adds 6 dp but only the tag width is subtracted. With 700 px
                    // left, a 300 px tag fits and leaves 400 px, and a 390 px tag then fails
                    // because 390 plus 6 dp is more than 400.
                    if (tagLayout.measuredWidth + DimenHelper.dp(6) <= maxWidth) {
                        binding.pos.addView(tagLayout)
                        tags.add(englishName)
                        maxWidth -= tagLayout.measuredWidth
                        addTagCount += 1
                    }
                }
            }
            binding.pos.visibility = if (addTagCount > 0) VISIBLE else GONE
            binding.yiu.visibility = GONE
            binding.ysh.visibility = GONE
        }

        // The hint gets a 6 dp start gap only when the corner label is also visible beside it; in
        // the standard layout both are GONE, so the gap is 0.
        val params = binding.Jui.layoutParams as LayoutParams
        params.marginStart = DensityUtils.dpToPx(
            context,
            if (binding.Jui.visibility == VISIBLE && binding.Jbn.visibility == VISIBLE) 6 else 0
        )

        // Set collect count
        setCollectCount(dramaInfo.inLibraryCount)

        // Reset progress bar
        binding.JOp.progress = 0
        applySeekBarStyle(binding.JOp, 0)

        // Full opacity on all overlay views.
        setGradientView(false)
        updateFooterVisibility()
        showTriggerWarning(chapterInfo?.needTriggerWarnTip, listener.triggerWarnVo)

        // The player is set up only on a MainActivity host. initPlayer runs first, then the
        // surface view is attached and the URL prepared on the main thread. That order gives the
        // player a surface before prepare.
        if (hostContext is MainActivity) {
            val mainActivity = hostContext as MainActivity
            val mainViewModel = mainActivity.mViewModel
            mainViewModel.viewModelScope.launch(Dispatchers.IO) {
                initPlayer()
                withContext(Dispatchers.Main) {
                    importData()
                    preparePlayInfo()
                }
            }
        }

    }

    /**
     * Stops and releases the player, cancels image loads, drops every pending message, then
     * removes the TextureView and releases its texture and the Surface.
     */
    fun onViewRecycled() {
        logPlayerState("onViewRecycled")
        playerManager.stop()
        playerManager.release()
        clearImages()
        handler.removeCallbacksAndMessages(null)
        val parent = binding.flVideo
        // The texture view is taken out of the container it was put in (importData) before its
        // surface is released.
        if (parent.getChildAt(0) is TextureView) parent.removeViewAt(0)
        textureView?.surfaceTextureListener = null
        textureView?.surfaceTexture?.release()
        textureView = null
        videoSurface?.release()
        videoSurface = null
    }





    // ====== 核心状态 ======
    private var isExposureReported = false           // 曝光是否已上报
    // ====== 视图引用 ======


    fun playNext() {
        // Reached when the player reports a loop start. The play log is sent here if the read
        // update never fired during this play.
        if (!isPlaybackStarted && lastPlayTime > 0) {
            reportPlayLog()
        }


        // With no next chapter, and not an interactive type 2 chapter on a real node (nid not null
        // and not -1), the list advances to the next video. Otherwise the album screen opens.
        if (chapterInfo?.nextChapterId.isNullOrEmpty() &&
            (chapterInfo == null || chapterInfo?.chapterType != 2 || section?.nid == null || section?.nid == -1)
        ) {
            mListener.setSlideAuto(true)
            mListener.playNextVideo()
            return
        }
        isLongPressing = true

        // Where this card stopped goes to the album screen (its forYouSeekSkip) so it can resume
        // from there.
        val continuePosition = playPosition
        // The guide is closed before leaving for the album screen.
        mListener.closeFirstGuide()

        // Bottom books are labeled as the fallback category, others as the home recommendation.
        val categoryEnum =
            if (chapterInfo?.isBottomBook == 1) "ddsj" to "兜底书籍" else "foru" to "首页推荐"
        SensorLog.getInstance().logBookClick(
            "index_foru", chapterInfo?.bookId ?: "",
            chapterInfo?.chapterId ?: "",
            chapterInfo?.chapterIndex?.toString() ?: "null",
            chapterInfo?.bookHints?.getOrNull(0)?.hintType ?: "",
            chapterInfo?.bookHints?.getOrNull(0)?.hintName ?: "", pos
        )
        val chapterType = chapterInfo?.chapterType
        var newDdslAgrBundle: ArrayList<CdnBean>? = null
        var episodeList: ArrayList<Section>? = null
        val playChapterId: String
        val playChapterIndex: Int
        val chapterCatalogNid: Int
        val playTime: Long
        if (chapterType == 2 && section?.nid != null && section?.nid != -1) {
            // Interactive chapter: reopen the current chapter at the selected story node
            playChapterId = chapterInfo?.chapterId ?: ""
            // Interactive branch: the same chapter reopens at the node's nid, with copies of the
            // section and story lists and the time played so far from the controller.
            playChapterIndex = chapterInfo?.chapterIndex ?: 0
            chapterCatalogNid = section?.nid ?: -1
            chapterInfo?.sectionList?.let { cdnBeans ->
                newDdslAgrBundle = ArrayList<CdnBean>().apply { addAll(cdnBeans) }
            }
            chapterInfo?.storyTreeList?.let {
                episodeList = ArrayList<Section>().apply {
                    addAll(it)
                }
            }
            playTime = controller.getPlayDuration(playPosition)
        } else {
            // Next-chapter branch: index plus one. stopPlayback credits the played time and resets
            // the controller, and the time passed on is 0.
            playChapterId = chapterInfo?.nextChapterId ?: ""
            playChapterIndex = chapterInfo?.chapterIndex?.plus(1) ?: 0
            stopPlayback()
            chapterCatalogNid = -1
            playTime = 0L
        }
        // The context must be an Activity to start the album screen.
        JumpUtils.openAlbum(
            continuePosition,
            mContext as Activity,
            chapterInfo?.bookId,
            chapterInfo?.bookName,
            chapterInfo?.bookCover,
            chapterInfo?.introduction,
            chapterInfo?.playCount,
            chapterInfo?.tags?.let { ArrayList<String>(it) },
            chapterInfo?.markNamesConnectKey,
            chapterInfo?.tagV3s?.let { ArrayList(it.filterNotNull()) },
            playChapterId,
            playChapterIndex,
            chapterInfo?.totalChapterNum ?: 0,
            chapterInfo?.bookSource,
            0,
            false,
            "index_foru",
            "foru",
            "首页推荐",
            "",
            "",
            "",
            "",
            "" + pos,
            "" + pos,
            chapterInfo?.isBottomBook == 1,
            chapterInfo?.bookHints?.getOrNull(0)?.hintType,
            chapterInfo?.bookHints?.getOrNull(0)?.hintName,
            categoryEnum.first,
            categoryEnum.second,
            null,
            chapterInfo?.bookStatus ?: 1,
            chapterInfo?.algorithmRecomDot ?: "",
            chapterCatalogNid,
            chapterInfo?.needInteractionTip ?: false,
            chapterInfo?.interactionText,
            chapterInfo?.interactionTime ?: 0,
            newDdslAgrBundle,
            episodeList,
            chapterInfo?.chapterType ?: 0,
            playTime
        )
        // The card is paused once the album screen has been asked to open.
        playerManager.pause()
    }

    fun updatePlayIcon(isPlaying: Boolean) {
        // Drops any pending MSG_UPDATE_START; postAddOrRemove's library update has its own code
        // and is kept.
        handler.removeMessages(MSG_UPDATE_START)
        // true shows the play icon, the look of a paused or failed card, unless the overlay is
        // visible; false hides it.
        if (isPlaying && !isOverlayVisible()) {
            binding.playIcon.setImageResource(R.drawable.ic_player_play)
            binding.playIcon.visibility = VISIBLE
        } else {
            binding.playIcon.visibility = GONE
        }
    }

    fun onItemInvisible() {
        // Order: drop images, credit and reset timing, pause, rewind to 0, cancel loading steps,
        // report exposure if not yet sent, drop messages, then release the player.
        logPlayerState("onItemInVisible")
        clearImages()
        stopPlayback()
        playerManager.pause()

        // playPosition goes back to 0 with the player, so a returning card starts from the
        // beginning unless the chapter carries a viewing duration.
        playerManager.seekTo(0)
        playPosition = 0L

        cancelLoadingMask()

        reportExposureOnce()
        handler.removeCallbacksAndMessages(null)
        playerManager.release()
        // Marks that only a new bind can prepare a player again.
        isPlayerReleased = true
    }

    /**
     * Type 0 is the normal style, 1 the pressed style used while dragging, 2 the lifted style used
     * after release; handler code 0 goes back to type 0 three seconds later. Other types change
     * only the margin.
     */
    fun applySeekBarStyle(seekBar: SeekBar, type: Int) {
        val params = binding.seekBar.layoutParams as ConstraintLayout.LayoutParams
        // The -3 dp bottom margin is always set on binding.seekBar, whichever bar is passed.
        params.bottomMargin = -DensityUtils.dp2px(context, 3)
        binding.seekBar.layoutParams = params
        when (type) {
            0 -> {
                seekBar.setPadding(
                    DimensionUtils.dipIntToPx(2),
                    0,
                    DimensionUtils.dipIntToPx(2),
                    DimensionUtils.dipIntToPx(1)
                )
                seekBar.progressDrawable = AppCompatResources.getDrawable(context, R.drawable.shape_for_you_seekbar_normal_bg)
                seekBar.thumb = AppCompatResources.getDrawable(context, R.drawable.shape_for_you_seekbar_normal_thumb)
            }

            1 -> {
                seekBar.setPadding(
                    DimensionUtils.dipIntToPx(4),
                    0,
                    DimensionUtils.dipIntToPx(4),
                    (DimensionUtils.dpToPx(3f) + 0.5f).toInt()
                )
                seekBar.progressDrawable = AppCompatResources.getDrawable(context, R.drawable.shape_for_you_seekbar_pressed_bg)
                seekBar.thumb = AppCompatResources.getDrawable(context, R.drawable.shape_for_you_seekbar_pressed_thumb)
            }

            2 -> {
                seekBar.setPadding(
                    DimensionUtils.dipIntToPx(3),
                    0,
                    DimensionUtils.dipIntToPx(3),
                    (DimensionUtils.dpToPx(2f) + 0.5f).toInt()
                )
                seekBar.progressDrawable = AppCompatResources.getDrawable(context, R.drawable.shape_for_you_seekbar_lift_bg)
                seekBar.thumb = AppCompatResources.getDrawable(context, R.drawable.shape_for_you_seekbar_lift_thumb)
            }
        }
    }

    /**
     * A book whose id equals the listener's pull book id is reported as pushed; otherwise as the
     * home recommendation. With no chapter and no pull book id, both are null and equals gives
     * true.
     */
    fun reportChapterExposure(info: ChapterInfo?) {
        val isPush = info?.bookId.equals(mListener.pullBookId)
        val categoryEnum =
            if (isPush) "push" to "推送" else "foru" to "首页推荐"
        val pullFrom = if (isPush) "push" else ""
        val pullName = if (isPush) "推送" else ""
        // The tag list is the laid-out tag names joined with commas, empty when none were added.
        SensorLog.getInstance().logBookShow(
            "index_foru",
            "",
            info?.bookId,
            info?.bookName,
            info?.chapterId,
            info?.chapterIndex?.toString() ?: "null",
            "",
            true,
            info?.inLibrary ?: false,
            if (info?.bookStatus == 0) "update" else "whole",
            0,
            true,
            categoryEnum.first,
            categoryEnum.second,
            pullFrom,
            pullName,
            null,
            0,
            "",
            "",
            0,
            "foru",
            "首页推荐",
            info?.bookId ?: "",
            info?.bookName ?: "",
            pos,
            "",
            "",
            "",
            "",
            "",
            info?.isBottomBook == 1,
            hintType = info?.bookHints?.getOrNull(0)?.hintType,
            hintName = info?.bookHints?.getOrNull(0)?.hintName,
            position = pos,
            algorithmRecomDot = info?.algorithmRecomDot ?: "",
            tagList = showTagList.joinToString(",")
        )
    }

    /**
     * The library update runs 500 ms later through MSG_ADD_OR_REMOVE. It is lost if the card is
     * not fully on screen then, or if all messages are removed first.
     */
    fun postAddOrRemove(isAdd: Boolean) {
        val data = Bundle()
        data.putBoolean("addOrRemove", isAdd)
        val msg = Message()
        msg.what = MSG_ADD_OR_REMOVE
        msg.data = data
        handler.sendMessageDelayed(msg, 500)
    }


    /**
     * Tells the listener to show the share control and logs a share click for the bound chapter.
     */
    fun reportShare() {
        mListener.onShareControl(true, true)
        chapterInfo?.let {
            SensorLog.getInstance().logShare(
                false, it.bookId ?: "", "" + it.chapterIndex, "index_foru"
            )
        }

    }

    val currentData: ChapterInfo?
        get() = this.chapterInfo

    val seekBarProgress: Int
        get() = this.binding.seekBar.getProgress()

    val curPosMillis: Long
        get() = this.playPosition

    val showTagList: List<String>
        get() = this.tags

    /**
     * Sends one exposure share event per bind. Without a chapter the flag stays false, so a later
     * call can still report.
     */
    fun reportExposureOnce() {
        if (!this.isExposureReported) {
            val it = this.chapterInfo
            if (it != null) {
                SensorLog.getInstance().logShare(
                    true, it.bookId ?: "",
                    "" + it.chapterIndex, "index_foru"
                )
                this.isExposureReported = true
            }
        }
    }

    /**
     * Rewinds the player and empties the seek bar; playPosition is not changed here.
     */
    fun resetProgress() {
        playerManager.seekTo(0)
        setSeekbarProgress(0)
    }


    /**
     * Without a chapter the address and ids stay empty. The play time is whole seconds from the
     * controller, and the position is a 0..1 ratio: 30,000 of 60,000 ms gives 0.5, and an unknown
     * length gives 0.
     */
    fun reportPlayError(errorCode: String?, errorExtra: String?, errorMsg: String?) {
        var playAddress = ""
        var bookId = ""
        var chapterId = ""
        var chapterNo = ""

        this.chapterInfo?.let { cardInfo ->
            playAddress = currentQuality?.currentQualityBean?.videoPath ?: ""
            bookId = "" + cardInfo.bookId
            chapterId = "" + cardInfo.chapterId
            chapterNo = cardInfo.chapterIndex.toString()
        }

        val sensorLog = SensorLog.getInstance()
        val sensor = PlayErrorEvent().apply {
            setErrorType("播放器错误")
            setErrorCode(errorCode)
            setErrorDetail(errorExtra)
            setFrom("index_foru")
            setUrl(playAddress)
            setPlayTime((controller.getPlayDuration(playPosition) / 1000).toInt())
            setPosition(
                if (durationMs == 0L) 0f else playPosition * 1f / durationMs
            )
            setBookId(bookId)
            setBookName("")
            setChapterId(chapterId)
            setChapterNumber(chapterNo)
            // Auto quality 0 is reported as auto_ plus the current quality, for example auto_720p;
            // other values as the bare quality with p.
            setQuality(
                if (PlayerSettings.instance.getAutoQuality() == 0)
                    "auto_${currentQuality?.getCurrentQuality() ?: 720}p"
                else
                    "${currentQuality?.getCurrentQuality() ?: 720}p"
            )
            setPlayAddress(playAddress)
            setParams(errorMsg)
        }
        sensorLog.logPlayError(sensor)
        // A separate play_error event carries only the CDN domain type of the failing URL.
        SensorLog.getInstance()
            .track(
                "play_error",
                JSONObject().apply {
                    put(
                        "cdn_domain_type",
                        SpannableTextUtils.getCdnDomainType(playAddress)
                    )
                })
    }



    /**
     * Same handler as mainHandler, readable from outside.
     */
    val uiHandler: Handler get() = mainHandler
    val activityContext: Context get() = mContext



    /**
     * False from prepare start, loading start and the error state; true after loading ends, at the
     * first frame and after a timeout or I/O error.
     */
    var isReady = false

    /**
     * The screen may turn off again while paused. The pause is logged as manual or automatic with
     * the position in whole seconds.
     */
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

    /**
     * The current position is kept as the player's start position, and lag polling and the loading
     * timers begin.
     */
    override fun onLoadingBegin() {
        logPlayerState("onLoadingBegin")
        playerManager.setStartPosition(playPosition)
        controller.startLoading()
        scheduleTimer()
        startLoadingTimers()
        isReady = false
    }

    /**
     * Undoes onLoadingBegin: polling stops, the controller ends the loading period and the pending
     * loading steps are cancelled.
     */
    override fun onLoadingEnd() {
        logPlayerState("onLoadingEnd")
        stopTimer()
        controller.endLoading()
        cancelLoadingMask()
        isReady = true
    }

    override fun onInfo(infoBean: InfoBean?) {
        // Reports are used only while the card is fully on screen and the fragment resumed, so
        // playPosition stays where it was while the card is off screen.
        if (this@StoreForYouView.isFullyVisibleOnScreen() && fragment.isResumed) {
            if (infoBean != null && infoBean.code == InfoCode.CurrentPosition) {
                playPosition = infoBean.extraValue
                playerManager.setStartPosition(playPosition)
                onPlayerInfoImpl(infoBean)
                restorePosition()
            } else if (infoBean?.code == InfoCode.LoopingStart) {
                playNext()
            }
        }
    }

    /**
     * First frame of a stream: duration and bar are set, a stored viewing position is restored,
     * startup and exposure are reported and the loading steps end.
     */
    override fun onRenderingStart(duration: Long) {
        logPlayerState("onRenderingStart duration: $duration")
        isPlaybackStarted = false
        hasError = false
        lastPlayTime = AppSettings.getPlayTimestamp()
        setSeekbarMax(duration.toInt())
        durationSeconds = (duration / 1000).toInt()
        durationMs = duration
        playSource?.setAutoPlay(false)
        val viewingDuration = chapterInfo?.viewingDuration ?: 0L
        // viewingDuration is in seconds and is used once: 42 becomes a seek to 42,000 ms, and the
        // field is then set to 0.
        if (viewingDuration > 0) {
            playPosition = viewingDuration * 1000
            chapterInfo?.viewingDuration = 0L
        }
        playerManager.seekTo(playPosition)
        setSeekbarProgress(playPosition.toInt())
        reportChapterExposure(chapterInfo)
        trackPlayStartup()
        // 如果打开通知权限的弹窗显示了，如果正在播放视频，则需要暂停视频
        val pushDialogManager = fragment.pushDialogManager
        // If the notification dialog is already showing, the new stream is paused.
        if (pushDialogManager != null && pushDialogManager.isOpenNotificationDialogShowing()) {
            setPlayState(false)
        }
        cancelLoadingMask()
        stopTimer()
        isReady = true
        // 播放开始
        reportExposureOnce()
    }

    /**
     * An absent e key becomes the text null, not an empty string, and then matches neither event
     * code, so nothing is sent. A non-numeric vt, cost or cbs throws NumberFormatException.
     */
    @Throws(JSONException::class)
    override fun onReportEvent(map: Map<String, String>) {
        val event = "" + map["e"].toString()
        if (event.isEmpty()) {
            return
        }
        // The player packs vt, cost and cbs as a query string in "args"
        val uri = Uri.parse("event://args?" + map["args"].toString())
        // For args vt=2&cost=350&cbs=1 this gives vt 2, cost 350 and the seek label; missing keys
        // default to 0.
        val vt = uri.getQueryParameter("vt")?.toInt() ?: 0
        val cost = uri.getQueryParameter("cost")?.toLong() ?: 0L
        val cbs = uri.getQueryParameter("cbs")?.toInt() ?: 0
        // Event 3001 carries the load cost, 3002 a lag; a cbs outside 0 and 1 gives an empty seek
        // type.
        if (event == "3001") {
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
            json.put("cdn_domain_type", SpannableTextUtils.getCdnDomainType(playSource?.getCdnDomain() ?: ""))
            SensorLog.getInstance().logEvent("play_lag", json)
        }
    }

    /**
     * The listener drops the released player.
     */
    override fun onPlayerRelease(player: AliPlayer?) {
        logPlayerState("onPlayerRelease player:$player")
        listener.removePlayer(player)
    }

    /**
     * Two routes lead to the poll: a direct call now and the runnable after 300 ms. Since
     * scheduleTimer removes before posting, only one code-3 message stays pending.
     */
    override fun onPrepareStart() {
        logPlayerState("onPrepareStart")
        controller.startPrepare()
        postProgressTask(300L)
        scheduleTimer()
        startLoadingTimers()
        isReady = false
    }

    /**
     * Playback starts only without a login dialog, on a fully visible card and a resumed fragment;
     * otherwise it waits for setPlayState from onItemVisible or a dialog dismissal.
     */
    override fun onPrepared() {
        logPlayerState("onPrepared")
        listener.pageOpenDuration()
        controller.markPrepared()
        stopTimer()
        // If login dialog is showing, don't play yet
        if (fragment.isLoginDialogShowing()) {
            return
        }
        if (!this@StoreForYouView.isFullyVisibleOnScreen() || !fragment.isResumed) {
            return
        }
        setPlayState(true)
    }

    /**
     * The host context must be a MainActivity for the loading dialog call.
     */
    override fun onStateChanged(newState: Int) {
        logPlayerState("onStateChanged newState: $newState")
        when (newState) {
            IPlayer.started -> {
                // A start while in the background or hidden is paused at once and nothing else
                // runs.
                if (pauseOnBackgroundPlay("onStarted")) {
                    return
                }
                // Book type 0 plays at the saved speed; any other type at 1x.
                if (this.chapterInfo?.bookType == 0) {
                    playerManager.setSpeed(AppSettings.getPlaySpeed())
                } else {
                    playerManager.setSpeed(1f)
                }
                (activityContext as MainActivity).cancelLoadingDialogDelay()
                // Clears the buffering flag, which hides the play icon.
                setLoading(false)
            }

            IPlayer.paused -> {
                (activityContext as MainActivity).cancelLoadingDialogDelay()
                // A paused player shows the play icon through setLoading(true).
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
            // A loading timeout or I/O error stops the player, marks the error and shows the play
            // icon. The network toast appears only in the foreground.
            if (errorInfo?.code === ErrorCode.ERROR_LOADING_TIMEOUT || errorInfo?.code === ErrorCode.ERROR_GENERAL_EIO) {
                playerManager.stop()
                hasError = true
                cancelLoadingMask()
                stopTimer()
                updatePlayIcon(true)
                if (!DeviceInfo.isAppBackground()) {
                    ToastUtils.show(activityContext.getString(R.string.network_error))
                }
                isReady = true
            }
            val videoPath = currentQuality?.currentQualityBean?.videoPath ?: ""
            // Every error is checked against the current URL, and the play error is reported with
            // the download result, success or failure.
            val urlDetector = UrlDetector()
            urlDetector.checkUrl(
                errorInfo?.extra, videoPath,
                object : IDetectorResult {
                    override fun onFail(msg: String) {
                        reportPlayError(
                            errorInfo?.code?.value?.toString() ?: "-1", "参数=${errorInfo?.msg}  文件下载失败: $msg", "附加参数=${errorInfo?.extra}"
                        )
                    }

                    override fun onSuccess(filePath: String?, size: String?) {
                        reportPlayError(
                            errorInfo?.code?.value?.toString() ?: "-1", "参数=${errorInfo?.msg}   文件下载成功: $filePath", "附加参数=${errorInfo?.extra} 1k=$size"
                        )
                    }
                })
        } catch (e: Exception) {
            // Any exception in this handling is logged and not thrown further.
            XlogUtils.logError(e)
        }
    }

    override fun onPlayerStart() {
        logPlayerState("keepScreenOn = true")
        // Keeps the screen on while playback runs; onPlayerPause turns it off.
        keepScreenOn = true
    }

    override fun onCompletionListener() {
        logPlayerState("onCompletionListener")
    }

    /**
     * A pending code-0 reset is removed so the normal style cannot come back during the drag. The
     * chrome is hidden, the time label shown and the controller told where the seek starts.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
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

            speedHint.stopAnimation()
            speedHint.visibility = INVISIBLE
            currentTimeText.visibility = VISIBLE
            hintBadge.visibility = GONE
            cornerTag.visibility = GONE
            extraBadge.visibility = GONE

            progressInfo.alpha = 0f
            progressInfo2.alpha = 0f
            progressInfo3.alpha = 0f
        }

        controller.startSeek(seekBar.progress)
        isFastForwarding = true
    }

    /**
     * Marks the position as restored first, so an unknown grade or a hidden hint is not checked
     * again in this play.
     */
    fun showLevelHint(curTime: Long) {
        XlogUtils.d(
            "LevelHintForU",
            "forU HintLevelView need show: ${listener.needShowLevelHint()}, at time: $curTime" + ", id: ${chapterInfo?.chapterId}" + ", visible: ${binding.albumLevelHint.visibility == View.VISIBLE}"
        )
        hasRestoredPosition = true

        // A hint that is already visible is not set up again.
        if (binding.albumLevelHint.visibility == View.VISIBLE) {
            XlogUtils.d("LevelHintForU", "forU HintLevelView already visible, no need to check again")
            return
        }

        if (listener.needShowLevelHint()) {
            val list = listener.getLevelHintData()
            // Grades 0 to 3 map to the four level types; any other grade returns without showing
            // anything.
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
            // The fade message comes 3700 ms after the hint appears.
            uiHandler.sendEmptyMessageDelayed(MSG_LEVEL_HINT, 3700)
        } else {
            binding.albumLevelHint.visibility = View.GONE
        }
    }

    /**
     * Shows the loading view and its mask and hides the play icon.
     */
    fun showError() {
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.init()
        binding.loadingMask.visibility = View.VISIBLE
        setLoading(false)
    }

    /**
     * Records when the card became visible for the startup time. If the stream must be prepared
     * again for the stored quality, it is prepared and playback waits for onPrepared. Otherwise it
     * plays unless the trigger view is up.
     */
    fun onItemVisible() {
        logPlayerState("onItemVisible")
        itemVisibleTime = System.currentTimeMillis()
        if (currentQuality?.needRePrepare(playSource?.quality ?: 720) == true) {
            preparePlayInfo()
            return
        }
        if (binding.triggerView.visibility == View.VISIBLE) return
        setPlayState(true)
        PlayerTracker.instance.logStats()
    }

    /**
     * The please-wait text is shown only when the tips view is INVISIBLE, so it does not replace
     * another tip; any other text is always shown.
     */
    fun showTips(tips: String) {
        if(!TextUtils.equals(tips,context.getString(R.string.loading_please_wait))|| binding.tipsText.visibility == INVISIBLE) {
            binding.apply {
                tipsText.visibility = View.VISIBLE
                tipsText.text = tips
            }
        }
    }

    /**
     * true records buffering and shows the play icon; false hides it.
     */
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

    /**
     * Called on every position update, so both badges are gone once playback runs.
     */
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

    /**
     * The loading view is set up only if it was GONE, so a running one is not restarted; the
     * placeholder is always shown.
     */
    fun showPlaceholder() {
        if (binding.loadingView.visibility == View.GONE) {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.init()
            binding.loadingMask.visibility = View.VISIBLE
            binding.tipsText.visibility = View.VISIBLE
            binding.tipsText.text = context.getString(R.string.loading_please_wait)
        }
        binding.placeholder.visibility = View.VISIBLE
    }

    /**
     * The time label is formatted from the bar's own progress and max, for drags and for progress
     * set by code alike.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        binding.currentTimeText.text = TimeUtils2.formatProgress(context, seekBar.progress, seekBar.max)
    }

    /**
     * Lifted style now, normal style 3000 ms later through code 0, which runs only if the card is
     * still fully on screen.
     */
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
    
            // The corner tag comes back only for a non-empty name with type 4.
            chapterInfo?.let { chapter ->
                val corner = chapter.corner
                if(corner?.name?.isNotEmpty() == true && corner.cornerType == 4) {
                    TextViewUtils.setStringIfNotEmpty(cornerTag, corner.name)
                    cornerTag.visibility = View.VISIBLE
                } else {
                    cornerTag.visibility = View.GONE
                }
            }
        }

        // The seek goes to the thumb's position in ms. Playback continues unless the player was
        // paused before the drag.
        controller.endSeek(seekBar.progress)
        isFastForwarding = false
        playPosition = seekBar.progress.toLong()
        playerManager.seekTo(seekBar.progress.toLong())
        if (!playerManager.isPaused) {
            setPlayState(true)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

    /**
     * The argument is the old state: true removes the book with the count minus one, false adds it
     * with the count plus one. The toast appears only in the foreground.
     */
    fun toggleInLibrary(inLibrary: Boolean) {
        if (!DeviceInfo.isAppBackground()) {
            context?.getString(R.string.add_in_library)?.let { ToastUtils.show(it) }
        }
        chapterInfo?.apply {
            this.inLibrary = !inLibrary
            this.inLibraryCount = if (inLibrary) this.inLibraryCount - 1 else this.inLibraryCount + 1
        }
        setInLibraryIcon(chapterInfo?.inLibrary)
        setCollectCount(chapterInfo?.inLibraryCount ?: 0)
    }

    private var isLevelHintShown = false


    private val tagList: List<String> get() = tags

    val isPlayerPaused: Boolean
        get() = playerManager.isPaused

    /**
     * Pending loading steps are cancelled, the next CDN is chosen and the stream reloads there
     * with action 1 at the current position.
     */
    fun switchLine() {
        XlogUtils.d("AliPlayerManager", "onSwitchLine")
        cancelLoadingMask()
        currentQuality?.switchToNextCdn()
        switchQuality(1)
    }

    /**
     * Only swaps the data object; no view or player is updated.
     */
    fun setCurrentData(chapterInfo: ChapterInfo?) {
        this.chapterInfo = chapterInfo
    }

    /**
     * The stored position becomes the start position, or 0 when there is none. Timing is reset
     * before the card is bound again.
     */
    fun onChapterChanged(pos: Int, chapterInfo: ChapterInfo) {
        playPosition = chapterInfo.curPosMillis ?: 0
        controller.reset()
        itemVisibleTime = 0
        setData(pos, chapterInfo)
    }

    fun showLoading(show: Boolean) {
        XlogUtils.i("videoLoading", TmbiONthczuKO.nrNMUTof + show)
        // true sets up and shows the loading view; false resets it and makes it INVISIBLE.
        if (show) {
            val view = binding.loadingView
            view.init()
            view.visibility = View.VISIBLE
        } else {
            val view = binding.loadingView
            view.reset()
            view.visibility = View.INVISIBLE
        }
    }

    override fun onLoadingProgress(step: Int, fraction: Float) {
    }

    /**
     * True when the app is in the background or the fragment is not visible.
     */
    fun isBackgroundOrHidden(): Boolean {
        val isAppBackground = DeviceInfo.isAppBackground()
        if (isAppBackground || !fragment.isVisible) {
            return true
        }
        return false
    }

    /**
     * true dims the overlay views to 0.28 alpha, false restores full opacity.
     */
    fun setGradientView(dim: Boolean) {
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

    /**
     * Does nothing while the trigger view is up, so the guide keeps the video as it is until it
     * closes.
     */
    fun setPlayState(state: Boolean) {
        val view = binding.triggerView
        if (view.visibility == View.VISIBLE) return
        playerManager.updatePlayState(state)
    }

    /**
     * Sends the read progress: section id (-1 when unknown), 1 when the current section is the
     * last one, and the position in whole seconds. It then marks the read update as sent.
     */
    fun reportReadUpdate() {
        if (chapterInfo == null) return
        listener.readUpdate(
            chapterInfo?.bookId ?: "",
            chapterInfo?.chapterId ?: "",
            (chapterInfo?.chapterIndex ?: "").toString(),
            chapterInfo?.isBottomBook == 1,
            chapterInfo?.comingPlaySectionId ?: -1,
            if (section?.isLastSection() == true) 1 else 0,
            playPosition / 1000
        )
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
        chapterInfo?.let {
            it.inLibrary = true
            setInLibraryIcon(true)
        }
    }

    /**
     * Queues a local push for this book to be sent on exit from playback.
     */
    fun addExitPush() {
        LocalPushController.getInstance().setModel(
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

    /**
     * False when no dialog was ever created.
     */
    fun isDialogShowing(): Boolean {
        val dialog: Dialog = this.dialog ?: return false
        return dialog.isShowing
    }

    /**
     * Clears the local flag and asks the listener to reset its first-time level hint state.
     */
    fun resetLevelHint() {
        isLevelHintShown = false
        listener.resetLevelHintFirst()
    }

    /**
     * Nothing is sent before the first frame sets durationSeconds. The second time value divides
     * by the saved speed: 60,000 ms at 1.5x gives 60 s and 40 s.
     */
    fun reportPlayLog() {
        if (durationSeconds == 0) return
        if (chapterInfo != null) {
            // The position is a 0..1 ratio, 0 when the length is unknown. The quality is the user
            // choice with p, or auto_ plus the current quality.
            SensorLog.getInstance().reportPlayEnd(
                "index_foru",
                (controller.getPlayDuration(playPosition) / 1000).toInt(),
                (controller.getPlayDuration(playPosition) / AppSettings.getPlaySpeed() / 1000).toInt(),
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
                if (QualitySettings.instance.getUserQuality() != 0) {
                    "${QualitySettings.instance.getUserQuality()}p"
                } else {
                    "auto_${currentQuality?.getCurrentQuality() ?: 720}p"
                },
                currentQuality?.currentQualityBean?.videoPath ?: "",
                "",
                chapterInfo?.algorithmRecomDot ?: "",
                payChapterNum = chapterInfo?.payChapterNum.toString(),
                trackChapterType = chapterInfo?.trackChapterTypeString,
                vid = section?.vid
            )
        }
    }

    /**
     * Initial load with action 0; unlike switchQuality it does not seek afterwards.
     */
    fun preparePlayInfo() {
        val data = this.chapterInfo ?: return
        val chapterId = data.chapterId ?: ""
        val playSource = PlayInfo(chapterId, "", quality = 720, isEntry = false)
        var seletedSection: Int? = null
        var selectedUrl: String? = null
        val currentQuality = this.currentQuality?.selectQuality(0)
        // The section is comingPlaySectionId, else the first story node's vid, else -1.
        seletedSection = data.comingPlaySectionId ?: data.storyTreeList?.getOrNull(0)?.vid ?: -1

        when (data.chapterType) {
            0 -> {
                selectedUrl = currentQuality?.videoPath ?: ""
                playSource.setVideoPath(selectedUrl)
            }

            2 -> {
                var selUrl: SectionUrl? = null
                // Type 2 takes the first section URL whose vid matches; no match gives an empty
                // path.
                for (sectionUrl in currentQuality?.sectionUrlList ?: listOf()) {
                    if (sectionUrl.vid == seletedSection) {
                        selUrl = sectionUrl
                        break
                    }
                }
                selectedUrl = selUrl?.videoPath ?: ""
                playSource.setVideoPath(selectedUrl)
            }

            else -> {
                selectedUrl = currentQuality?.videoPath ?: ""
                playSource.setVideoPath(selectedUrl)
            }
        }

        playSource.isEntry = currentQuality?.isEntry == 1
        playSource.quality = currentQuality?.quality ?: 720
        this.playSource = playSource
        playerManager.prepare(playSource)
        val vid = seletedSection
        setCurrentSection(vid)
        showPlayInfo(playSource.url())
    }

    /**
     * listener.player is read on the calling dispatcher, IO when called from setData. The init
     * runs on the main thread, and a failed init is reported to SensorLog.
     */
    suspend fun initPlayer() {
        val player = listener.player
        logPlayerState("initPlayer + player:$player")
        withContext(Dispatchers.Main) {
            var result: Boolean = playerManager.initPlayer(player, true, false)
            if (!result) {
                SensorLog.getInstance().updateSettings(
                    PlayErrorParams().apply {
                        errorType = "播放器错误"
                        errorDetail = "init player is null"
                        from = "index_foru"
                        bookId = "${this@StoreForYouView.currentData?.bookId}"
                        bookName = this@StoreForYouView.currentData?.bookName ?: ""
                        chapterId = "${this@StoreForYouView.currentData?.chapterId}"
                        chapterNumber = this@StoreForYouView.currentData?.chapterIndex.toString()
                    })
            }
        }
    }

    /**
     * With lastPlayTime 15, the read update fires once when the position reaches 15,000 ms. Bar
     * and position follow the player unless a seek drag is running.
     */
    fun onPlayerInfoImpl(info: InfoBean) {
        if (info.code == InfoCode.CurrentPosition) {
            if (pauseOnBackgroundPlay("onInfo")) {
                return
            }
        }
        if (!isPlaybackStarted && lastPlayTime > 0 && lastPlayTime * 1000 <= info.extraValue) {
            reportReadUpdate()
        }
        if (!isFastForwarding) {
            setSeekbarProgress(info.extraValue.toInt())
            playPosition = info.extraValue
        }
        hideBadges()
    }

    companion object {

        /**
         * Logs the episode click, credits the played duration, then opens the list with
         * onSeries(true); it does nothing while guide clicks are refused.
         */
        fun onClassButtonClick(v: StoreForYouView) {
            if (!v.fragment.isCanGuideClick()) return
            val info = v.chapterInfo
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u9009\u96c6",
                contentId = info?.bookId ?: "",
                contentName = info?.bookName,
                serialId = info?.chapterId ?: "",
                serialNumber = "${info?.chapterIndex}",
                hintType = info?.bookHints?.getOrNull(0)?.hintType ?: "",
                hintName = info?.bookHints?.getOrNull(0)?.hintName ?: "",
                firstLevelListIndex = v.pos,
            )
            PlayDurationManager.instance.addPlayingDuration(v.controller.getPlayDuration(v.playPosition))
            v.listener.onSeries(true)
        }

        /**
         * Same steps as onClassButtonClick, for the episode icon.
         */
        fun onEpisodeClick(v: StoreForYouView) {
            if (!v.fragment.isCanGuideClick()) return
            val info = v.chapterInfo
            SensorLog.getInstance().logAewEvent(
                positionTab = "index_foru",
                clickName = "\u9009\u96c6",
                contentId = info?.bookId ?: "",
                contentName = info?.bookName,
                serialId = info?.chapterId ?: "",
                serialNumber = "${info?.chapterIndex}",
                hintType = info?.bookHints?.getOrNull(0)?.hintType ?: "",
                hintName = info?.bookHints?.getOrNull(0)?.hintName ?: "",
                firstLevelListIndex = v.pos,
            )
            PlayDurationManager.instance.addPlayingDuration(v.controller.getPlayDuration(v.playPosition))
            v.listener.onSeries(true)
        }

        /**
         * The guide closes on every tap; the detail screen opens only when the detail switch is
         * not 0.
         */
        fun onBookNameClick(v: StoreForYouView) {
            v.listener.closeFirstGuide()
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
                hintType = info?.bookHints?.getOrNull(0)?.hintType ?: "",
                hintName = info?.bookHints?.getOrNull(0)?.hintName ?: "",
            )
        }

        /**
         * Same steps as onBookNameClick, for the arrow icon.
         */
        fun onTitleClick(v: StoreForYouView) {
            v.listener.closeFirstGuide()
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
                hintType = info?.bookHints?.getOrNull(0)?.hintType ?: "",
                hintName = info?.bookHints?.getOrNull(0)?.hintName ?: "",
            )
        }

        /**
         * Folds the intro text, hides its mask and collapse button and collapses the expand
         * layout, if the detail switch is not 0.
         */
        fun onCollapseIntro(v: StoreForYouView) {
            v.listener.closeFirstGuide()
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
                hintType = info?.bookHints?.getOrNull(0)?.hintType ?: "",
                hintName = info?.bookHints?.getOrNull(0)?.hintName ?: "",
            )
        }

        /**
         * Opens the tag page with the tag's name, id and English name, then logs the click.
         */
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
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        /**
         * Closes the guide and reports the share.
         */
        fun onGuideDismiss(v: StoreForYouView) {
            v.listener.closeFirstGuide()
            v.reportShare()
        }

        /**
         * Same as onGuideDismiss, for the other share view.
         */
        fun onGuideClose(v: StoreForYouView) {
            v.listener.closeFirstGuide()
            v.reportShare()
        }

        /**
         * Playback resumes when the push dialog closes, and the fragment stops listening for login
         * events.
         */
        fun onBreakDialogDismiss(v: StoreForYouView, di: DialogInterface) {
            v.setPlayState(true)
            LoginManager.getInstance().removeListener(v.fragment)
        }

        // Long press plays at 2x speed; lifting the finger restores the configured speed
        fun onVideoTouch(v: StoreForYouView, v1: View, event: MotionEvent): Boolean {
            // Every action is passed to the gesture detector first, so long press and tap keep
            // working.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.gestureDetector.onTouchEvent(event)
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    v.gestureDetector.onTouchEvent(event)
                    // When speed-up is off or the book type is 1, moves are consumed and nothing
                    // else happens.
                    if (AppConfig.getSpeedSwitch() != 0 && !(v.chapterInfo?.bookType == 1)) {
                        // 检查是否需要处理 speedup
                        if (v.isSpeedingUp) {
                            // 2x is set again on every move while the speed-up runs.
                            v.playerManager.setSpeed(2f)
                            v.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else {
                        return true
                    }
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.gestureDetector.onTouchEvent(event)
                    // On release after a long press, allowed books restore the chrome, the
                    // configured speed and the views. Other books toggle pause instead.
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
                            v.playerManager.togglePause(!v.isPlayerPaused)
                        }
                        return true
                    }
                    return true
                }
            }
            // Actions other than down, move, up and cancel are not consumed.
            return false
        }

        /**
         * Every event goes to the seek detector first. Down returns true so later moves arrive,
         * and up or cancel ends a running seek and gives touch handling back to the parent.
         */
        fun onProgressTouch(v: StoreForYouView, v1: View, event: MotionEvent): Boolean {
            v.seekDetector.onTouchEvent(event)
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> true

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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

        /**
         * 点击视频区域：引导可见时关闭引导，否则切换播放状态
         */
        @JvmStatic
        fun onVideoClick(view: StoreForYouView) {
            // A tap does nothing while guide clicks are refused; with the trigger view up it only
            // closes the guide.
            if (!view.fragment.isCanGuideClick()) {
                return
            }
            if (view.binding.triggerView.visibility == View.VISIBLE) {
                view.listener.closeFirstGuide()
                return
            }
            // hasRestoredPosition is passed to togglePause.
            view.playerManager.togglePause(view.hasRestoredPosition)
        }

        /**
         * Folds the intro, hides the actions and collapse views and collapses the app bar, if the
         * collapse switch is not 0.
         */
        @JvmStatic
        fun onCollapseIntro2(view: StoreForYouView) {
            view.listener.closeFirstGuide()
            if (AppConfig.getIntroCollapseSwitch() == 0) {
                return
            }
            view.binding.introView.fold()
            view.binding.actionsLayout.visibility = View.GONE
            view.binding.collapseIntroView.visibility = View.GONE
            view.binding.appBar.setExpanded(false)
            SensorLog.getInstance().reportClickEvent(
                "index_foru",
                null,
                null,
                "\u6536\u8d77\u7b80\u4ecb",
                null,
                view.chapterInfo?.bookId,
                view.chapterInfo?.bookName,
                view.chapterInfo?.chapterId,
                null,
                "" + view.chapterInfo?.chapterIndex.toString(),
                null,
                null,
                view.chapterInfo?.bookHints?.getOrNull(0)?.hintType ?: "",
                view.chapterInfo?.bookHints?.getOrNull(0)?.hintName ?: ""
            )
        }

        /**
         * Like the member version but gated by isCollectClickable. When adding, the gate stays
         * closed; setInLibraryIcon reopens it through setData, toggleInLibrary, addToLibrary or
         * removeFromLibrary.
         */
        @JvmStatic
        fun onCollectClick(view: StoreForYouView, clickedView: View) {
            if (!view.fragment.isCanGuideClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                return
            }
            if (!view.isCollectClickable) {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                return
            }
            view.listener.closeFirstGuide()
            view.isCollectClickable = false
            if (view.chapterInfo?.inLibrary == true) {
                view.chapterInfo?.inLibraryCount = view.chapterInfo?.inLibraryCount?.minus(1)!!
                view.binding.collectIcon.visibility = View.VISIBLE
                view.binding.collectLottie.visibility = View.INVISIBLE
                view.listener.onCollect(
                    false,
                    view.chapterInfo?.bookId,
                    view.chapterInfo?.chapterId,
                    view.chapterInfo?.chapterIndex ?: -1
                )
                view.isCollectClickable = true
            } else {
                view.chapterInfo?.inLibraryCount = view.chapterInfo?.inLibraryCount?.plus(1)!!
                view.binding.collectIcon.visibility = View.INVISIBLE
                view.binding.collectLottie.visibility = View.VISIBLE
                view.binding.collectLottie.playAnimation()
                view.listener.onCollect(
                    true,
                    view.chapterInfo?.bookId,
                    view.chapterInfo?.chapterId,
                    view.chapterInfo?.chapterIndex ?: -1
                )
            }
            view.setCollectCount(view.chapterInfo?.inLibraryCount ?: 0)
            view.chapterInfo?.inLibrary = !view.chapterInfo?.inLibrary!!
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        /**
         * Log tag shared with the player manager's own lines.
         */
        private const val TAG = "AliPlayerManager"
        /**
         * Message codes for mainHandler; codes 0 (style reset) and 3 (lag poll) are used as bare
         * numbers.
         */
        private const val LOADING_WAIT_MSG = 1001
        private const val LOADING_COPY_WAIT_MSG = 1002
        private const val DELAY_SHOW_SWITCH_LINE_BUTTON = 1003
        private const val DELAY_DOWN_QUALITY_MSG = 1005

        /**
         * What code updatePlayIcon cancels; the delayed message from postAddOrRemove has its own
         * code, so a play state change does not drop a pending library update.
         */
        const val MSG_UPDATE_START: Int = 1
        /**
         * Carries the add or remove flag in the message bundle under addOrRemove.
         */
        private const val MSG_ADD_OR_REMOVE = 1007


        /**
         * Fades the level hint layout out.
         */
        private const val MSG_LEVEL_HINT = 1006

    }
}
