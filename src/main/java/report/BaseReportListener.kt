package report

/**
 * Asked to report how long the page took to open.
 */
interface BaseReportListener {
    fun pageOpenDuration()
}
