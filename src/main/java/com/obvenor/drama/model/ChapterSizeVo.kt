/*
 * Pairs a quality level with a size; both default to zero.
 */
package com.obvenor.drama.model

data class ChapterSizeVo(
    var quality: Int = 0,
    var size: Long = 0
)
