/*
 * Holds one book's display data and chapter position; only the chapter count and index are
 * read-only.
 */
package com.obvenor.drama.model

data class BookInfo(
    var bannerUrl: String?,
    var bookId: String?,
    var bookName: String?,
    var chapterId: String?,
    val chapterCount: Int,
    val chapterIndex: Int,
    var coverWap: String?,
    var introduction: String?,
    var tags: MutableList<String>?,
    var algorithmRecomDot: String? = ""
)
