package com.lib.data

/**
 * No field is nullable or defaulted; each interval list must be supplied, even when empty.
 */
data class FbReportEvent(
    var reportFacebook: Boolean,
    // 上报facebook appStartupIntervals
    var appStartupIntervals: List<Int>,
    // 上报facebook onlineTimeIntervals
    var onlineTimeIntervals: List<Int>,
    // 上报facebook onlineViewIntervals
    var onlineViewIntervals: List<Int>,
)
