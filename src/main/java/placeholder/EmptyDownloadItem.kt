package placeholder

/** The list row shown in place of downloads when there are none; visible says whether it shows. */
data class EmptyDownloadItem(val visible: Boolean = true)
