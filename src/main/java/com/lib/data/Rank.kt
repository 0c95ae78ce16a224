package com.lib.data

/**
 * 榜单组信息
 */
data class Rank(
    /**
     * 榜单类型
     */
    var rankTypeVoList:MutableList<RankTypeVoList>?,
    /**
     * 榜单集合
     */
    var rankList:MutableList<StoreItem>?
)
