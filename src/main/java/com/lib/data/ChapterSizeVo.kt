/*
 * Pairs a quality value with a size; both default to zero.
 */
package com.lib.data

data class ChapterSizeVo(
    var quality: Int = 0,
    var size: Long  = 0L,

)
