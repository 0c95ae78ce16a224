package app.ads2

import ads.rendering.params.ErrorMessage

interface AdFormListener{
    fun onAdLoaded(element: AdElement)
    fun onAdError(element: AdElement, throwable: ErrorMessage)
    fun onAdClicked(element: AdElement, trackingParams: ErrorMessage)
    fun onAdImpression(element: AdElement, trackingParams: ErrorMessage)
    fun onAdDismissed(element: AdElement)
}
