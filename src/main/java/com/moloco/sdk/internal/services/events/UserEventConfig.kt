package com.moloco.sdk.internal.services.events

/**
 * UserEventConfig is used to determine if the user tracking and event reporting is enabled.
 */
internal data class UserEventConfig(
    val eventReportingEnabled: Boolean,
    val userTrackingEnabled: Boolean,
    val appForegroundUrl: String,
    val appBackgroundUrl: String,
)
