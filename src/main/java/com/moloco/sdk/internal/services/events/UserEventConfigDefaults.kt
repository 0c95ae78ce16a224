package com.moloco.sdk.internal.services.events

/**
 * Defaults of the user event config before the SDK init response sets it: reporting and tracking
 * off, no app state URLs.
 */
internal object UserEventConfigDefaults {
    fun defaultUserEventConfig(): UserEventConfig = UserEventConfig(
        eventReportingEnabled = false,
        userTrackingEnabled = false,
        appForegroundUrl = "",
        appBackgroundUrl = "",
    )
}
