/*
 * Sends analytics events for the login flow. Each function packs its arguments into a string-keyed
 * map, turns it into JSON with JsonMapper, and passes it to the tracking service under a fixed
 * event name. The service is looked up through ServiceRouter once, on first use. If that lookup
 * yields null, events are dropped without error.
 */
package com.obvenor.drama.log

import router.ServiceRouter
import track.TrackService
import util.JsonMapper

object DramaBoxLog {
    val trackProvider: TrackService? by lazy { ServiceRouter.getService(TrackService::class.java) }

        fun reportLoginMethod(
            method: String,
            result: String,
            is_vip: Boolean,
            currency_coins: Int,
            currency_bonus: Int,
            is_change_uid: Boolean,
            error_detail: String,
        ) {
            // The map keys are the property names sent with the event, so renaming one changes the
            // reported data.
            val props = HashMap<String, Any>()
            props["is_vip"] = is_vip
            props["currency_coins"] = currency_coins
            props["currency_bonus"] = currency_bonus
            props["method"] = method
            props["result"] = result
            props["is_change_uid"] = is_change_uid
            props["error_detail"] = error_detail
            trackProvider?.logEvent("loginMethod", JsonMapper.toJson(props))
    }

        fun logLoginClick(
            isVip: Boolean, currency_coins: Int,currency_bonus: Int
        ) {
            val props = HashMap<String, Any>()
            props["is_vip"] = isVip
            props["currency_coins"] = currency_coins
            props["currency_bonus"] = currency_bonus
            trackProvider?.logEvent("loginClick", JsonMapper.toJson(props))
        }

}
