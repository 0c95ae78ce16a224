package com.obvenor.drama.view.store

import android.animation.ObjectAnimator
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
import app.PlayTimeRecorder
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
import com.obvenor.drama.utils.setIntervalClickListener
import com.obvenor.drama.utils.setThrottledClickListener
import config.PlayConfig
import listener.StoreForYouListener
import player.PlayInfo
import player.PlayerCallback
import player.PlayerListener
import sensor.pages.PageNames
import tracking.EpisodeListView
import app.util3.TimeUtils2

class StoreForYouView @JvmOverloads constructor(
    private val mContext: Context,
    val fragment: StoreForYouFragment,
    val mListener: StoreForYouListener
) : ConstraintLayout(mContext), SeekBar.OnSeekBarChangeListener, PlayerListener, PlayerCallback {
    private val maxCount = 1000
    private lateinit var binding: ItemStoreForYouBinding

    private var isSeeking = false
    private var isFastForwarding = false
    private var lastPlayTime = 0L
    private var startPlayTime = 0L
    private var seekStartTime = 0L
    private var seekEndTime = 0L
    private var chapterInfo: ChapterInfo? = null
    private var isSpeedingUp = false
    private var itemCallback: ItemCallback? = null
    private var playInfo: PlayInfo? = null
    private var seekPosition = 0
    var isCompact = false
    var isLongPressing = false
    private var isFirstShow = false
    private var pos = 0
    private var isPrepared = false
    private var textureView: TextureView? = null

    var isBuffering = false
    var isPlaybackStarted = false
    var hasRestoredPosition = false
    var section: Section? = null
    private var playerManager: AliPlayerManager
    var tags: MutableList<String>
    private lateinit var gestureDetector: GestureDetector
    var isGestureEnabled = false
    private lateinit var seekDetector: GestureDetector
    var hasError = false
    var currentQuality: VideoPathManager? = null
    var controller: EpisodeListView
    private val mainHandler: Handler
    private val progressRunnable: Runnable

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_store_for_you,
            this,
            true
        )
        // -1 means no position assigned yet.
        pos = -1
        isFirstShow = true
        // This view is passed as the manager's callback target.
        playerManager = AliPlayerManager(mContext, this)
        tags = mutableListOf()
        initView()
        bindListeners()
        gestureDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                setPausedState(true)
                // The paused state is set on every long press, even when speed mode is 0 or the
                // book type blocks speeding up.
                if (PlayConfig.speedMode() != 0) {
                    val data = currentData
                    // bookType 1 never gets 2x speed.
                    if (data != null && data.bookType != null && data.bookType == 1) {
                        return
                    }
                    if (!playerManager.isPaused()) {
                        setPlayState(true)
                    }
                    setImmerseStatic(true)
                    playerManager.setSpeed(2.0f)
                    binding.layoutSpeed.visibility = View.VISIBLE
                    binding.speedLottie.visibility = View.VISIBLE
                    binding.speedLottie.playAnimation()
                    mListener.onSpeedStateChanged(isSpeedingUp)
                }
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!fragment.isCanGuideClick()) {
                    return super.onSingleTapUp(e)
                }
                // While the guide trigger is showing, a tap only closes the guide and does not
                // toggle playback.
                if (binding.triggerView.visibility == View.VISIBLE) {
                    mListener.closeFirstGuide()
                    return super.onSingleTapUp(e)
                }
                mListener.closeFirstGuide()
                playerManager.togglePause(hasError)
                return super.onSingleTapUp(e)
            }
        })
        isGestureEnabled = true
        seekDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(event: MotionEvent?, e2: MotionEvent, f: Float, f1: Float): Boolean {
                // Scrolls seek only when isSpeedLocked() is true. Otherwise they are left to other
                // handlers.
                if (!isSpeedLocked()) {
                    return false
                }
                // onStartTrackingTouch runs once per drag. Later scroll events only move the bar.
                if (!isSeeking) {
                    this@StoreForYouView.isSeeking = true
                    onStartTrackingTouch(binding.sbProgress)
                }
                val i = binding.sbProgress.max
                // distanceX is the previous x minus the current x, so dragging right makes f
                // negative and moves progress forward. With max 1000 and a 500 px bar, a 50 px
                // drag to the right gives f = -50 and adds 100 to progress.
                val progress =
                    binding.sbProgress.progress - (f / binding.sbProgress.width.toFloat() * i.toFloat()).toInt()
                binding.tvSeekTime.text = TimeUtils2.formatProgress(getContext(), progress, i)
                binding.sbProgress.progress = progress
                // Keeps the parent from taking over the drag as its own scroll once seeking has
                // begun.
                parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!fragment.isCanGuideClick()) {
                    // The tap is consumed even when the guide blocks it, so it does not fall
                    // through.
                    return true
                }
                // Play time for the current episode is recorded before the episode list opens.
                PlayTimeRecorder.getInstance().addPlayingDuration(
                    controller.episodeAt(
                        playPosition
                    )
                )
                mListener.onSeries(false)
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
                return true
            }
        })
        controller = EpisodeListView()
        // Bound to the main looper, so handleMessage always runs on the UI thread whatever thread
        // posts.
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                super.handleMessage(message)
                //如果不是可见view 不处理
                if (!isFullyVisibleOnScreen(this@StoreForYouView)) {
                    return
                }
                val i = message.what
                // Message 3 is a readiness check. At 0 or at the end, a not-ready controller logs
                // a lag start and starts the episode. Anywhere else, a ready controller ends the
                // lag report and loads episodes.
                if (i == 3) {
                    if (!fragment.isResumed()) {
                        return
                    }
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
                        refreshState()
                        return
                    }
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
                        refreshState()
                        return
                    }
                    // The end-position branch above has already returned, so here only isReady()
                    // decides.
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
                if (i == 1) {
                    // A missing "addOrRemove" key reads as false.
                    toggleInLibrary(message.data.getBoolean("addOrRemove"))
                    return
                }
                if (i == 1001) {
                    showError()
                    return
                }
                if (i == 1004) {
                    hideControls()
                    return
                }
                if (i == 1005) {
                    val o = currentQuality
                    // The current quality source is released before the seek position is set to 2.
                    if (o != null) {
                        o.release()
                    }
                    setSeekPosition(2)
                    return
                }
                if (i == 1006) {
                    // Fades layoutTip to transparent over 300 ms. The listener runs when the fade
                    // ends.
                    val animator = ObjectAnimator.ofFloat(binding.layoutTip, "alpha", 1.0f, 0.0f)
                    animator.setDuration(300)
                    animator.addListener(FadeOutAnimatorListener(this@StoreForYouView))
                    animator.start()
                    return
                }
                if (i == 1002) {
                    showTips(getContext().getString(2131952595))
                    return
                }
                // 1003 shows the placeholder, 0 resets the seek bar style, and other codes are
                // ignored.
                if (i != 1003) {
                    if (i == 0) {
                        applySeekBarStyle(binding.sbProgress, 0)
                    }
                } else {
                    showPlaceholder()
                }
            }
        }
        progressRunnable = Runnable { tickProgress() }
    }

    /**
     * Glide.clear cancels pending loads, so an earlier request cannot put an old cover back into
     * these views.
     */
    private fun clearImages() {
        binding.ivCover.visibility = GONE
        binding.ivCoverBg.visibility = GONE
        binding.ivCover.setImageDrawable(null)
        binding.ivCoverBg.setImageDrawable(null)
        Glide.with(mContext).clear(binding.ivCoverBg)
        Glide.with(mContext).clear(binding.ivCover)
    }

    private fun bindListeners() {
        binding.root.setThrottledClickListener { onTriggerClick() }
        binding.triggerView.setThrottledClickListener { mListener.closeFirstGuide() }

        binding.tvCollect.setOnClickListener { view -> onCollectClick2(view) }
        binding.ivSeries.setThrottledClickListener { onEpisodeClick() }
        binding.tvSeries.setThrottledClickListener { onEpisodeButtonClick() }
        // The 800 ms interval ignores repeated taps within that window.
        binding.ivShare.setIntervalClickListener(800) { onGuideClose() }
        binding.tvShare.setIntervalClickListener(800) { onGuideDismiss() }
        binding.sbProgress.setOnSeekBarChangeListener(this)
        binding.lottieCollect.setOnClickListener { view -> onCollectClick(view) }
        binding.lottieCollect.setAnimationEndListener { animator -> onCollectAnimationEnd(animator) }
        binding.tvSwitchLine.setThrottledClickListener {
            // Line switching is ignored while guide clicks are blocked.
            if (!fragment.isCanGuideClick()) {
                return@setThrottledClickListener
            }
            mListener.closeFirstGuide()
            switchLine()
            SensorLog
                .getInstance()
                .logEvent(PageNames.SWITCH_LINE, null, null, "切换线路", "切换线路")
        }
        binding.clProgress.setOnTouchListener { view: View, event: MotionEvent -> onProgressTouch(view, event) }
        binding.vIntroduceBg.setThrottledClickListener { onCollapseIntro() }
        binding.tvLess.setThrottledClickListener { onCollapseIntro2() }
        binding.tvIntroduce.setToggleExpandListener { expanded ->
            onIntroToggle(expanded)
        }
        binding.tvName.setThrottledClickListener { onBookNameClick() }
        binding.ivDetailArrow.setThrottledClickListener { onTitleClick() }
        binding.videoContainer.setOnTouchListener { view, event -> onVideoTouch(view, event) }
    }

    /**
     * Returns true only when background playback was detected and playback was stopped.
     */
    private fun pauseOnBackgroundPlay(s: String): Boolean {
        if (isPlayingInBackground()) {
            XlogUtils.info("AliPlayerManager", "=> 检测到后台播放视频，暂停 where:$s")
            setPlayState(false)
            return true
        }
        return false
    }

    companion object
}
