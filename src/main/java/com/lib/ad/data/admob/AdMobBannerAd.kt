/*
 * Loads one AdMob banner and reports the outcome as a flow that emits a single AdResult and then
 * closes. The AdView's listener drives everything: failures schedule delayed reloads until a cap,
 * and success or a final failure sends the result and closes the channel. A paid-event listener
 * records revenue, and a lifecycle observer pauses, resumes and destroys the view independently of
 * the flow's collector.
 */
package com.lib.ad.data.admob

import ads.AdmobAdInfo as AdViewInfo
import app.ads2.AdSize as AdSize2
import banner.BannerAd as AdLoader
import com.lib.ad.domain.model.AdConfig
import com.lib.ad.domain.model.AdResult
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.lib.ad.presentation.tracker.AdSensorLog
import com.lib.log.XlogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import appcontext.AppContextHolder

class AdMobBannerAd : AdLoader {
    override fun loadBanner(
        context: Context, adConfig: AdConfig, adSize: AdSize2, lifecycleOwner: LifecycleOwner
    ): Flow<AdResult<View>> {
        return callbackFlow {
            // Set only in onAdLoaded; it blocks retries scheduled by any failure that arrives
            // after a successful load.
            var loadSuccess = false
            // Pre-incremented in the retry log, so it counts 1 through 10; an 11th failure takes
            // the error branch.
            var reloadCount = 0
            // Built once and reused for the first load and every retry.
            val adRequest = AdRequest.Builder().build()
            val adViewInner = AdView(AppContextHolder.getContext()).apply {
                adUnitId = adConfig.adUnitId
                setAdSize(AdSize.BANNER)
            }
            val adViewInfo = AdViewInfo(adViewInner)
            adViewInner.adListener = object : AdListener() {
                override fun onAdClicked() {
                    XlogUtils.info("AdMobBannerAd", "onAdClicked: $adConfig")
                    AdSensorLog.trackInternalClick(adConfig, adViewInfo)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    XlogUtils.error("AdMobBannerAd", "onAdFailedToLoad: $error")
                    AdSensorLog.trackLoadingFailed(adConfig, adViewInfo, error.code, error.message)
                    // Retry up to 10 times, 15 seconds apart, as long as no ad has loaded yet.
                    if (!loadSuccess && reloadCount < 10) {
                        XlogUtils.info("AdMobBannerAd", "准备在15秒后重试，当前重试次数: ${++reloadCount}")
                        // Runs in the callbackFlow's scope, so the 15-second wait suspends a
                        // coroutine instead of the ad listener's callback.
                        launch {
                            delay(15000)
                            AdSensorLog.trackRequest(adConfig)
                            adViewInner.loadAd(adRequest)
                        }
                    } else {
                        // At most 11 load attempts happen before this, the first plus 10 retries.
                        trySend(AdResult.Error(error.message))
                        close()
                    }
                }

                override fun onAdLoaded() {
                    loadSuccess = true
                    XlogUtils.info("AdMobBannerAd", "onAdLoaded: $adConfig")
                    AdSensorLog.trackLoadingSuccess(adConfig, adViewInfo)
                    // The loaded view itself is emitted, and the collector is expected to attach
                    // it to a layout.
                    trySend(AdResult.Success(adViewInner))
                    close()
                }
            }
            adViewInner.onPaidEventListener = OnPaidEventListener { value: AdValue ->
                XlogUtils.info("AdMobBannerAd", "onPaidEvent: $value")
                AdSensorLog.trackShow(adConfig, adViewInfo)
                // valueMicros is in millionths of the currency unit, so 25000 becomes 0.025.
                adViewInfo.setRevenue(value.valueMicros.toDouble() / 1000000)
            }
            // This observer is never removed when the flow closes, only on destroy, so the owner's
            // lifecycle governs teardown.
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    XlogUtils.info("AdMobBannerAd", "onDestroy: $adConfig")
                    (adViewInner.parent as? ViewGroup)?.removeView(adViewInner)
                    lifecycleOwner.lifecycle.removeObserver(this)
                    adViewInner.destroy()
                }

                override fun onPause(owner: LifecycleOwner) {
                    XlogUtils.info("AdMobBannerAd", "onPause: $adConfig")
                    adViewInner.pause()
                }

                override fun onResume(owner: LifecycleOwner) {
                    XlogUtils.info("AdMobBannerAd", "onResume: $adConfig")
                    adViewInner.resume()
                }
            })
            XlogUtils.info("AdMobBannerAd", "loadBanner: $adConfig")
            AdSensorLog.trackRequest(adConfig)
            adViewInner.loadAd(adRequest)
            // Suspends until onAdLoaded or the final failure calls close(). No cleanup block is
            // given, so cancelling collection leaves the view alive.
            awaitClose()
        }
    }

    companion object
}
