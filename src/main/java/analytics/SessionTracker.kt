package analytics

/** The analytics session as the trackers report it (see AnalyticsState). */
object SessionTracker {
    @JvmStatic
    val sessionId: String
        get() = AnalyticsState.sessionId

    @JvmStatic
    fun sessionStartTime(): Long = AnalyticsState.sessionStartTime
}
