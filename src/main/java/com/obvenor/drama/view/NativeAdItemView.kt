/*
 * Shows one native ad card in a chapter list, tying the ad data stored on a Chapter to inflated
 * views and to list exposure callbacks. A caller passes the chapter to bindData, which registers
 * the asset views. onItemVisible then starts an optional close countdown and calls bindNativeAd to
 * fill those views from the newest loaded ad. onItemInvisible clears the views and sends show and
 * hidden reports. The countdown and the video-end callback share the visibleNow and videoEnded
 * flags, so the listener's onAdFinished fires after both have happened, in either order.
 * Paid-event revenue is written to the chapter's ad info and read back by every report.
 */
package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import ads2.AdManager
import callback.NativeAdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.VideoController
import com.lib.data.Chapter
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemNativeAdBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.isFullyVisibleOnScreen
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.viewmodel.AlbumVM
import config.AppConfig
import app.util3.dipIntToPx
import exposure.ExposureItem
import app.dimen.CountDownTimerHelper
import app.dimen.WindowInsetsHelper
import image.loadInto
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Exposure tracking drives this view through onItemVisible and onItemInvisible. Only the
 * three-argument constructor supplies listener and viewModel. Without them no callbacks fire, the
 * countdown is skipped, and the end of a video is only logged.
 */
class NativeAdItemView : ConstraintLayout, ExposureItem {
    private var binding: ItemNativeAdBinding? = null
    private var chapter: Chapter? = null
    /**
     * Used only in log output.
     */
    private var position: Int? = null
    private var contextRef: WeakReference<Context>? = null
    /**
     * Used for string and drawable lookups. init sets it again from contextRef, to the context
     * passed to the constructor.
     */
    private var context = getContext()
    private var listener: NativeAdListener? = null
    /**
     * True once the card counts as fully shown: at once when ads are off or no countdown applies,
     * otherwise when the countdown finishes. onItemInvisible resets it.
     */
    private var visibleNow: Boolean = false
    //视频是否播放结束
    private var videoEnded: Boolean = false

    /**
     * Set from the current ad's media content in bindNativeAd; while it is null, the mute toggle
     * does nothing.
     */
    private var videoController: VideoController? = null

    //视频播放完成前的最大倒计时时间
    private var countDownTimer: CountDownTimerHelper? = null
    /**
     * Supplies the countdown length in seconds and the store-off check used when a video ends.
     */
    private var viewModel: AlbumVM? = null
    constructor(context: Context, listener: NativeAdListener, viewModel: AlbumVM) : super(context) {
        this.listener = listener
        this.viewModel = viewModel
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    /**
     * Inflates with attachToRoot set, so the layout becomes this view's child, and sizes this view
     * to MATCH_PARENT in both directions.
     */
    private fun initBinding() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.item_native_ad, this, true
        )
    }

    private fun logDebug(msg: String) {
        XlogUtils.logWithTag(
            "NativeAdItemView",
            "msg: $msg, nativeAd = ${chapter?.nativeAdInfo?.nativeAd},ad title = ${chapter?.nativeAdInfo?.nativeAd?.headline}," +
                    "hasVideoContent = ${chapter?.nativeAdInfo?.nativeAd?.mediaContent?.hasVideoContent()},chapterIndex: ${chapter?.chapterIndex},pos: $position"
        )
    }

    /**
     * Binding comes first, because adjustTopMargin and setupMuteToggle both read inflated views.
     */
    private fun init(context: Context) {
        contextRef = WeakReference(context)
        initBinding()
        adjustTopMargin()
        setupMuteToggle()
        this.context = contextRef?.get()
    }

    private fun adjustTopMargin() {
        // The cast requires nativeAdView to sit in a ConstraintLayout. The status-bar height as
        // top margin keeps the ad below the status bar.
        val layoutParams = binding?.nativeAdView?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = WindowInsetsHelper.getStatusBarHeight(context)
    }

    /**
     * The click only flips the controller's mute state. The icon changes later in the onVideoMute
     * callback registered by bindNativeAd.
     */
    private fun setupMuteToggle() {
        // 设置广告静音开关如果有必要的话
        binding?.ivMute?.let { muteView ->
            muteView.setThrottledClickListener {
                // When there is no controller, isMuted is null and neither branch runs.
                if (videoController?.isMuted == true) {
                    XlogUtils.log("set unmuted")
                    videoController?.mute(false)
                } else if (videoController?.isMuted == false) {
                    XlogUtils.log("set muted")
                    videoController?.mute(true)
                }
            }
        }
    }

    /**
     * Does nothing unless a timer exists, that is, between an onItemVisible with a positive
     * countdown and the next onItemInvisible.
     */
    fun startCountDown() {
        logDebug("startTimer")
        countDownTimer?.start2()
    }

    /**
     * The countdown is paused before reporting, so leaving the app through a click does not let it
     * run out.
     */
    fun reportClick() {
        //停止倒计时
        pauseCountDown()
        // Fixed labels plus the ad's fields. Missing fields are sent as "" or 0.0, and a null
        // requestType is sent as the text "null".
        SensorLog.lazyInstance.reportMaxAdInternalClick(
            "Native",
            chapter?.nativeAdInfo?.groupId ?: "",
            chapter?.nativeAdInfo?.groupName ?: "",
            chapter?.nativeAdInfo?.layerId ?: "",
            chapter?.nativeAdInfo?.layerName ?: "",
            "lowvip_native",
            chapter?.nativeAdInfo?.adRevenue ?: 0.0,
            chapter?.nativeAdInfo?.adId ?: "",
            "Google AdMob",
            chapter?.nativeAdInfo?.adCycleId ?: "",
            chapter?.nativeAdInfo?.requestType.toString(),
        )
    }

    override fun onItemInvisible() {
        // Clearing happens only when the card is no longer fully on screen. A callback that
        // arrives while it is still fully shown changes nothing.
        logDebug("onItemInvisible isTotalInScreen = ${isFullyVisibleOnScreen()}")
        // 取消倒计时 清除事件、
        if (!isFullyVisibleOnScreen()) {
            binding?.lottieView?.cancelAnimation()
            binding?.ivMute?.visibility = GONE
            binding?.tvHeadline?.text = ""
            binding?.tvCallToAction?.text = ""
            binding?.ivIcon?.setImageDrawable(null)
            binding?.mediaView?.setMediaContent(null)
            binding?.mediaView?.removeAllViews()
            // Both reports run before isDisplayed is set, so the first hide reports the display
            // flag as 0 and later hides report 1.
            reportAdContinue()
            reportAdHidden()
            videoEnded = false
            visibleNow = false
            // Marks the ad as displayed, which onDetachedFromWindow needs before it will destroy
            // the ad.
            chapter?.nativeAdInfo?.isDisplayed = true
            countDownTimer?.cancelTimer()
            // Dropped so the next onItemVisible builds a fresh timer of the full length.
            countDownTimer = null
        }
    }

    fun bindData(pos: Int, chapter: Chapter) {
        position = pos
        logDebug("bindData chapter.nativeAdInfo?.isDisplayed = ${chapter.nativeAdInfo?.isDisplayed}")
        // A chapter equal by == to the current one is skipped, so the asset views are not
        // registered again.
        if (chapter == this.chapter) {
            logDebug("已经初始化过，不要重复")
        } else {
            // The asset views must be registered here, before setNativeAd in bindNativeAd, for the
            // ad view to link headline, media, call-to-action and icon.
            binding?.nativeAdView?.let {
                it.setMediaView(binding?.mediaView)
                it.setHeadlineView(binding?.tvHeadline)
                it.setCallToActionView(binding?.tvCallToAction)
                binding?.ivIcon?.clipToOutline = true
                it.setIconView(binding?.ivIcon)
            }
            this.chapter = chapter
        }
    }

    /**
     * Expects bindData to have run: with no chapter, bindNativeAd fills nothing. Lottie playback
     * and ad binding run in every branch.
     */
    override fun onItemVisible() {
        logDebug("onItemVisible")
        // With native ads disabled, the card counts as visible at once, and onVisible is posted
        // 200 ms later.
        if (!AppConfig.isNativeAdEnabled()) {
            visibleNow = true
            postDelayed({
                listener?.onVisible()
            }, 200)
        } else if ((viewModel?.albumParam?.nativeAdCountDownTimes ?: 0) > 0) {
            // The setting is in seconds. For example, 5 gives a 5000 ms countdown ticking every
            // 1000 ms.
            countDownTimer = object : CountDownTimerHelper(
                (viewModel?.albumParam?.nativeAdCountDownTimes
                    ?: 0) * 1000L, 1000
            ) {
                override fun onTick2(millisUntilFinished: Long) {
                    if (millisUntilFinished == 0L) {
                        binding?.tvCountDown?.text = context.getString(R.string.txt_feed_close_native_ad)
                    } else {
                        // Adding 1 to the whole seconds left rounds the label up. For example,
                        // 4300 ms left shows 5 and 300 ms left shows 1.
                        binding?.tvCountDown?.text = String.format(
                            Locale.ENGLISH,
                            context.getString(R.string.l_feed_close_ad_tip),
                            (millisUntilFinished / 1000).toInt() + 1
                        )
                    }
                }

                // If the video already ended first, this is the moment both conditions hold, so
                // the listener is told here.
                override fun onFinish2() {
                    binding?.tvCountDown?.text = context.getString(R.string.txt_feed_close_native_ad)
                    visibleNow = true
                    //视频已先播放完了
                    if (videoEnded) {
                        //回调
                        listener?.onAdFinished()
                    }
                }
            }
            countDownTimer?.start2()
        } else {
            visibleNow = true
        }
        binding?.lottieView?.playAnimation()
        bindNativeAd()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logDebug("onDetachedFromWindow")
        //销毁原生广告
        val nativeAdInfo = chapter?.nativeAdInfo
        // The ad is destroyed only when canDestroy and isDisplayed are both set. A detach that
        // finds canDestroy unset sets it instead, so a later detach can destroy the ad.
        if (nativeAdInfo?.canDestroy == true && nativeAdInfo.isDisplayed) {
            //可以销毁
            logDebug("onDetachedFromWindow destroy")
            chapter?.nativeAdInfo?.nativeAd?.destroy()
        } else {
            logDebug("onDetachedFromWindow can destroy")
            chapter?.nativeAdInfo?.canDestroy = true
        }
        binding?.lottieView?.cancelAnimation()
    }

    /**
     * Public so a caller can rebind outside onItemVisible. Nothing changes when no ad info, and so
     * no ad, is available.
     */
    fun bindNativeAd() {
        //取一条最新的广告 填充在广告位上
        val previousAd = chapter?.nativeAdInfo?.nativeAd
        // A card shown again before a new ad loaded keeps its own ad.
        chapter?.nativeAdInfo = AdManager.takeLatestLoaded() ?: chapter?.nativeAdInfo
        val nativeAd = chapter?.nativeAdInfo?.nativeAd
        // Compared by identity. The replaced ad is destroyed only when a different ad object took
        // its place, never when the same one is kept.
        if (previousAd != null && nativeAd != null && previousAd !== nativeAd) {
            previousAd.destroy()
        }
        if (nativeAd != null) {
            // Registered on every bind, so revenue always goes to the ad now on the card.
            nativeAd.setOnPaidEventListener { value ->
                onPaidEvent(value)
            }
            binding?.tvHeadline?.text = nativeAd.headline
            binding?.mediaView?.setMediaContent(nativeAd.mediaContent)
            binding?.tvCallToAction?.text = nativeAd.callToAction
            binding?.ivIcon?.let {
                it.loadInto(nativeAd.icon?.drawable, 0, dipIntToPx(4))
            }
            // 必须调用该方法
            binding?.nativeAdView?.setNativeAd(nativeAd)
            //设置 媒体静音开关
            videoController = nativeAd.mediaContent?.videoController
            //设置 静音开关
            if (videoController?.hasVideoContent() == true) {
                // The mute button is shown only for ads with video, starting with the unmuted
                // icon.
                binding?.ivMute?.visibility = VISIBLE
                binding?.ivMute?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_use_and_style
                    )
                )
                // These callbacks update the mute icon and, for onVideoEnd, may complete the ad.
                videoController?.setVideoLifecycleCallbacks(object :
                    VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                        // A video end counts only when the card is fully on screen and the
                        // store-off check is true. Otherwise it is just logged.
                        if (isFullyVisibleOnScreen()) {
                            if (viewModel?.isStoreOff() == true) {
                                logDebug("onVideoEnd no store")
                                videoEnded = true
                                // If the countdown is still running, onFinish2 calls onAdFinished
                                // later because videoEnded is now true.
                                if (visibleNow) {
                                    listener?.onAdFinished()
                                }
                                return
                            }
                        }
                        logDebug("onVideoEnd with store")
                    }

                    override fun onVideoMute(isMuted: Boolean) {
                        super.onVideoMute(isMuted)
                        logDebug("onVideoMute $isMuted")
                        if (isMuted) {
                            binding?.ivMute?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.ic_shaft
                                )
                            )
                        } else {
                            binding?.ivMute?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.ic_use_and_style
                                )
                            )
                        }
                    }

                    override fun onVideoPause() {
                        super.onVideoPause()
                        logDebug("onVideoPause")
                    }

                    override fun onVideoPlay() {
                        super.onVideoPlay()
                        logDebug("onVideoPlay")
                    }

                    override fun onVideoStart() {
                        super.onVideoStart()
                        logDebug("onVideoStart")
                    }
                })
            } else {
                // Hidden for image-only ads, so no stale mute button stays from an earlier video
                // ad.
                binding?.ivMute?.visibility = GONE
            }
        }
    }

    /**
     * valueMicros is in millionths of the currency unit. For example, 2500 micros gives 0.0025,
     * stored as adRevenue for the later reports.
     */
    private fun onPaidEvent(adValue: AdValue) {
        logDebug("value.valueMicros = ${adValue.valueMicros / 1000000.0}  value.currencyCode = ${adValue.currencyCode}  value.precisionType = ${adValue.precisionType}")
        chapter?.nativeAdInfo?.adRevenue = adValue.valueMicros / 1000000.0
    }

    /**
     * Lets the owner check whether the card has reached its fully-shown state.
     */
    fun isVisibleNow(): Boolean {
        return visibleNow
    }

    /**
     * Pauses but keeps the timer, unlike onItemInvisible, which cancels it and drops it.
     */
    fun pauseCountDown() {
        logDebug("pauseTimer")
        countDownTimer?.pause()
    }

    /**
     * Same fields as the click report, plus 1 if the ad was already marked displayed and 0
     * otherwise.
     */
    fun reportAdContinue() {
        SensorLog.lazyInstance.reportMaxAdShow(
            "Native",
            chapter?.nativeAdInfo?.groupId ?: "",
            chapter?.nativeAdInfo?.groupName ?: "",
            chapter?.nativeAdInfo?.layerId ?: "",
            chapter?.nativeAdInfo?.layerName ?: "",
            "lowvip_native",
            chapter?.nativeAdInfo?.adRevenue ?: 0.0,
            chapter?.nativeAdInfo?.adId ?: "",
            "Google AdMob",
            chapter?.nativeAdInfo?.adCycleId ?: "",
            chapter?.nativeAdInfo?.requestType.toString(),
            if (chapter?.nativeAdInfo?.isDisplayed == true) 1 else 0
        )
    }

    /**
     * Sent on each hide with the same fields as the click report and no display flag.
     */
    fun reportAdHidden() {
        SensorLog.lazyInstance.logMaxAdRewardedPlayCompleted(
            "Native",
            chapter?.nativeAdInfo?.groupId ?: "",
            chapter?.nativeAdInfo?.groupName ?: "",
            chapter?.nativeAdInfo?.layerId ?: "",
            chapter?.nativeAdInfo?.layerName ?: "",
            "lowvip_native",
            chapter?.nativeAdInfo?.adRevenue ?: 0.0,
            chapter?.nativeAdInfo?.adId ?: "",
            "Google AdMob",
            chapter?.nativeAdInfo?.adCycleId ?: "",
            chapter?.nativeAdInfo?.requestType.toString(),
        )
    }

    companion object
}
