/*
 * Carries one book's ranking entry and derives three values from its rankType code: a display
 * name, a hot-button label and an identifier string. The getters read only rankType and recompute
 * on every access, so nothing is cached; since Parcelize writes only constructor properties, these
 * derived values are not parceled but rebuilt after unparceling.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @param hotCode 热度编码
 * @param rankType 榜单类型
 * @param recCopy 推荐文案
 * @param sort 排序
 */
@Parcelize
data class RankVo(
    var hotCode:String?,
    var rankType:Int?,
    var recCopy:String?,
    var sort:Int?
    ): Parcelable {
    //获取榜单名字
    val rankName:String?
        get(){
            // Code 18, codes outside 1 to 18 and a null rankType all yield an empty name.
            return when(this.rankType){
                1 -> "至尊榜"
                2 -> "魅力榜"
                3 -> "新人榜"
                4 -> "热读榜"
                5 -> "疯读榜"
                6 -> "热剪榜"
                7 -> "修仙榜"
                8 -> "激情榜"
                9 -> "订阅榜"
                10 -> "热借榜"
                11 -> "荒岛周榜"
                12 -> "短剧独播"
                13 -> "今日更新"
                14 -> "单身爽文"
                15 -> "猜你喜欢"
                16 -> "总榜"
                17 -> "平台推荐"
                18 -> ""
                else -> ""
            }
        }
    //获取热度按钮上的名字
    val rankButtonName:String?
        get(){
            // Unmatched codes such as 13, 14, 16 or null fall back to the same label as 12 and 15,
            // never to empty.
            return when(this.rankType){
                1 -> "打赏"
                2 -> "付费"
                3 -> "阅读"
                4 -> "阅读"
                5 -> "转发"
                6 -> "点赞"
                7 -> "订阅"
                8 -> "点赞"
                9 -> "订阅"
                10 -> "点赞"
                11 -> "点赞"
                12 -> "分享"
                15 -> "分享"
                17 -> "播放"
                18 -> "播放"
                else -> "分享"
            }
        }
    //获取当前热度的id
    val rankId:String?
        get(){
            // Codes 14, 16, any unlisted code and null give an empty id.
            return when(this.rankType){
                1 -> "BOTTOM"
                2 -> "TOP"
                3 -> "HOTTEST"
                4 -> "HOT"
                5 -> "CRAZY"
                6 -> "VIGOROUS"
                7 -> "DESOLATE"
                8 -> "PASSION"
                9 -> "SUBSCRIBE"
                10 -> "COMRA"//热借
                11 -> "WEEK"
                12 -> "SHORT"
                13 -> "US"
                15 -> "DISPLAY"
                17 -> "SKYLINE"
                18 -> "PING_TAI_TUI_JIAN"
                else -> ""

            }
        }
}
