/*
 * Holds book display data; algorithmRecomDot alone has a default, and chapterCount and
 * chapterIndex alone are fixed.
 */
package com.lib.data

data class BookInfo(
    var bannerUrl: String?,
    var bookId: String?,
    var bookName: String?,
    var chapterId: String?,
    val chapterCount: Int,
    val chapterIndex: Int,
    var coverWap: String?,
    var introduction: String?,
    var tags: List<String>?,
    var algorithmRecomDot: String? = ""
) {
}
