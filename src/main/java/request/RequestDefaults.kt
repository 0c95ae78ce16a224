package request

import com.lib.download.base.core.DownloadSettings
import app.download.util.DownloadUtils

/**
 * Defaults a download task falls back to: the range header of the file request, and the app's
 * download directory when the request names none.
 */
object RequestDefaults {
    fun getRangeHeaders(): Map<String, String> = DownloadSettings.rangeHeaders

    fun defaultConfig(): String = DownloadUtils.getDownloadDir()
}
