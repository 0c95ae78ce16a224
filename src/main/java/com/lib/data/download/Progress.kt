/*
 * Mutable holder for a transfer's byte counts, speed and failure reason.
 */
package com.lib.data.download

class Progress(
    var downloadSize: Long = 0,
    var totalSize: Long = 0,
    var speed: Float = 0f,
    var isChunked: Boolean = false,
    var failureReason: String? = "",
)
