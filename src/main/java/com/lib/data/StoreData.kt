/*
 * Carries one store page: banners, watch history, regular columns, bottom recommendations,
 * channels, hot search words and short-drama channel data.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only pullToRefresh and partialRefresh have defaults (0); every other field must be passed, and
 * recommendListTitle and searchHotWords can't be null.
 */
@Parcelize
data class StoreData(
    val bannerList: List<StoreItem>?,
    var watchHistory: List<StoreItem>?,//书架历史
    val columnVoList: List<Column>?,//常规栏目
    val recommendList: Recommend?,//底部推荐栏目
    val recommendListTitle: String,//推荐栏目名称
    var channelList: List<Channel>?,//频道
    val searchHotWords: List<String>,//热词
    val newTheaterList: NewTheater?,//新剧场
    val channelBuilder: ChannelBuilder?,//短剧动态频道
    val specialColumnId: Int?,//热爱榜将的创作者栏目ID
    val reserveChannelFlag: Boolean?,//短剧我的预约按钮是否展示
    var pullToRefresh: Int = 0,//是否支持上拉刷新
    var partialRefresh: Int = 0,//是否支持局部刷新
) : Parcelable
