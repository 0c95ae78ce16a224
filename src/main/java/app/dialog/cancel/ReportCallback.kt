/*
 * Declares two report hooks that take the same nullable index, type and content parameters.
 */
package app.dialog.cancel

interface ReportCallback {

    fun onReport(selectedIndex: Int?, elementType: String?, elementContent: String?)
    fun onReportExtra(selectedIndex: Int?, elementType: String?, elementContent: String?)
}
