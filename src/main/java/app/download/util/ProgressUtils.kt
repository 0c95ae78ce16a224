package app.download.util

import com.lib.data.download.Progress
import com.lib.download.base.utils.percentOf

fun Progress.percent(): Double {
    // Chunked transfers always report 0.0 rather than a real percentage.
    return if (isChunked) {
        // chunked : total size unknown, can't get progress
        0.0
    } else {
        downloadSize.percentOf(totalSize)
    }
}
