/*
 * Two mutable flags, isShowPaused and inProgress, both false by default; data class equality
 * compares both.
 */
package app.download2

data class DownloadGoingManagerModel(
    var isShowPaused:Boolean = false,
    var inProgress:Boolean = false
)
