/*
 * Pairs a nullable list of possibly-null ChapterVo entries with the book's cover, name and
 * introduction.
 */
package com.lib.data

import util.ArrayUtils

data class ChapterVoList(
        var chapterVoList: List<ChapterVo?>? = ArrayUtils.emptyList(),
        var bookCover: String? = "",
        var bookName: String? = "",
        var introduction: String? = ""
)
