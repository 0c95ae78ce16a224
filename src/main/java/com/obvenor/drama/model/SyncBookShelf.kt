/*
 * Holds one page of shelf books with their paging counters, plus flags and optional ranking data
 * stored beside them.
 */
package com.obvenor.drama.model

import com.obvenor.drama.db.entity.Book

/**
 * Only the last six fields are var, so they can be reassigned after construction.
 */
data class SyncBookShelf(
    val current: Int,
    val pages: Int,
    val total: Int,
    val records: MutableList<Book>,
    //以下为是否为新手版本的补充字段
    var isNewFresh: Boolean,
    //是否为刷新或者上拉加载更多
    var isRefreshPull: Boolean,
    //我的列表页进度条开关、排行榜开关及排行榜数据
    var myListPageProgressBarSwitch: Int?,
    var myListPageRankSwitch: Int?,
    var rankName: String?,
    var rankList: List<RankItem>?
)
