/*
 * Sends analytics events to Firebase and builds the ad impression event for either ad SDK.
 * logTagEvent, track and sendEvent forward to logEvent, and report forwards to trackMaxImpression,
 * so every path ends in one Firebase call. Impressions go through logImpression, which drops the
 * event when the context holder is not initialized.
 */
package app.util3

import android.content.Context
import android.os.Bundle
import appcontext.AppContextHolder
import com.applovin.mediation.MaxAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.lib.log.XlogUtils

/**
 * App events for Firebase Analytics: named events with their bundle, and the ad impressions with
 * their revenue ("ad_impression", USD).
 */
object AdImpressionTracker {

    @JvmStatic
    fun current(): AdImpressionTracker = this

    @JvmStatic
    fun logEvent(context: Context, name: String, params: Bundle?) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, params)
        } catch (e: Exception) {
            // An exception from Firebase is logged here and not rethrown, so a failed event does
            // not interrupt the caller.
            XlogUtils.logException(e)
        }
    }

    @JvmStatic
    fun logTagEvent(context: Context, name: String, params: Bundle?) = logEvent(context, name, params)

    @JvmStatic
    fun track(context: Context, name: String, params: Bundle?) = logEvent(context, name, params)

    fun sendEvent(context: Context, name: String, params: Bundle?) = logEvent(context, name, params)

    /** An AppLovin MAX impression. */
    @JvmStatic
    fun trackMaxImpression(ad: MaxAd) {
        // A null network name or ad unit id from MAX becomes an empty string before it goes into
        // the bundle.
        logImpression("appLovin", ad.networkName ?: "", ad.adUnitId ?: "", ad.revenue)
    }

    @JvmStatic
    fun report(ad: MaxAd) = trackMaxImpression(ad)

    /** An AdMob impression of [adUnitId] served by [networkName], worth [revenue] USD. */
    @JvmStatic
    fun trackImpression(networkName: String, adUnitId: String, revenue: Double) {
        logImpression("admob", networkName, adUnitId, revenue)
    }

    private fun logImpression(platform: String, source: String, adUnitId: String, revenue: Double) {
        // With no initialized context there is nothing to hand to Firebase, so the impression is
        // skipped.
        if (!AppContextHolder.isInitialized()) return
        val params = Bundle().apply {
            putString("ad_platform", platform)
            putString("ad_source", source)
            putString("ad_unit_name", adUnitId)
            putString("currency", "USD")
            putDouble("value", revenue)
        }
        // The revenue is sent as the event's value with the currency set to USD.
        logEvent(AppContextHolder.getContext(), "ad_impression", params)
    }
}
