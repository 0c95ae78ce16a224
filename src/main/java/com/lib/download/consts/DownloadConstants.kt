package com.lib.download.consts

/** Fixed values of the web pages the app opens. */
object DownloadConstants {
    /** The cookie domain used when a page's URL gives none (the app's web host, as in ApiConfig). */
    const val DEFAULT_DOMAIN = ".host.example"
}
