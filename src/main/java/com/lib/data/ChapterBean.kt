/*
 * Summary bean for one chapter of a book, carrying its library status, charge flag, price and
 * neighbouring chapter.
 */
package com.lib.data

data class ChapterBean(
     var bookId: String   = "",
     var bookName: String = "",
     var chapterId: String = "",
     var chapterName: String = "",
     var chapterImg: String = "",
    val chapterIndex: Int,
     var chapterIntroduce: String = "",
     var inLibrary: Boolean,
     var inLibraryCount: Int,
     var isCharge: Int,
     var nextChapterId: String = "",
     var price: String = "",
    val totalChapterNum: Int
) {
    /**
     * No-arg form marks chapterIndex, isCharge and totalChapterNum as -1.
     */
    constructor() : this("", "", "", "", "", -1, "", false, 0, -1, "", "", -1)
}
