/*
 * Holds one chapter's data in mutable properties with defaults, so any subset can be set at
 * construction.
 */
package com.obvenor.drama.model

data class ChapterVo(
    var cdnList: List<CdnBean>? = emptyList(),
    var chapterId: String? = null,
    var chapterImg: String? = null,
    var chapterIndex: Int = 0,
    var chapterName: String? = "",
    var chapterType: Int = 0,
    var chargeChapter: Boolean = false,
    var isCharge: Int = 0,
)
