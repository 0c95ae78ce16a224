/*
 * Describes one store column heading: its channel and column identity, display texts, style, and
 * mutable layout state such as position, banner presence and refresh-button status.
 */
package com.lib.data

/**
 * Unlike StoreData and StoreItem it isn't Parcelable, and style must always be given as non-null
 * text.
 */
data class StoreColumnTitle(
    val channelId: Int?, //频道ID
    val channelName: String?, //频道名称
    val columnId: Int?, //栏目ID
    val columnIdStr: String?, //栏目new ID
    val columnName: String?, //栏目名称
    val title: String? = null,//栏目标题
    val subTitle: String?,
    val style: String,
    var columnPos: Int = 0,
    var isHasBanner: Boolean = false,
    var rankVo: RankVo? = null,
    var isAlgorithmStyleNearRecommend: Boolean = false,
    var route: String? = null,
    var refreshButtonStatus: RefreshButtonStatus = RefreshButtonStatus.UNCLICKABLE
) {

}
