/*
 * Describes one video drama shown in search results. Most fields are required, while bookSource,
 * corner, markNamesConnectKey and hotCode may be null.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

/**
 * The last three fields are mutable and may be omitted: algorithmRecomDot and playCount default to
 * an empty string and creatorCodeVo to null.
 */
data class SearchVideo(
    val bookId: String,     //视频剧id
    val bookName: String,   //视频剧名称
    val cover: String,     //视频剧封面
    val introduction: String, //简介
    val author: String,     //作者
    val protagonist: String, //主角
    val sort: Int,        //排序
    val inLibrary: Boolean,  //加入书架状态
    val inLibraryCount: Int,   //加入书架个数
    val tagNames: List<String>, //标签展示
    val bookSource: BookSource?,
    val corner: Corner?,  //角标
    val markNamesConnectKey: String?,  //标签链接key
    val hotCode: String?,
    var algorithmRecomDot: String? = "",
    var creatorCodeVo: CreatorCode? = null,
    var playCount: String? = "",
) {
    companion object {
        init {
            modder.registerNativesForClass(156, SearchVideo::class.java)
            Hidden0.special_clinit_156_440(SearchVideo::class.java)
        }
    }
}
