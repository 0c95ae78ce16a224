/*
 * Keeps a pool of native ad slots, hands out the newest loaded ad, refills each slot after its ad
 * is taken, and reports each request, success and failure. Slots enter through addAd into two
 * parallel lists at the same index. buildLoaders then gives each slot a loader whose callbacks are
 * bound to that index, and starts loading every slot. onAdLoaded writes into loadableAds and
 * copies the slot into allAds, which takeLatestLoaded and hasLoadedAd read, while refreshExpired
 * and the failure callback request reloads through requestAtIndex.
 */
package ads2

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.lib.data.NativeAdInfo
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.ad.logConstEvent
import org.json.JSONObject
import java.util.UUID
import appcontext.AppContextHolder
import apperror.ErrorInfo as AppErrorEvent

object AdManager {
    /**
     * Slots that loader callbacks write into. After a take, the slot here is a fresh object while
     * allAds still points at the taken one.
     */
    private val loadableAds = mutableListOf<NativeAdInfo>()
    /**
     * Slots as last published by onAdLoaded, which is where readers pick ads. Both lists grow
     * together in addAd, so an index names the same slot in each.
     */
    private val allAds = mutableListOf<NativeAdInfo>()

    /**
     * A single click receiver: setting a new one replaces the old, and null leaves clicks
     * unforwarded.
     */
    private var listener: OnAdClickListener? = null

    interface OnAdClickListener{
        fun onClick()
    }

    // The player page registers itself under this name.
    interface Listener : OnAdClickListener

    fun setListener(l: OnAdClickListener?){
        listener = l
    }

    fun getListener(): OnAdClickListener?{
        return listener
    }

    /**
     * Every message goes under one tag with a "Native: " prefix.
     */
    fun log(msg: String?){
        XlogUtils.logWithTag("AdHelper", "Native: $msg")
    }

    /**
     * Returns the live list rather than a copy, so callers see slots swapped by later takes.
     */
    fun getLoadableAds(): List<NativeAdInfo>{
        return loadableAds
    }

    /**
     * Returns the newest loaded ad, or null when no slot holds an ad with a positive load time.
     * Example: slots with ads and load times 0, 500 and 200 give index 1 with maxTime 500.
     */
    fun takeLatestLoaded(): NativeAdInfo? {
        if (allAds.isEmpty()) {
            return null
        }

        var index = 0
        var maxTime = 0L

        // The strict > keeps the earliest slot when load times are equal. A slot with no ad or a
        // loadTime of 0 (an ad already taken) never wins, so if nothing is loaded, maxTime stays 0
        // and the check below returns null.
        for (i in allAds.indices) {
            if (allAds[i].nativeAd != null && (allAds[i].loadTime ?: 0L) > maxTime) {
                maxTime = allAds[i].loadTime ?: 0L
                index = i
            }
        }

        if (index >= allAds.size){
            return null
        }

        if (maxTime > 0L) {
            val loadedAd = allAds[index]
            // Zeroing loadTime makes hasLoadedAd and later takes skip this ad, and makes isExpired
            // treat it as expired.
            loadedAd.loadTime = 0L

            // Replace the slot with a fresh copy so the taken ad is not handed out again
            loadableAds[index] = NativeAdInfo(
                loadedAd.adId,
                loadedAd.adLoader,
                loadedAd.layerId,
                loadedAd.layerName,
                loadedAd.groupId,
                loadedAd.groupName,
                null,
                0L,
                false,
                true,
                loadedAd.requestType,
                loadedAd.adCycleId ?: "",
                0.0
            )

            // Only the loadableAds slot is swapped. allAds keeps the taken ad until the reload
            // lands, so onAdLoaded can still inspect it; its cleared loadTime keeps it from being
            // taken again. State 1 marks a refill after a take.
            requestAtIndex(index, 1)
            // The reload runs asynchronously, so the caller gets this ad before the slot is
            // refilled.
            return loadedAd
        }

        return null
    }


    /**
     * Requests a reload with state 2 for each slot that has no ad or an ad at least an hour old.
     * Slots already mid-request are skipped inside requestAd.
     */
    fun refreshExpired() {
        if (allAds.isEmpty()) {
            return
        }

        for (i in allAds.indices) {
            if (allAds[i].nativeAd != null) {
                if (isExpired(allAds[i])) {
                    requestAtIndex(i, 2)
                }
            } else {
                requestAtIndex(i, 2)
            }
        }
    }

    fun requestAtIndex(index: Int, state: Int) {
        requestAd(index, state)
    }

    /**
     * Starts a load on every slot that is not already requesting, and gives each request a new
     * cycle id so its success or failure events can be matched to it. requestType and the id are
     * set even when the slot has no loader, and in that case nothing loads.
     */
    fun loadAll(state: Int) {
        if (loadableAds.isEmpty()) {
            return
        }

        for (i in loadableAds.indices) {
            val ad = loadableAds[i]
            // isRequesting stays true until onAdLoaded or onAdFailedToLoad clears it, which keeps
            // a slot from having two loads in flight.
            if (!ad.isRequesting) {
                log("start load $i")
                ad.requestType = state
                ad.adCycleId = UUID.randomUUID().toString()
                if (ad.adLoader != null) {
                    ad.isRequesting = true
                    ad.adLoader?.loadAd(buildRequest())

                    SensorLog.instance.logMaxAdRequestRevenue(
                        "Native",
                        ad.groupId ?: "",
                        ad.groupName ?: "",
                        ad.layerId ?: "",
                        ad.layerName ?: "",
                        "lowvip_native",
                        ad.adRevenue?.toDouble() ?: 0.0,
                        ad.adId ?: "",
                        "Google AdMob",
                        ad.adCycleId ?: "",
                        ad.requestType.toString()
                    )
                }
            }
        }
    }

    /**
     * Follows the same flow as loadAll for a single slot. An index past the end of the list is
     * ignored without error.
     */
    fun requestAd(index: Int, state: Int) {
        if (index < loadableAds.size) {
            val ad = loadableAds[index]
            if (!ad.isRequesting) {
                log("start load $index")
                ad.requestType = state
                ad.adCycleId = UUID.randomUUID().toString()
                if (ad.adLoader != null) {
                    ad.isRequesting = true
                    ad.adLoader?.loadAd(buildRequest())

                    SensorLog.instance.logMaxAdRequestRevenue(
                        "Native",
                        ad.groupId ?: "",
                        ad.groupName ?: "",
                        ad.layerId ?: "",
                        ad.layerName ?: "",
                        "lowvip_native",
                        ad.adRevenue?.toDouble() ?: 0.0,
                        ad.adId ?: "",
                        "Google AdMob",
                        ad.adCycleId ?: "",
                        ad.requestType.toString()
                    )
                }
            }
        }
    }

    // Expired when nothing is loaded or the loaded ad is at least one hour old
    fun isExpired(ad: NativeAdInfo?): Boolean {
        // Example: an ad loaded at time t counts as expired once the clock reaches t + 3,600,000
        // ms. A taken ad has loadTime 0, so it always counts as expired.
        return ad?.nativeAd == null || System.currentTimeMillis() - (ad?.loadTime
            ?: 0L) >= 60 * 60 * 1000
    }

    /**
     * Uses the same test as the scan in takeLatestLoaded, so true here means a take would return
     * an ad.
     */
    fun hasLoadedAd(): Boolean {
        if (allAds.isEmpty()) {
            return false
        }
        for (i in allAds.indices) {
            if (allAds[i].nativeAd != null && (allAds[i].loadTime ?: 0L) > 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Must run after the slots are added through addAd, since only existing slots get loaders. It
     * ends by loading every slot with state 0.
     */
    fun buildLoaders() {
        if (loadableAds.isEmpty()) {
            return
        }

        for (i in loadableAds.indices) {
            if (loadableAds[i].adId?.isNotEmpty() == true) {
                // Each loader captures its index i, so its callbacks write into whatever object
                // sits at that index in loadableAds when they fire.
                val adLoaderBuilder = AdLoader.Builder(
                    AppContextHolder.getContext(),
                    loadableAds[i].adId ?: ""
                )
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setMediaAspectRatio(3)
                            .setVideoOptions(
                                VideoOptions.Builder()
                                    .setStartMuted(false)
                                    .setCustomControlsRequested(true)
                                    .build()
                            )
                            .build()
                    )
                    .forNativeAd { nativeAd: NativeAd ->
                        onAdLoaded(i, nativeAd)
                    }
                    .withAdListener(object : AdListener() {
                        // Reads loadableAds[i] when the callback fires, so after a take the events
                        // carry the fresh copy's ids and requestType.
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            log("onAdFailedToLoad position:$i error:${error.responseInfo} message:${error.message}")
                            SensorLog.instance.logConstEvent(
                                "Native",
                                loadableAds[i].groupId ?: "",
                                loadableAds[i].groupName ?: "",
                                loadableAds[i].layerId ?: "",
                                loadableAds[i].layerName ?: "",
                                "lowvip_native",
                                loadableAds[i].adRevenue?.toDouble() ?: 0.0,
                                loadableAds[i].adId ?: "",
                                "Google AdMob",
                                loadableAds[i].adCycleId ?: "",
                                loadableAds[i].requestType.toString()
                            )

                            SensorLog.instance.trackAppError(
                                AppErrorEvent().apply {
                                    errorType = "广告填充错误"
                                    errorCode = error.code.toString()
                                    errorDetail = error.message
                                    params = JSONObject().apply {
                                        put("maxad_adUnitIdentifier", loadableAds[i].adId ?: "")
                                        put("maxad_adtype", "Native")
                                        put("request_type", loadableAds[i].requestType.toString())
                                        put("maxad_networkName", "Google AdMob")
                                    }.toString()
                                },
                                false
                            )

                            // isRequesting must be cleared before the retry, or requestAd would
                            // skip the slot.
                            loadableAds[i].isRequesting = false
                            // isRetry alternates across failures. onAdLoaded sets it to true, so
                            // the first failure retries with state 3 and flips it to false. A
                            // second failure in a row then gives up and flips it back, so the
                            // failure after that retries again.
                            if (loadableAds[i].isRetry) {
                                requestAtIndex(i, 3)
                            }

                            loadableAds[i].isRetry = !loadableAds[i].isRetry
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            // Clicks on any slot's ad go to the one registered listener, if there
                            // is one.
                            getListener()?.onClick()
                        }
                    })

                loadableAds[i].adLoader = adLoaderBuilder.build()
            }
        }

        loadAll(0)
    }


    /**
     * Builds a plain request with no extras, and a new one is built for every load.
     */
    fun buildRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Slots with a null or empty adId are dropped, so every slot reaching buildLoaders has an id.
     */
    fun addAd(ad: NativeAdInfo){
        if (ad.adId?.isNotEmpty() == true) {
            // Adding the same object to both lists keeps them aligned until a take swaps the
            // loadableAds slot.
            loadableAds.add(ad)
            allAds.add(ad)
        }
    }


    /**
     * Runs from the loader callback for slot index. The new ad is stored on the loadableAds
     * object, which is then published to allAds.
     */
    fun onAdLoaded(index: Int, nativeAd: NativeAd) {
        XlogUtils.logMessage("onAdSuccessToLoad position:$index")
        loadableAds[index].apply {
            this.nativeAd = nativeAd
            loadTime = System.currentTimeMillis()
            isRetry = true
            isRequesting = false

            // When a take swapped the slot, allAds[index] is still the taken ad at this point. It
            // is destroyed only if canDestroy was already set and it has been displayed; otherwise
            // only canDestroy is set on it.
            if (allAds[index].canDestroy && allAds[index].isDisplayed) {
                log("onDetachedFromWindow destroy")
                allAds[index].nativeAd?.destroy()
            } else {
                log("onDetachedFromWindow can destroy")
                allAds[index].canDestroy = true
            }

            // Publishing to allAds makes the new ad visible to takeLatestLoaded and hasLoadedAd.
            allAds[index] = this
        }

        SensorLog.instance.maxadLoadingSuccess(
            "Native",
            loadableAds[index].groupId ?: "",
            loadableAds[index].groupName ?: "",
            loadableAds[index].layerId ?: "",
            loadableAds[index].layerName ?: "",
            "lowvip_native",
            loadableAds[index].adRevenue?.toDouble() ?: 0.0,
            loadableAds[index].adId ?: "",
            "Google AdMob",
            loadableAds[index].adCycleId ?: "",
            loadableAds[index].requestType.toString()
        )
    }
}
