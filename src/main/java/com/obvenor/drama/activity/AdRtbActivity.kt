/*
 * Plays one real-time-bid video ad with the IMA SDK, using the markup carried in a Bid passed
 * through the intent as the ad response. Setup runs as a chain: initData calls
 * setupVolumeController, which calls setupAdContainer, then setupAdsLoader, then requestAds, and
 * each step uses the object the one before it built. When the loader answers, the AdsManager is
 * initialised, starts on LOADED, reports a show to RtbHelper on STARTED and reveals the close
 * button on ALL_ADS_COMPLETED. A loader or manager error reports to RtbHelper and finishes. The
 * close button reports the close and finishes, and onDestroy releases the manager, loader and
 * video view.
 */
package com.obvenor.drama.activity

import player.VideoVolumeHelper
import android.media.AudioManager
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.databinding.ActivityAdRtbBinding
import com.obvenor.drama.model.Bid
import com.obvenor.drama.utils.ad.rtb.RtbHelper
import com.obvenor.drama.utils.setThrottledClickListener
import java.util.Arrays

class AdRtbActivity : BaseActivity<ActivityAdRtbBinding, BaseViewModel>() {

    val TAG = "AdRtb"

    /**
     * Read from the intent in initData; its adm markup is required and later becomes the ads
     * response.
     */
    private var bid: Bid? = null
    /**
     * Passed to every RtbHelper report, with "" used when the extra is absent.
     */
    private var requestType: String? = null
    private var isFirstSlot = false

    private var backPressedCallback: OnBackPressedCallback? = null

    private var adsLoader: AdsLoader? = null
    private var adDisplayContainer: AdDisplayContainer? = null
    private var adsManager: AdsManager? = null
    private var volumeHelper: VideoVolumeHelper? = null
    /**
     * Set on STARTED and never cleared; the back handler reads it.
     */
    private var adStarted = false
    /**
     * Content position saved on CONTENT_PAUSE_REQUESTED; resumeContent seeks back to it only when
     * it is above 0.
     */
    private var savedPosition = 0

    override fun initContentView() = R.layout.activity_ad_rtb
    override fun initVariableId() = 0

    override fun initData() {
        bid = intent.getParcelableExtra("bid")
        requestType = intent.getStringExtra("request_type")
        isFirstSlot = intent.getBooleanExtra("is_first_slot", false)
        XlogUtils.d("TheRouterTest", "bid=$bid requestType=$requestType isFirstSlot=$isFirstSlot")
        val adm = bid?.adm
        // Missing or empty markup ends the activity before any SDK setup. The return is needed
        // because finish() does not stop the rest of this method from running.
        if (adm.isNullOrEmpty()) {
            finish()
            return
        }
        mBinding.loadingView.init()
        setupVolumeController()
        registerBackHandler()
    }

    override fun initViewModel() = getActivityViewModel(BaseViewModel::class.java)
    override fun initViewObservable() {}
    override fun initListener() {
        mBinding.ivClose.setThrottledClickListener {
            closeAd()
        }
    }

    private fun setupVolumeController() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The helper wraps the video view and audio manager and is then handed to the SDK as the
        // ad player in setupAdContainer.
        volumeHelper = VideoVolumeHelper(mBinding.videoView, audioManager)
        setupAdContainer()
    }


    private fun setupAdContainer() {
        // The !! relies on setupVolumeController having assigned volumeHelper just before calling
        // this method.
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
            mBinding.adContainer,
            volumeHelper!!
        )
        setupAdsLoader()
    }


    private fun setupAdsLoader() {
        // If getImaSdk returns null, no loader is made and the activity finishes below.
        adsLoader = RtbHelper.getInstance().getImaSdk()
            ?.createAdsLoader(this, createImaSettings(), adDisplayContainer!!)
        if (adsLoader == null) {
            XlogUtils.e(TAG, "createAdsLoader failed")
            finish()
            return
        }
        // Both listeners are added before requestAds so the loader's reply reaches them.
        adsLoader?.addAdErrorListener { onAdsLoaderError(it) }
        adsLoader?.addAdsLoadedListener { onAdsManagerLoaded(it) }
        requestAds()
    }

    private fun requestAds() {
        val sdk = RtbHelper.getInstance().getImaSdk()
        val request = sdk?.createAdsRequest()
        if (request != null) {
            request.apply {
                // The bid's markup is given directly as the ad response, so the SDK gets its ad
                // from this markup rather than from a tag it requests.
                adsResponse = bid?.adm ?: ""
                setContentProgressProvider { getContentProgress() }
            }
            // When the SDK or the request is null, nothing is requested, yet the log line below
            // still runs.
            adsLoader?.requestAds(request)
        }
        XlogUtils.i(TAG, "requestAds")
    }

    private fun onAdsLoaderError(e: AdErrorEvent) {
        e.error.printStackTrace()
        XlogUtils.d(TAG, "adsLoader Ad Error: ${e.error}")
        // resumeContent only installs video view listeners; the activity then reports the error
        // and finishes.
        resumeContent()
        RtbHelper.getInstance().reportAdError(requestType ?: "", e.error)
        finish()
    }

    private fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        adsManager = event.adsManager
        adsManager!!.addAdErrorListener { onAdError(it) }
        adsManager!!.addAdEventListener { onAdEvent(it) }
        // 15000 ms is the limit the SDK waits for the ad video to load.
        val renderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings().apply { setLoadVideoTimeout(15000) }
        // init leads the manager to send LOADED, and onAdEvent answers that by calling start().
        adsManager!!.init(renderingSettings)
    }

    private fun onAdError(event: AdErrorEvent) {
        event.error.printStackTrace()
        XlogUtils.e(TAG, "adsManager Ad Error: ${event.error.message}")
        val currentAd = adsManager?.currentAd
        val universalAdIds = currentAd?.universalAdIds
        // Arrays.toString returns "null" when there is no current ad or it has no ids.
        val idsString = Arrays.toString(universalAdIds)
        XlogUtils.d(TAG, "Discarding the current ad break with universal ad Ids: $idsString")
        adsManager?.discardAdBreak()
        RtbHelper.getInstance().reportAdError(requestType ?: "", event.error)
        finish()
    }

    private fun onAdEvent(event: AdEvent) {
        // AD_PROGRESS is skipped in the log because it arrives repeatedly during playback.
        if (event.type != AdEvent.AdEventType.AD_PROGRESS) {
            XlogUtils.d(TAG, "Event: ${event.type}")
        }
        when (event.type) {
            AdEvent.AdEventType.LOADED -> adsManager?.start()
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> pauseContentForAds()
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                resumeContent()
            }

            // The close button is made visible only here, after the whole ad break has ended.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> mBinding.ivClose.visibility = View.VISIBLE
            AdEvent.AdEventType.STARTED -> {
                adStarted = true
                RtbHelper.getInstance().reportAdShow(requestType ?: "")
                mBinding.loadingView.reset()
            }

            else -> {}
        }
    }

    private fun pauseContentForAds() {
        XlogUtils.d(TAG, "pauseContentForAds")
        // The position is read before stopPlayback, while the view still holds it.
        savedPosition = mBinding.videoView.currentPosition
        mBinding.videoView.stopPlayback()
        mBinding.videoView.setMediaController(null)
    }

    private fun resumeContent() {
        XlogUtils.d(TAG, "resumeContent")
        mBinding.videoView.setOnPreparedListener { mediaPlayer ->
            if (savedPosition > 0) mediaPlayer.seekTo(savedPosition)
            mediaPlayer.start()
        }
        // When the content finishes, the helper's restoreVolume is called.
        mBinding.videoView.setOnCompletionListener { volumeHelper?.restoreVolume() }
    }

    // Playback position of the content video, reported to the ad SDK
    private fun getContentProgress(): VideoProgressUpdate {
        // A duration of 0 or less means the video is not prepared, so the SDK is told the time is
        // not ready. Otherwise, for example, position 3000 and duration 10000 give
        // VideoProgressUpdate(3000, 10000).
        return if (mBinding.videoView.duration <= 0) VideoProgressUpdate.VIDEO_TIME_NOT_READY else
            VideoProgressUpdate(mBinding.videoView.currentPosition.toLong(), mBinding.videoView.duration.toLong())
    }

    private fun createImaSettings() =ImaSdkFactory.getInstance().createImaSdkSettings()

    // Back is ignored once the ad has started playing
    private fun registerBackHandler() {
        // Created enabled, so every back press comes here. Before STARTED a back press finishes
        // the activity without the onAdClosed report that closeAd makes.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                XlogUtils.log("handleOnBackPressed isEnabled=$isEnabled")
                if (adStarted) {
                    XlogUtils.log("Back pressed ignored: Ad is STARTED")
                    return
                }
                finish()
            }
        }
        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback!!)
    }

    private fun closeAd() {
        adsManager?.destroy()
        // Clearing the field makes releaseAds in onDestroy skip a second destroy of the same
        // manager.
        adsManager = null
        RtbHelper.getInstance().onAdClosed(requestType ?: "")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper reference is dropped first; releaseAds below does not use it.
        volumeHelper = null
        releaseAds()
    }

    private fun releaseAds() {
        adsManager?.destroy()
        adsManager = null
        // The loader is told the content is complete before it is released.
        adsLoader?.contentComplete()
        adsLoader?.release()
        adsLoader = null
        mBinding.videoView.stopPlayback()
        mBinding.videoView.setVideoURI(null)
        // Removing the listeners drops the lambdas that resumeContent set, which refer to this
        // activity.
        mBinding.videoView.setOnPreparedListener(null)
        mBinding.videoView.setOnCompletionListener(null)
        mBinding.videoView.setOnErrorListener(null)
        mBinding.adContainer.removeAllViews()
    }

}
