/*
 * Holds a reporting flag plus three mutable lists of integer intervals.
 */
package com.obvenor.drama.model

data class FbReportEvent(
    var reportFacebook:Boolean,
    var appStartupIntervals:MutableList<Int>,
    var onlineTimeIntervals:MutableList<Int>,
    var onlineViewIntervals:MutableList<Int>
)
