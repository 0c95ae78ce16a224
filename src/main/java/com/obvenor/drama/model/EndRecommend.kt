/*
 * Holds an optional book, countdown, play button text and play content together.
 */
package com.obvenor.drama.model

data class EndRecommend(
    var bookInfo: BookInfo?,
    var countdown: Int?,
    var playButtonText: String?,
    var playContent: String?
)
