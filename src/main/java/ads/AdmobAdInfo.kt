/*
 * Wraps an AdMob AdView as AdInfo. The size is fixed when the object is built, and revenue is
 * pushed in through setRevenue. DSP id, DSP name and revenue precision always come back empty.
 */
package ads

import com.google.android.gms.ads.AdView
import util.ValueReader

class AdmobAdInfo(val adView: AdView) : AdInfo {
    // Size is captured once, when the info object is created
    val sizeText: String

    init {
        // If adSize is null, both values print as "null", giving "null * null". Height is written
        // before width.
        val height = adView.adSize?.height
        val width = adView.adSize?.width
        sizeText = "$height * $width"
    }

    override fun getSize(): String {
        return sizeText
    }

    override fun getDspId(): String {
        return ""
    }

    override fun getDspName(): String {
        return ""
    }

    override fun getPlatform(): String {
        return "admob"
    }

    override fun getNetworkName(): String {
        // Returns an empty string while the response or the loaded adapter info is still null.
        return this.adView.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
    }

    override fun getRevenuePrecision(): String {
        return ""
    }

    @JvmField
    var revenue: Double = 0.0

    fun setRevenue(r: Double) {
        this.revenue = r
    }

    override fun getRevenue(): String {
        // Stays at 0.0 until setRevenue is called, so unpaid or unreported ads read as zero.
        return ValueReader.toText(revenue)
    }
}
