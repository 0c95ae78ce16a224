/*
 * Picks the banner loader for the stored platform type, copies the request's fields into an
 * AdConfig and returns that loader's flow. windId becomes the ad unit id and position the
 * placement.
 */
package bannermanager

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ads2.AdSize
import banner.BannerAd
import com.lib.ad.domain.model.AdConfig
import com.lib.ad.domain.model.AdProvider
import com.lib.ad.domain.model.AdRequest
import com.lib.ad.domain.model.AdResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import storage.MMKVUtils

/**
 * Loads a banner from the network the ad setup names: platform type 2 is AdMob, any other value
 * AppLovin, the same rule the rewarded ads follow.
 */
class BannerAdManager(private val bannerAds: Map<AdProvider, BannerAd>) {

    fun execute(context: Context, adRequest: AdRequest, adSize: AdSize, lifecycleOwner: LifecycleOwner): Flow<AdResult<View>> {
        // The platform type is read on each call, so a change takes effect on the next banner; for
        // example, 2 gives AdMob and 0 or 1 give AppLovin.
        val provider = if (MMKVUtils.getPlatformType() == 2) AdProvider.ADMOB else AdProvider.APPLOVIN
        // With no loader registered for the chosen network, the caller gets one Error result
        // instead of an exception.
        val bannerAd = bannerAds[provider] ?: return flowOf(AdResult.Error("no banner loader for $provider"))
        val adConfig = AdConfig(
            adUnitId = adRequest.windId,
            adType = adRequest.adType,
            adPlacement = adRequest.position,
            layerId = adRequest.layerId,
            layerName = adRequest.layerName,
            groupId = adRequest.groupId,
            groupName = adRequest.groupName,
            bookId = adRequest.bookId,
            bookName = adRequest.bookName,
        )
        return bannerAd.loadBanner(context, adConfig, adSize, lifecycleOwner)
    }
}
