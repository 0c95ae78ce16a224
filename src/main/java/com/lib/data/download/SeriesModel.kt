/*
 * Plain data class describing a series: book identity, display text, tags and library membership,
 * with chapterList kept as an optional string.
 */
package com.lib.data.download

data class SeriesModel(
    var bookId: String = "",
    var bookName: String = "",
    var bookDesc: String = "",
    var bookCover: String = "",
    var chapterList: String? = null,
    var inLibrary: Boolean? = false,
    var inLibraryCount: Int? = 0,
    var tags: String = "",
    var markNamesConnectKey: String = "",
    var playCount: String = "",
    var introduction: String = "",
    var isCompleted: Boolean = false,
)
