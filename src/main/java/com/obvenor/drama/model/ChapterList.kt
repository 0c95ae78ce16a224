/*
 * Groups a book's status, corner, episode list and download qualities.
 */
package com.obvenor.drama.model

import com.lib.data.QualityBean

/**
 * corner has no default, so every caller must pass it.
 */
data class ChapterList(
    var bookStatus: Int? = 0, //书籍状态
    var corner: Corner?,
    var crossChapter: Boolean? = false,
    var crossChapterTips: String? = "",
    var list: List<Chapter>? = ArrayList(),
    var downLoadQuality: List<QualityBean>? = ArrayList(), //画质
)
