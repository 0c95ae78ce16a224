/*
 * Describes one entry shown in search lists, with its library status, tags, source, corner badge
 * and tracking values.
 */
package com.obvenor.drama.model

/**
 * Every field up to hotCode must be passed in, even the nullable ones. The last three fields are
 * mutable: algorithmRecomDot and playCount default to an empty string, and creatorCodeVo defaults
 * to null.
 */
data class SearchVideo(
    val bookId: String,
    val bookName: String,
    val cover: String,
    val introduction: String,
    val author: String,
    val protagonist: String,
    val sort: Int,
    val inLibrary: Boolean,
    val inLibraryCount: Int,
    val tagNames: List<String>,
    val bookSource: BookSource?,
    val corner: Corner?,
    val markNamesConnectKey: String?,
    val hotCode: String?,

    var algorithmRecomDot: String? = "", //算法流量埋点参数
    var creatorCodeVo: CreatorCode? = null,
    var playCount: String? = ""
)
