/*
 * Wraps an AppLovin MAX banner and reads every ad field from the MaxAd set through setMaxAd. Until
 * that call, the text getters return empty strings, getRevenue returns "0.0" and getSize returns
 * "null * null".
 */
package ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView

class MaxAdInfo(val adView: MaxAdView) : AdInfo {
    override fun getSize(): String {
        val height = maxAd?.size?.height
        val width = maxAd?.size?.width
        return "$height * $width"
    }

    override fun getDspId(): String {
        return maxAd?.dspId ?: ""
    }

    override fun getDspName(): String {
        return maxAd?.dspName ?: ""
    }

    override fun getPlatform(): String {
        return "max"
    }

    override fun getNetworkName(): String {
        return maxAd?.networkName ?: ""
    }

    override fun getRevenuePrecision(): String {
        return maxAd?.revenuePrecision ?: ""
    }

    @JvmField
    var maxAd: MaxAd? = null

    fun setMaxAd(maxAd: MaxAd?) {
        this.maxAd = maxAd
    }

    override fun getRevenue(): String {
        // Uses plain Double.toString, unlike the AdMob path, which formats through ValueReader. So
        // the two platforms may print the same revenue differently.
        return (maxAd?.revenue ?: 0.0).toString()
    }
}
