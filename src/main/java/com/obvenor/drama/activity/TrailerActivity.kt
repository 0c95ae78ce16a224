/*
 * Plays one trailer video for a book and lets the user reserve or cancel a reservation for it.
 * initData obtains a pooled player off the main thread, then on the main thread adds a TextureView
 * and prepares the video with autoplay off; onPrepared then asks for playback, which only reaches
 * the player while the activity is resumed. Player callbacks drive the UI: the loading spinner,
 * the seek bar range and progress, the play icon, the cover, and the end-of-video reserve panel.
 * Seeking comes from the SeekBar or from horizontal scrolls on a touch area, and both paths finish
 * in onStopTrackingTouch. A main-looper Handler runs two delayed messages, one that resets the
 * seek bar style and one that hides the controls after 3 s.
 */
package com.obvenor.drama.activity

import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.lifecycle.viewModelScope
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.dianzhong.download.IDetectorResult
import com.dianzhong.download.UrlDetector
import com.gyf.immersionbar.ImmersionBar
import com.lib.data.OperationActivity
import com.lib.data.UpdateReserve
import com.lib.log.XlogUtils
import com.lib.video.AliPlayerManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityTrailerBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.viewmodel.TrailerVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import apperror.ErrorInfo as PlayErrorEvent
import resource.Resource as ApiState
import org.json.JSONObject
import playback.PlayInfo
import playback.PlayerListener as PlaybackListener
import player.AliPlayerPool
import app.resubscribe.ResubscribeFloat
import startup.LaunchTimer
import stats.EpisodeListView
import app.dimen.ToastUtils
import app.dimen.WindowInsetsHelper
import app.util3.DatePatternFormatter
import app.util3.DeviceInfo
import app.util3.NotificationHelper
import app.util3.SpannableTextUtils
import app.util3.TimeUtils2
import app.util3.dipIntToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is both the seek bar listener and the playback listener, and it is passed as both
 * constructor arguments of AliPlayerManager, which reports player events back here.
 */
@Page(name = "trailer_play")
class TrailerActivity : BaseActivity<ActivityTrailerBinding, TrailerVM>(),
    SeekBar.OnSeekBarChangeListener, PlaybackListener {
    var bookId: String = ""
    var bookName: String = ""
    var reserveVideoPath: String = ""
    /**
     * 1 means reserved and anything else means not reserved, as initReserveStatus, updateReserveUI
     * and the reserve observer read it.
     */
    var reserveStatus: Int = 0
    /**
     * Snapshot of reserveStatus taken in initData; finish compares it with the current value, and
     * null counts as a change.
     */
    private var initReserveStatus: Int? = null
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var channelPos: Int = 0
    /**
     * Epoch milliseconds of the release; 0 or less selects the coming-soon text in
     * setReleaseTimeText.
     */
    var bookShelfTime: Long = 0L

    /**
     * True after the started state and false after pause, error or a network-timeout error;
     * changeVideoStatus uses it to choose between pausing and starting.
     */
    private var isPlay = false
    /**
     * Set on completion and cleared in onPlayerStart; while set, changeImmerseStatus(true) does
     * not hide the controls, so the end panel stays usable.
     */
    private var isCompletion = false
    internal var isDragging = false //自己做的一个快进
    private var isTouchSeekBar = false //滑动seekBar
    /**
     * While true, leaving immersive mode does not start the auto-hide countdown, and the flag is
     * passed to togglePause on manual toggles.
     */
    private var isPlayError = false
    private var videoDuration = 0
    /**
     * Same duration as videoDuration but kept as Long for the progress ratio; 0 until rendering
     * starts, which the reports treat as zero progress.
     */
    private var videoDurationMills = 0L
    /**
     * Latest position in ms, taken from CurrentPosition info or from a finished seek; the pause,
     * duration and error reports read it.
     */
    private var currentPosMillis = 0L
    /**
     * Gate for starting playback: start requests made while the activity is not resumed are
     * dropped.
     */
    private var isResumed = false
    /**
     * 0 means not paused or resumed again, 1 a manual pause and 2 an automatic pause; onResume
     * restarts only type 2.
     */
    private var mPauseType = 0
    private var pushDialogManager: PushDialogManager? = null

    private var isImmerseStatus = false

    /**
     * Accumulates prepare, loading and seek timings so getPlayDuration can report how long the
     * trailer actually played.
     */
    private val mPlayDuration = EpisodeListView()
    /**
     * Created in initPlayer and kept so that onDestroy can release every player it handed out.
     */
    private var mAliPlayerPool: AliPlayerPool? = null
    private var mTextureView: TextureView? = null
    private val mAliPlayerManager: AliPlayerManager by lazy {
        AliPlayerManager(this, this@TrailerActivity)
    }
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Scrolling is ignored while the top bar is gone (immersive mode) and while
                // canDragging is false, e.g. during prepare or loading.
                if (mBinding.vTopBar.visibility == View.GONE) return false
                if (!canDragging) return false
                val seekBar = mBinding.seekBar
                // The first accepted scroll of a gesture enters the same tracking path as a real
                // seek bar touch, so its pending timers and styles are handled identically.
                if (!isDragging) {
                    isDragging = true
                    onStartTrackingTouch(seekBar)
                }
                val maxProgress = seekBar.max
                // distanceX is the previous minus the current x, so dragging right gives a
                // negative value; e.g. width 1000 px, max 60000 ms, distanceX -50 gives -3000, and
                // progress grows by 3000 ms.
                val seekbarMoveProgress =
                    (distanceX / seekBar.width * maxProgress).toInt()
                val currentProgress = seekBar.progress - seekbarMoveProgress
                mBinding.tvSeekTime.text =
                    TimeUtils2.formatProgress(this@TrailerActivity, currentProgress, maxProgress)
                // SeekBar clamps the value to 0..max, and when it changes onProgressChanged
                // rewrites the time text from the clamped progress.
                seekBar.progress = currentProgress
                // 禁止父View拦截触摸事件，实现快进功能
                mBinding.vTouchArea.parent.requestDisallowInterceptTouchEvent(true)
                // The touch listener ignores this result and decides consumption itself.
                return false
            }
        })
    }
    /**
     * Cleared by prepare, loading and error, and set again by onLoadingEnd and onRenderingStart.
     */
    var canDragging: Boolean = true //快进（最开始缓存的时候不能快进）

    override val isCustomPv: Boolean
        get() = true

    override fun onStateChanged(newState: Int) {
        when (newState) {
            // 开始
            IPlayer.started -> {
                // When the app is in the background, playback is paused instead and none of the UI
                // below is updated.
                if (checkBackgroundPlay("onStarted")) return
                RxBus.getDefault().post(BusEvent(10008))
                isPlay = true
                isPlayError = false
                dismissLoadingDialog()
                setPlayResource(R.drawable.icon_pause)
                // Shows the bars without the play button; because isPlayError was just cleared,
                // this also starts the 3 s countdown that hides them again.
                changeImmerseStatus(false, false)
            }
            // 暂停
            IPlayer.paused -> {
                isPlay = false
                isPlayError = false
                dismissLoadingDialog()
                setPlayResource(R.drawable.icon_play)
            }

            // 错误
            IPlayer.error -> {
                isPlay = false
                isPlayError = true
                // Both gesture seeking and the controls countdown stay off after an error:
                // isPlayError makes changeImmerseStatus(false) skip the countdown.
                canDragging = false
                setPlayResource(R.drawable.icon_play)
                showVideoLoadingView(false)
                changeImmerseStatus(false, true)
                cancelLoadingDialogDelay()
            }
        }
    }

    /**
     * Runs for programmatic changes too, including the periodic updates from onInfo, so the text
     * is current whenever tvSeekTime is shown.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar?.let {
            mBinding.tvSeekTime.text =
                TimeUtils2.formatProgress(this, it.progress, it.max)
        }
    }

    /**
     * Shared by real seek bar touches and the scroll gesture; pending style reset and auto-hide
     * are cancelled so the controls stay put while dragging.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isTouchSeekBar = true
        seekBar?.let { mPlayDuration.startSeek(it.progress) }
        mHandler.removeMessages(MsgType.StopTracking.ordinal)
        mHandler.removeMessages(MsgType.ImmersiveCountDown.ordinal)
        setSeekbarStyle(1)
        //拖动时隐藏加载动画
        mBinding.loadingView.stopAnimator()
        mBinding.loadingView.visibility = View.INVISIBLE
        mBinding.tvSeekTime.visibility = View.VISIBLE
    }

    /**
     * Progress is in milliseconds because onRenderingStart sets the seek bar max to the duration
     * in ms, so it can be passed straight to seekTo.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isTouchSeekBar = false
        seekBar?.let {
            mPlayDuration.endSeek(it.progress)
            currentPosMillis = it.progress.toLong()
            mAliPlayerManager.seekTo(currentPosMillis)
        }
        // After 3 s the handler switches the seek bar back to the default style 0; style 2 is only
        // shown in between.
        mHandler.sendEmptyMessageDelayed(MsgType.StopTracking.ordinal, 3000L)
        setImmerseCountDown()
        // Requests a start when the manager's isPaused is false; playerStartOrPause only reaches
        // the player while the activity is resumed.
        if (!mAliPlayerManager.isPaused) {
            playerStartOrPause(true)
        }
        setSeekbarStyle(2)
        mBinding.tvSeekTime.visibility = View.GONE
        // Reports the finished drag to the analytics auto-track helper as a click on the seek bar.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

    /**
     * 切换沉浸式状态
     */
    fun changeImmerseStatus(isImmerse: Boolean, showPlayButton: Boolean = true) {
        isImmerseStatus = isImmerse
        // Entering immersive mode first cancels the countdown. It only hides the controls when the
        // manager reports isPaused and playback has not completed; otherwise isImmerseStatus is
        // still set true, so the next tap on the video shows the controls.
        if (isImmerse) {
            mHandler.removeMessages(MsgType.ImmersiveCountDown.ordinal)
            if (!mAliPlayerManager.isPaused || isCompletion) {
                return
            }
            setImmerseStatus(true, showPlayButton)
            window?.let { window ->
                ImmersionBar.hideStatusBar(window)
            }
        } else {
            setImmerseStatus(false, showPlayButton)
            window?.let { window ->
                ImmersionBar.showStatusBar(window)
            }
            // After an error the controls are left visible with no countdown.
            if (!isPlayError) {
                setImmerseCountDown()
            }
        }
    }

    /**
     * Main-looper handler whose message codes are MsgType ordinals; callers always remove a code
     * before re-sending it, so at most one of each is pending.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Delayed messages that arrive after finish has been called are dropped.
            if (isFinishing) return
            when (msg.what) {
                MsgType.StopTracking.ordinal -> {
                    setSeekbarStyle(0)
                }
                MsgType.ImmersiveCountDown.ordinal -> {
                    changeImmerseStatus(true, false)
                }
            }
        }
    }

    private fun debugLog(msg: String) {
        XlogUtils.d("AliPlayerManager", "msg: $msg, from: trailer_play,")
    }


    //加载弹框时要判断是否显示加载弹框，没有网络时，比如点击播放按钮
    private val showVideoLoadingViewRunnable = Runnable {
        showSeekBar(false)
        showVideoLoadingView(true)
    }

    private fun cancelVideoLoadingView() {
        // The pending runnable is removed first so a delayed show cannot run after the spinner has
        // been hidden.
        DeviceInfo.removeMainCallback(showVideoLoadingViewRunnable)
        showVideoLoadingView(false)
        showSeekBar(true)
    }

    override fun onLoadingBegin() {
        debugLog("onLoadingBegin")
        mPlayDuration.startLoading()
        // The no-argument call resolves to the Long overload with delay 0, not the Boolean one, so
        // the spinner is posted rather than shown in place.
        showVideoLoadingView()
        canDragging = false
    }

    override fun onLoadingProgress(percent: Int, kbps: Float) {

    }

    override fun onLoadingEnd() {
        debugLog("onLoadingEnd")
        mPlayDuration.endLoading()
        cancelVideoLoadingView()
        canDragging = true
    }

    override fun onPrepareStart() {
        debugLog("onPrepareStart")
        //视频播放prepare阶段  showVideoLoadingViewRunnable
        mPlayDuration.startPrepare()
        // With a 300 ms delay, if rendering starts sooner, cancelVideoLoadingView removes the
        // runnable and no spinner appears.
        showVideoLoadingView(300L)
        canDragging = false
    }

    override fun onError(errorInfo: ErrorInfo?) {
        try {
            debugLog("onError ${errorInfo?.code} ${errorInfo?.msg}")
            // Loading timeout and general I/O errors are handled as network failures: the player
            // is stopped, the play icon is shown, and the toast appears only in the foreground.
            if (errorInfo?.code == ErrorCode.ERROR_LOADING_TIMEOUT
                || errorInfo?.code == ErrorCode.ERROR_GENERAL_EIO
            ) {
                mAliPlayerManager.stop()
                isPlay = false
                isPlayError = true
                mHandler.removeMessages(MsgType.ImmersiveCountDown.ordinal)
                setPlayIconVisible(true)
                setPlayResource(R.drawable.icon_play)
                if (DeviceInfo.isAppBackground().not()) {
                    ToastUtils.showToast(
                        getString(R.string.unable_detect_network)
                    )
                }
                cancelLoadingDialogDelay()
                canDragging = false
            }
            // Every error, including the two above, is then checked with UrlDetector against the
            // trailer path, and the result goes into sendError; the code falls back to "-1" when
            // absent.
            val videoUrl = reserveVideoPath
            UrlDetector().checkUrl(errorInfo?.extra, reserveVideoPath, object :
                IDetectorResult {
                override fun onFail(message: String) {
                    val errorCode = errorInfo?.code?.value?.toString() ?: "-1"
                    sendError(
                        errorCode,
                        "参数=${errorInfo?.msg}   文件下载失败: $message",
                        videoUrl,
                        "附加参数=${errorInfo?.extra}"
                    )
                }

                override fun onSuccess(speed: String?, speed1k: String?) {
                    val errorCode = errorInfo?.code?.value?.toString() ?: "-1"
                    sendError(
                        errorCode,
                        "参数=${errorInfo?.msg}   文件下载成功: $speed",
                        videoUrl,
                        "附加参数=${errorInfo?.extra} 1k=${speed1k}"
                    )
                }
            })
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    override fun onCompletionListener() {
        // Swaps the bottom reserve controls for the end panel with replay and the large reserve
        // button; INVISIBLE keeps the bottom views' space in the layout.
        isCompletion = true
        debugLog("onCompletionListener")
        mBinding.vEndMask.visibility = View.VISIBLE
        mBinding.tvReplay.visibility = View.VISIBLE
        setPlayIconVisible(false)

        mBinding.redReserveLayout.visibility = View.VISIBLE
        mBinding.tvReleaseTimeEnd.visibility = View.VISIBLE
        mBinding.tvRedReserve.visibility = View.VISIBLE

        showSeekBar(false)
        mBinding.reserveLayout.visibility = View.INVISIBLE
        mBinding.tvReleaseTime.visibility = View.INVISIBLE
        mBinding.tvReserve.visibility = View.INVISIBLE

        mBinding.vTopBar.visibility = View.VISIBLE
        mBinding.tvTitle.visibility = View.VISIBLE

        //影片播放完毕事件
        SensorLog.getInstance().logTEvent("trailer_play_off", bookId = bookId, bookName = bookName)
        // Reports before the reset because reportPlayTime reads mPlayDuration and
        // currentPosMillis.
        reportPlayTime()
        mPlayDuration.reset()
        currentPosMillis = 0L
    }

    override fun onInfo(infoBean: InfoBean?) {
        if (infoBean != null) {
            // Only CurrentPosition info is used, and background delivery pauses playback instead.
            if (infoBean.code == InfoCode.CurrentPosition) {
                if (checkBackgroundPlay("onInfo extra:${infoBean.extraValue}")) return
                currentPosMillis = infoBean.extraValue
                // Feeds the position back to the manager as its start position on every update.
                mAliPlayerManager.setStartPosition(currentPosMillis)
                // While the user is dragging, the seek bar is not moved, so the thumb is not
                // pulled away from the finger.
                if (!isTouchSeekBar) {
                    setSeekbarProgress(infoBean.extraValue.toInt())
                    setCurrentTime(infoBean.extraValue)
                }
            }
        }
    }

    fun onVideoSizeChanged(width: Int, height: Int) {

    }

    /**
     * Prepare runs with autoplay off, so playback is requested here once the source is ready.
     */
    override fun onPrepared() {
        debugLog("onPrepared")
        mPlayDuration.markPrepared()
        playerStartOrPause(true)
    }

    /**
     * 刚开始播放时触发
     */
    override fun onRenderingStart(videoDurationMills: Long) {
        debugLog("onRenderingStart")
        cancelVideoLoadingView()
        canDragging = true
        // The cover is hidden 50 ms after rendering starts rather than immediately.
        DeviceInfo.postDelayed2({ isShowCover(false) }, 50L)
        // Duration in ms becomes the seek bar max; e.g. 95000 ms gives max 95000, matching the ms
        // positions from onInfo.
        videoDuration = videoDurationMills.toInt()
        this.videoDurationMills = videoDurationMills
        setSeekbarMax(videoDuration)
        reportVideoPlay()
    }

    override fun onPlayerRelease(mPlayer: AliPlayer?) {
        debugLog("onPlayerRelease")
    }

    override fun onPlayerStart() {
        debugLog("onPlayerStart")
        // Clearing completion lets immersive mode work again after a replay.
        isCompletion = false
    }

    override fun onPlayerPause(isUserCancelAudioFocus: Boolean) {
        debugLog("onPlayerPause isManual:$isUserCancelAudioFocus")
    }

    override fun initContentView(): Int {
        return R.layout.activity_trailer
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        val observer = PushDialogManager(null, this@TrailerActivity, null)
        lifecycle.addObserver(observer)
        pushDialogManager = observer
        // Pushes the back button below the status bar, because the window does not fit system
        // windows (getFitWindows returns false).
        val layoutParams = mBinding.vBack.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = WindowInsetsHelper.getStatusBarHeight(this@TrailerActivity)
        mBinding.tvTitle.text = bookName
        initReserveStatus = reserveStatus

        initReserveStatus()
        // The player is obtained on the IO dispatcher; the views and prepare run afterwards on
        // main, so the manager is initialised before the TextureView and before setCurrentData
        // prepares.
        mViewModel.viewModelScope.launch(Dispatchers.IO) {
            initPlayer()
            withContext(Dispatchers.Main) {
                initTextureView()
                mBinding.seekBar.progress = 0
                setSeekbarStyle(0)
                setPlayIconVisible(false)
                setCurrentData()
            }
        }

    }

    /**
     * 初始化播放器
     */
    private suspend fun initPlayer() {
        val player = AliPlayerPool().also { mAliPlayerPool = it }.obtainPlayer()
        withContext(Dispatchers.Main) {
            // A failed init is only reported as a player error event; the rest of setup still
            // runs.
            val initResource = mAliPlayerManager.initPlayer(player, false, false)
            if (initResource.not()) {
                SensorLog.getInstance().updateSettings(
                    PlayErrorEvent().apply {
                        errorType = "播放器错误"
                        errorDetail = "init player is null"
                        from = "trailer_play"
                        bookId = this@TrailerActivity.bookId
                        bookName = this@TrailerActivity.bookName
                    }
                )
            }
        }
    }

    private fun initReserveStatus() {
        setReleaseTimeText()
        updateReserveUI(reserveStatus == 1)
    }

    /**
     * 上架时间文案
     */
    private fun setReleaseTimeText() {
        // Example: a shelf time on today's formatted date gives the "today" text with no
        // separator, another date gives the formatted date plus " · ", and no time gives coming
        // soon plus " · ". Both labels get the same text.
        val releaseText = if (bookShelfTime > 0L) {
            val today = DatePatternFormatter.formatDate(System.currentTimeMillis())
            val releaseDay = DatePatternFormatter.formatDate(bookShelfTime)
            if (today == releaseDay) {
                getString(R.string.trailer_release_today)
            } else {
                String.format(getString(R.string.trailer_release_date), releaseDay) + " · "
            }
        } else {
            getString(R.string.trailer_coming_soon) + " · "
        }
        mBinding.tvReleaseTime.text = releaseText
        mBinding.tvReleaseTimeEnd.text = releaseText
    }

    override fun initViewObservable() {
        // Loading and Error states are ignored, and a Success without data is skipped.
        mViewModel.getAddReserveData().observe(this) {
            when (it) {
                is ApiState.Loading -> {}

                is ApiState.Success -> {
                    val result = it.data ?: return@observe
                    val isAdded = result.addReserveStatus
                    // A successful add marks the book reserved and posts three bus events; a
                    // successful cancel only resets the status and UI.
                    if (isAdded == true) {
                        reserveStatus = 1
                        updateReserveUI(true)
                        RxBus.getDefault().post(BusEvent(10092))
                        RxBus.getDefault().post(BusEvent(10103))
                        RxBus.getDefault().post(BusEvent(10104))
                        result.operationActivityResponse?.let {
                            // With push notifications off (isPushOpen 0) and a POP_UP_WINDOW
                            // operation, the notification dialog replaces the "added" toast.
                            if (result.isPushOpen == 0 && result.operationActivityResponse?.actType == "POP_UP_WINDOW") {
                                showOpenNotificationDialog(result.operationActivityResponse)
                                return@observe
                            }
                        }
                        ToastUtils.showToastRes(R.string.i_added_already)
                    } else if (result.cancelReserveStatus == true) {
                        reserveStatus = 0
                        updateReserveUI(false)
                    }
                }

                is ApiState.Error -> {}
            }
        }
    }

    private fun showOpenNotificationDialog(
        operationActivityResponse: OperationActivity?
    ) {
        // Nothing is shown while the resubscribe float is visible.
        if (ResubscribeFloat.instance.isShowing()) {
            return
        }
        // Captured before the dialog opens: the first callback pauses, and the second starts
        // playback only if the manager reported isPaused at this point.
        val isPause = mAliPlayerManager.isPaused
        pushDialogManager?.showOpenNotificationDialog(
            operationActivityResponse,
            NotificationHelper.reserveTag,
            { playerStartOrPause(false) }
        ) { if (isPause) playerStartOrPause(true) }

    }


    /**
     * 初始化 TextureView
     */
    internal fun initTextureView() {
        mTextureView = TextureView(this@TrailerActivity)
        mTextureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Kept so a Surface from an earlier available texture is released before a new one
            // replaces it.
            private var mSurface: Surface? = null

            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                val surface = Surface(surface)
                mSurface?.release()
                mSurface = surface
                mAliPlayerManager.setSurface(surface)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                mAliPlayerManager.surfaceChanged()
            }

            // The player is detached before the Surface is released, so it never renders into a
            // released Surface.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mAliPlayerManager.setSurface(null)
                mSurface?.release()
                mSurface = null
                // Returning true means TextureView releases the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }
        // Assumes flVideo already has a child, since get(0) on an empty group throws; an existing
        // TextureView at index 0 is replaced so repeated calls do not stack views.
        if (mBinding.flVideo.get(0) is TextureView) {
            mBinding.flVideo.removeView(mBinding.flVideo.get(0))
        }
        mBinding.flVideo.addView(mTextureView, 0)
    }


    private fun showVideoLoadingView(isShow: Boolean) {
        if (isShow) {
            mBinding.loadingView.startAnimator()
            mBinding.loadingView.visibility = View.VISIBLE
        } else {
            mBinding.loadingView.stopAnimator()
            mBinding.loadingView.visibility = View.INVISIBLE
        }
    }

    /**
     * 延迟显示加载动画
     */
    private fun showVideoLoadingView(delay: Long = 0L) {
        DeviceInfo.postDelayed2(showVideoLoadingViewRunnable, delay)
    }

    /**
     * 显示或隐藏沉浸式状态栏和底部按钮UI
     */
    private fun setImmerseStatus(isImmerse: Boolean, showPlayButton: Boolean = true) {
        if (isImmerse) {
            mBinding.vTopBar.visibility = View.GONE
            mBinding.tvTitle.visibility = View.GONE
            mBinding.ivPlay.visibility = View.GONE
            setPlayIconVisible(false)
            mBinding.seekBar.visibility = View.GONE
            mBinding.vBottomBar.visibility = View.GONE
        } else {
            mBinding.vTopBar.visibility = View.VISIBLE
            mBinding.tvTitle.visibility = View.VISIBLE
            if (showPlayButton) {
                setPlayIconVisible(true)
            }
            mBinding.seekBar.visibility = View.VISIBLE
            mBinding.vBottomBar.visibility = View.VISIBLE
        }
    }

    /**
     * 自动隐藏
     */
    fun setImmerseCountDown() {
        mHandler.removeMessages(MsgType.ImmersiveCountDown.ordinal)
        mHandler.sendEmptyMessageDelayed(MsgType.ImmersiveCountDown.ordinal, 3000L)
    }

    /**
     * 播放或暂停按钮
     */
    private fun changeVideoStatus() {
        // Playing or errored means a manual toggle with controls kept visible; otherwise playback
        // starts and the controls auto-hide after 3 s.
        if (isPlay || isPlayError) {
            playerStartOrPause(false, true)
            mHandler.removeMessages(MsgType.ImmersiveCountDown.ordinal)
        } else {
            playerStartOrPause(true)
            setImmerseCountDown()
        }
    }

    private fun prepare() {
        // The path is applied through setVideoPath after construction; autoplay is off so
        // onPrepared decides when to start, and quality is capped at 720.
        val playInfo = PlayInfo(
            bookId = bookId,
            videoPath = "",
            maxQuality = 720,
            isRetry = false
        )
        playInfo.setVideoPath(reserveVideoPath)
        playInfo.setAutoPlay(false)
        playInfo.setMaxQuality(720)
        mAliPlayerManager.prepare(playInfo)
    }

    private fun checkAlbumPlayStatus() {
        setSeekBarClickable(true)
        prepare()
    }

    private fun setSeekBarClickable(isClickable: Boolean) {
        mBinding.seekBar.isClickable = isClickable
        mBinding.seekBar.isEnabled = isClickable
        mBinding.seekBar.isSelected = isClickable
        mBinding.seekBar.isFocusable = isClickable
    }

    internal fun setCurrentData() {
        // Logs the page event, then shows the cover until rendering starts and prepares the video.
        SensorLog.getInstance().logTEvent(
            "trailer_play", bookId = bookId, bookName = bookName)
        isShowCover(true)
        checkAlbumPlayStatus()
    }

    private fun isShowCover(isShow: Boolean) {
        mBinding.ivCover.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * 更新预约按钮样式
     */
    private fun updateReserveUI(isReserve: Boolean) {
        val resId = if (isReserve) R.string.reserved else R.string.reserve
        val drawableRes = if (isReserve) R.drawable.icon_reserved_normal else R.drawable.icon_reserve
        val reserveAlpha = if (isReserve) 0.5f else 1.0f
        val resColor = if (isReserve) R.color.color_090e06_alpha50 else R.color.color_626f5e
        val reserveBg = if (isReserve) R.drawable.cover_bg_699e86_r000_gradient_7 else R.drawable.video_reserve_btn_bg
        mBinding.tvReserve.text = getString(resId)
        mBinding.tvReserve.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
        mBinding.tvReserve.setTextColor(getColor(resColor))

        mBinding.tvRedReserve.text = getString(resId)
        mBinding.tvRedReserve.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
        mBinding.tvRedReserve.setTextColor(getColor(resColor))
        mBinding.reserveLayout.setBackgroundResource(reserveBg)
        mBinding.redReserveLayout.alpha = reserveAlpha

        mBinding.tvReleaseTime.setTextColor(getColor(resColor))
        mBinding.tvReleaseTimeEnd.setTextColor(getColor(resColor))
    }

    /**
     * 更新预约状态
     */
    private fun updateReserveStatus(from : String) {
        // True means not yet reserved, so a tap adds a reservation; otherwise it cancels. The slot
        // identifies which button was tapped, and the event is logged before the request with the
        // button's current text.
        val isAddedBookShelf = this.reserveStatus != 1

        val btnName = if (isAddedBookShelf) "预约按钮-预约" else "预约按钮-取消预约"
        SensorLog.getInstance().logAewEvent(
            slot = from,
            btnName = btnName,
            currentPage = mBinding.tvReserve.text.toString(),
            bookId = bookId,
            bookName = bookName,
        )

        if (isAddedBookShelf) {
            mViewModel.addReserve(bookId, from, channelId, channelName, channelType, channelPos)
        } else {
            mViewModel.cancelReserve(bookId, from, channelId, channelName, channelType, channelPos)
        }
    }

    /**
     * 有播放进度后隐藏封面
     */
    private fun setCurrentTime(currentMillis: Long) {
        // Hides the cover once playback has a positive position, in case the delayed hide from
        // onRenderingStart has not run yet.
        if (currentMillis > 0 && mBinding.ivCover.visibility == View.VISIBLE) {
            mBinding.ivCover.visibility = View.GONE
        }
    }

    /**
     * 0 is the default style, 1 is used while dragging and 2 after release until the 3 s reset;
     * any other value only sets the negative 3 dp bottom margin.
     */
    fun setSeekbarStyle(type: Int) {
        val seekBar = mBinding.seekBar
        val layoutParams = seekBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = -dipIntToPx(3)
        seekBar.layoutParams = layoutParams
        when (type) {
            0 -> {
                seekBar.setPadding(dipIntToPx(2), 0, dipIntToPx(2), 0)
                seekBar.progressDrawable =
                    AppCompatResources.getDrawable(this, R.drawable.seek_bar_default_style)
                seekBar.thumb = AppCompatResources.getDrawable(this, R.drawable.seek_bar_default)
            }
            1 -> {
                seekBar.setPadding(dipIntToPx(4), 0, dipIntToPx(4), 0)
                seekBar.progressDrawable =
                    AppCompatResources.getDrawable(this, R.drawable.seek_bar_city_style)
                seekBar.thumb = AppCompatResources.getDrawable(this, R.drawable.seek_bar_city)
            }
            2 -> {
                seekBar.setPadding(dipIntToPx(3), 0, dipIntToPx(3), 0)
                seekBar.progressDrawable =
                    AppCompatResources.getDrawable(this, R.drawable.seek_bar_urban_style)
                seekBar.thumb = AppCompatResources.getDrawable(this, R.drawable.seek_bar_urban)
            }
        }
    }


    fun setPlayIconVisible(isVisible: Boolean) {
        mBinding.ivPlay.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPlayResource(resId: Int) {
        mBinding.ivPlay.setImageResource(resId)
    }

    private fun setSeekbarMax(max: Int) {
        val seekBar = mBinding.seekBar
        seekBar.max = max
    }

    private fun setSeekbarProgress(progress: Int) {
        mBinding.seekBar.progress = progress
    }

    private fun showSeekBar(isShow: Boolean) {
        // INVISIBLE keeps the seek bar's space so the surrounding layout does not shift.
        mBinding.seekBar.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    override fun getFitWindows(): Boolean {
        return false
    }

    override fun getNavigationBarColor(): Int {
        return R.color.color_black_000
    }

    override fun onReportEvent(params: Map<String, String>) {
    }

    override fun initListener() {
        mBinding.vBack.setThrottledClickListener {
            finish()
        }
        mBinding.vVideoClick.setThrottledClickListener {
            // Taps on the video do nothing while the end panel is showing, so its buttons are not
            // hidden.
            if (mBinding.redReserveLayout.visibility == View.VISIBLE) {
                return@setThrottledClickListener
            }
            changeImmerseStatus(!isImmerseStatus)
        }
        mBinding.ivPlay.setThrottledClickListener {
            changeVideoStatus()
        }
        mBinding.tvReplay.setThrottledClickListener {
            // Reverses the completion layout, rewinds to 0 and starts playback again.
            mBinding.vEndMask.visibility = View.GONE
            mBinding.tvReplay.visibility = View.GONE

            mBinding.redReserveLayout.visibility = View.GONE
            mBinding.tvRedReserve.visibility = View.GONE
            mBinding.tvReleaseTimeEnd.visibility = View.GONE

            mBinding.reserveLayout.visibility = View.VISIBLE
            mBinding.tvReserve.visibility = View.VISIBLE
            mBinding.tvReleaseTime.visibility = View.VISIBLE

            mAliPlayerManager.seekTo(0L)
            showSeekBar(true)
            /**
             * 影片播放完毕，点击重播
             */
            SensorLog.getInstance().logAewEvent(
                slot = "trailer_play_off",
                btnName = "重播",
                currentPage = mBinding.tvReplay.text.toString(),
                bookId = bookId,
                bookName = bookName,
            )

            setPlayIconVisible(false)
            playerStartOrPause(true)
        }
        mBinding.redReserveLayout.setThrottledClickListener {
            updateReserveStatus("trailer_play_off")
        }
        mBinding.reserveLayout.setThrottledClickListener {
            updateReserveStatus("trailer_play")
        }
        mBinding.seekBar.setOnSeekBarChangeListener(this)
        // 触摸区域手势快进
        mBinding.vTouchArea.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> true
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 处理触摸结束时的seek操作
                    if (isDragging) {
                        isDragging = false
                        onStopTrackingTouch(mBinding.seekBar)
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    true
                }

                else -> false
            }
        }
    }

    override fun initViewModel(): TrailerVM {
        return getActivityViewModel(TrailerVM::class.java)
    }

    override fun dealWithAction(busEvent: BusEvent?) {
    }

    override fun finish() {
        // Example: opened with 0 and reserved here, reserveStatus is 1, so UpdateReserve(bookId,
        // 1) is posted; an unchanged status posts nothing unless the snapshot was never taken.
        super.finish()
        val status = initReserveStatus
        if(status == null || status != reserveStatus){
            RxBus.getDefault().post(BusEvent(
                10093,
                arrayListOf(UpdateReserve(bookId, reserveStatus))))
        }
    }

    /**
     * 后台时暂停播放
     */
    private fun checkBackgroundPlay(where: String): Boolean {
        // Pauses and returns true so callers skip their UI work while the app is in the
        // background.
        if (DeviceInfo.isAppBackground()) {
            XlogUtils.i(
                "AliPlayerManager",
                "=> onInfo 检测到后台播放视频，暂停 where:$where"
            )
            playerStartOrPause(false)
            return true
        }
        return false
    }

    /**
     * 播放或暂停
     */
    fun playerStartOrPause(isPlay: Boolean, isManual: Boolean = false) {
        debugLog("playerStateChange ${if (isPlay) "play" else "pause"}")
        cancelLoadingDialogDelay()
        // A start is dropped while the activity is not resumed. After a drop, mPauseType keeps its
        // value, so an automatic pause is retried in onResume.
        if (isPlay) {
            if (isResumed) {
                if (isManual) {
                    mAliPlayerManager.togglePause(isPlayError)
                } else {
                    mAliPlayerManager.setPaused(true)
                }
                mPauseType = 0
            }
        } else {
            // A manual pause gives 1, and an automatic pause after a manual one keeps 1, so
            // onResume will not restart a video the user paused; an automatic pause from 0 gives
            // 2.
            mPauseType = if (isManual || mPauseType == 1) 1 else 2
            if (isManual) {
                mAliPlayerManager.togglePause(isPlayError)
            } else {
                mAliPlayerManager.setPaused(false)
            }
            SensorLog.getInstance().trackPause(
                type = if (isManual) "手动" else "自动",
                from = "trailer_play",
                point = (currentPosMillis / 1000).toInt(),
                bookId,
                bookName,
                "",
                "",
            )
            window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // API 34 and above uses overrideActivityTransition; older versions fall back to the
        // deprecated overridePendingTransition with the same animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.anim_out_scale_up_exit,
                R.anim.anim_out_to_bottom
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.anim_out_scale_up_exit,
                R.anim.anim_out_to_bottom
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.anim_in_from_bottom,
                R.anim.anim_in_scale_up_enter
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.anim_in_from_bottom,
                R.anim.anim_in_scale_up_enter
            )
        }
    }

    override fun onResume() {
        super.onResume()
        debugLog("onResume")
        isResumed = true
        // Only an automatic pause is undone when returning to the activity.
        if (mPauseType == 2) {
            playerStartOrPause(true)
        }
    }

    override fun onPause() {
        super.onPause()
        debugLog("onPause")
        isResumed = false
    }

    override fun onDestroy() {
        mBinding.loadingView.removeAnimatorListeners()
        // Pooled players are released and the push dialog observer removed before the base class
        // tears down.
        mAliPlayerPool?.releaseAll()
        pushDialogManager?.let { lifecycle.removeObserver(it) }
        super.onDestroy()
    }

    /**
     * Ordinals serve as Handler message codes, so reordering the entries changes the codes.
     */
    enum class MsgType {
        StopTracking,
        ImmersiveCountDown
    }

    /**
     * Example: 30500 ms played gives 30 s, a 60000 ms duration gives 60 s, and position 30000
     * gives progress 0.5; a zero duration reports progress 0.
     */
    fun reportPlayTime() {
        SensorLog.getInstance().reportPlayDuration(
            from = "trailer_play",
            bookId = this@TrailerActivity.bookId,
            bookName = this@TrailerActivity.bookName,
            playedTime = (mPlayDuration.getPlayDuration(currentPosMillis) / 1000).toInt(),
            totalTime = (videoDuration / 1000),
            playProgress = if (this@TrailerActivity.videoDurationMills == 0L) 0.0f
                else currentPosMillis * 1.0f / this@TrailerActivity.videoDurationMills,
        )
    }

    /**
     * 上报视频开播
     */
    private fun reportVideoPlay() {
        // Cold start time is computed only while it is still 0 and a start timestamp exists; it is
        // set to -1 after the report, so later plays skip the computation.
        if (LaunchTimer.coldStartTime == 0L && LaunchTimer.getStartedAt() > 0) {
            LaunchTimer.coldStartTime = System.currentTimeMillis() - LaunchTimer.getStartedAt()
        }
        SensorLog.getInstance().reportVideoStart(
            from = "trailer_play",
            bookId = this@TrailerActivity.bookId,
            bookName = this@TrailerActivity.bookName,
        )
        LaunchTimer.coldStartTime = -1L
    }

    // 播放错误
    private fun sendError(errorCode: String, errorMsg: String, url: String, params: String) {
        // Sends a full player error event with play time and position computed as in
        // reportPlayTime, then a separate play_error report carrying the CDN domain type of the
        // URL.
        SensorLog.getInstance().updateSettings(
            PlayErrorEvent().apply {
                errorType = "播放器错误"
                this.errorCode = errorCode
                errorDetail = errorMsg
                from = "trailer_play"
                this.url = url
                playTime = (mPlayDuration.getPlayDuration(currentPosMillis) / 1000).toInt()
                position =
                    if (this@TrailerActivity.videoDurationMills == 0L) 0.0f
                else currentPosMillis * 1.0f / this@TrailerActivity.videoDurationMills
                bookId = this@TrailerActivity.bookId
                bookName = this@TrailerActivity.bookName
                chapterId = ""
                chapterNumber = ""
                quality = "720p"
                playAddress = url
                this.params = params
            }
        )
        SensorLog.getInstance().reportPlayError(
            slot = "play_error", extra = JSONObject().apply {
                put("cdn_domain_type", SpannableTextUtils.getCdnDomainType(url))
            }
        )
    }
}
