/*
 * Describes one book or short drama in the store. It records where the item is placed by column,
 * content and channel, its display data such as cover, banner, tags and video paths, and user
 * state such as library, reservation and follow status.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * columnPos, contentPos, channelPos and channelId default to 0. channelName, channelTypeName,
 * algorithmRecomDot, playCount and reserveVideoPath default to empty text, and inLibrary defaults
 * to false. Any field without a default must be passed explicitly, as null where its type allows.
 */
@Parcelize
data class StoreItem constructor(
    var style: String?,
    var columnId: Int?,
    var columnIdStr: String?,
    var columnName: String?,
    var columnPos: Int? = 0,
    var contentPos: Int? = 0,
    var channelId: Int? = 0,
    var channelName: String? = "",
    var channelPos: Int? = 0,
    var channelType: Int = 1, //1为普通频道，2为达人频道 废弃
    var channelTypeName: String? = "",
    val bookId: String?,
    var bookName: String?,
    var coverWap: String?,
    val chapterCount: Int?,
    val chapterIndex: Int?,
    val recentlyCount: Int?,
    var bannerUrl: String?,
    var bannerText: String?,
    var introduction: String?,
    var tags: List<String>?,
    var inLibrary: Boolean = false,
    var videoPath: String?,
    val bookSource: BookSource?,
    var chapterId: String?,
    var isEntry: Int?, //1进入短剧频道，2无入口
    var index: Int?,
    val corner: Corner?,
    val specialRankVo: SpecialRankVo?,
    val rankVo: RankVo?,
    val dataFrom: String?, //channel_tab 普通渠道 user_personality 个性化渠道 标签变更热启动刷新固定返回 fail_recover 兜底数据走NLU输出null结果和异常结果走的recover 热启动刷新
    val markNamesConnectKey: String?,
    var algorithmRecomDot: String? = "",
    var reserveStatus: Int?,//0未预约，1已预约
    val bookShelfTime: Long?,
    val bookShelfStatus: Int?,//0未追，1已追
    var playCount: String? = "",
    var reserveVideoPath: String? = "",
    var tagCardVo: SpecialTagCardVo?,
    var tagV3s: List<TagVo>?,
    var bgColor: Int?
) : Parcelable
