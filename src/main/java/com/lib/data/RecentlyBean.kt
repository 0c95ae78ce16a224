package com.lib.data

/**
 * Paging fields are non-null; only the two display switches accept null.
 */
data class RecentlyBean(
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int,
    val records: MutableList<RecentlyRecord>,
    //我的书架 进度条展示开关; 0: 关闭, 1:展示
    var myListPageProgressBarSwitch: Int?,
    //我的书架 榜单排名展示开关; 0: 关闭, 1:展示
    var myListPageRankSwitch: Int? = null,
    val remainNumber: String,
)
