// Stand-in for Moloco's UserEventConfigService: the event and tracking switches and the two app
// state URLs the bundled UserEventConfigServiceImpl serves.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

interface UserEventConfigService {
    fun getAppBackgroundUrl(): String
    fun isUserTrackingEnabled(): Boolean
    fun isEventReportingEnabled(): Boolean
    fun getAppForegroundUrl(): String
    fun setEventConfig(
        isEventReportingEnabled: Boolean,
        isUserTrackingEnabled: Boolean,
        appForegroundUrl: String,
        appBackgroundUrl: String,
    )
}
