/*
 * Keeps the current user event configuration in one replaceable field. The four getters each read
 * one value from it, and setEventConfig swaps in a new UserEventConfig built from its arguments.
 * Until the first set, the getters return whatever UserEventConfigDefaults supplies.
 */
package com.moloco.sdk.internal.services.events

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventConfigService

internal class UserEventConfigServiceImpl : UserEventConfigService {
    /**
     * Holds the defaults until setEventConfig is first called.
     */
    private var userEventConfig = UserEventConfigDefaults.defaultUserEventConfig()

    override fun getAppBackgroundUrl(): String {
        return userEventConfig.appBackgroundUrl
    }

    override fun isUserTrackingEnabled(): Boolean {
        return userEventConfig.userTrackingEnabled
    }

    override fun isEventReportingEnabled(): Boolean {
        return userEventConfig.eventReportingEnabled
    }

    override fun getAppForegroundUrl(): String {
        return userEventConfig.appForegroundUrl
    }

    override fun setEventConfig(
        isEventReportingEnabled: Boolean,
        isUserTrackingEnabled: Boolean,
        appForegroundUrl: String,
        appBackgroundUrl: String,
    ) {
        // Replaces the whole object at once, so after this call every getter reflects the same
        // setEventConfig call.
        userEventConfig =
            UserEventConfig(
                eventReportingEnabled = isEventReportingEnabled,
                userTrackingEnabled = isUserTrackingEnabled,
                appForegroundUrl = appForegroundUrl,
                appBackgroundUrl = appBackgroundUrl,
            )
    }
}
