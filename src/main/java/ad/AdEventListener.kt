/*
 * Declares callbacks, generic over the ad type, that report an ad's lifecycle from loading through
 * display, interaction, closing and expiry, with nullable error, privacy-sheet and event payloads
 * passed alongside the ad.
 */
package ad

import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.rendering.model.EventType as ppo_2
import ads.rendering.params.ErrorMessage as tyu_2

interface AdEventListener<Ad> {
    fun onPrivacySheetRequested(ad: Ad, params: PrivacySheetParams?)

    fun onShowFailed(ad: Ad, errorMessage: tyu_2?)

    fun onAdShown(ad: Ad)

    fun onAdClicked(ad: Ad)

    fun onAdClosed(ad: Ad)

    fun onAdExpired(ad: Ad)

    fun onAdLoaded(ad: Ad)

    fun onLoadFailed(ad: Ad, error: tyu_2?)

    fun onAdImpression(ad: Ad)

    fun onAdRewarded(ad: Ad)

    fun onAdEvent(
        ad: Ad,
        event: ppo_2?
    )
}
