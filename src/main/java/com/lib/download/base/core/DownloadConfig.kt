package com.lib.download.base.core

/** The settings a download task runs with (queue, task store, headers, http client). */
typealias DownloadConfig = DownloadContext
