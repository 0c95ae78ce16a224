/*
 * Holds the download file location, a Range header and a default config.
 */
package com.lib.download.base.core

import appcontext.AppContextHolder

/**
 * 下载配置
 */
object DownloadSettings {
    /**
     * Read once when the object first loads, so AppContextHolder.context must be set before that.
     */
    val filesDir: String = AppContextHolder.context.filesDir.path

    /**
     * "bytes=0-" asks for the whole body, from byte 0 to the end.
     */
    val rangeHeaders = mapOf("Range" to "bytes=0-")

    val defaultConfig = DownloadConfig()
}
