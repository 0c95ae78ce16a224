/*
 * Turns the app's store and ad events into Facebook AppEventsLogger calls. Almost every method
 * builds its parameters with content() (content type, id, USD) and sends through log(). log() gets
 * a logger only once AppContextHolder is initialized and drops the event otherwise. Any exception
 * goes to XlogUtils instead of the caller. Several methods send the same event name: logSubscribe,
 * logSubscriptionPurchase and logRecoverSubscription all send "Subscribe". The lifecycle hooks
 * flush the queued events on pause, page exit and background.
 */
package com.obvenor.drama.utils

import android.os.Bundle
import appcontext.AppContextHolder
import com.facebook.appevents.AppEventsLogger
import com.lib.log.XlogUtils
import java.math.BigDecimal
import java.util.Currency

/**
 * Facebook app events of the store funnel (content view, add to cart, checkout, purchase,
 * subscription) and of ad revenue, in USD. The content is the book (content type and id).
 */
object FBEventUtils {

    private const val CURRENCY = "USD"

    /**
     * Creates a new logger on each call. Before the app context exists it returns null, and each
     * event or flush is then skipped.
     */
    private fun logger(): AppEventsLogger? =
        if (AppContextHolder.isInitialized()) AppEventsLogger.newLogger(AppContextHolder.getContext()) else null

    private fun content(type: String?, id: String?): Bundle = Bundle().apply {
        // A null type or id is sent as an empty string rather than left out.
        putString("fb_content_type", type ?: "")
        putString("fb_content_id", id ?: "")
        putString("fb_currency", CURRENCY)
    }

    private fun log(event: String, value: Double?, params: Bundle?) {
        try {
            val logger = logger() ?: return
            // With a value, the event carries it as its value to sum; without one, only the
            // parameters are sent.
            if (value != null) logger.logEvent(event, value, params) else logger.logEvent(event, params)
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    @JvmStatic
    fun logViewContent(type: String?, id: String?, price: Double? = null) =
        log("fb_mobile_content_view", price, content(type, id))

    @JvmStatic
    fun track(type: String?, id: String?) = logViewContent(type, id)

    @JvmStatic
    fun logAddToCart(type: String?, id: String?, price: Double?) =
        log("fb_mobile_add_to_cart", price, content(type, id))

    @JvmStatic
    fun logInitiate(type: String?, id: String?) =
        log("fb_mobile_initiated_checkout", null, content(type, id))

    @JvmStatic
    fun logSubscribe(type: String?, id: String?, price: Double?) =
        log("Subscribe", price, content(type, id))

    @JvmStatic
    fun logSubscriptionPurchase(type: String?, id: String?, price: Double?) =
        log("Subscribe", price, content(type, id))

    /**
     * Same event name as a subscription, marked apart by the extra recover=1 parameter.
     */
    @JvmStatic
    fun logRecoverSubscription(type: String?, id: String?, price: Double?) =
        log("Subscribe", price, content(type, id).apply { putString("recover", "1") })

    @JvmStatic
    fun logPurchase(type: String?, id: String?, price: Double?) {
        try {
            // A null price is logged as a purchase of 0 USD. BigDecimal.valueOf goes through the
            // double's shortest decimal text, so 4.99 stays 4.99.
            logger()?.logPurchase(BigDecimal.valueOf(price ?: 0.0), Currency.getInstance(CURRENCY), content(type, id))
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    /** Ad revenue of one impression, in USD. */
    @JvmStatic
    fun logAdRevenue(revenue: Double?) =
        log("AdImpression", revenue ?: 0.0, Bundle().apply { putString("fb_currency", CURRENCY) })

    @JvmStatic
    fun logRevenue(revenue: Double?) = logAdRevenue(revenue)

    /**
     * These two names and the two below send the same two events, with no value or parameters.
     */
    @JvmStatic fun logReportSubEx() = log("report_sub_ex", null, null)
    @JvmStatic fun logReportUnSub() = log("report_unsub", null, null)
    @JvmStatic fun reportSubscribed() = log("report_sub_ex", null, null)
    @JvmStatic fun reportUnsubscribed() = log("report_unsub", null, null)

    /** Sends the events still queued. */
    @JvmStatic
    fun sendPendingEvents() {
        try {
            logger()?.flush()
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    // app and page visibility: the queued events go out when the user leaves
    @JvmStatic fun onResume() {}
    @JvmStatic fun logResume() {}
    @JvmStatic fun reportForeground(coldStart: Boolean) {}
    /**
     * Pausing, leaving a page and going to the background each flush the queue; the resume and
     * foreground hooks above do nothing.
     */
    @JvmStatic fun onPause() = sendPendingEvents()
    @JvmStatic fun reportPageExit() = sendPendingEvents()
    @JvmStatic fun reportBackground() = sendPendingEvents()
}
