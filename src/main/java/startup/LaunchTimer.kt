package startup

/**
 * Cold start time up to the first trailer play: coldStartTime is 0 until it is measured and -1
 * once it has been reported.
 */
object LaunchTimer {
    @JvmStatic
    var coldStartTime: Long = 0L

    /** Wall-clock time the process started at. */
    @JvmStatic
    fun getStartedAt(): Long = StartupTimer.startMark()
}
