/*
 * Bundles a chapter list with nullable book text fields, all defaulted.
 */
package com.obvenor.drama.model

data class ChapterVoList(
    var chapterVoList: List<ChapterVo>? = emptyList(),
    var bookCover: String? = "",
    var bookName: String? = "",
    var introduction: String? = "",
)
