/*
 * Carries one search screen's data: the keyword, preset words, four nullable lists of SearchVideo,
 * a paging status and a refresh flag.
 */
package com.obvenor.drama.model

/**
 * Only isMore, totalSize, isRefresh and cornerSwitch must be passed in, and isRefresh is the only
 * field that can be reassigned after construction.
 */
data class SearchBean(
    //key：搜索关键字
    val keyword: String? = null,
    //预设关键词
    val searchPresetWords: String? = null,
    //热播中
    val hotVideoList: List<SearchVideo>? = null,
    //联想词
    val suggestList: List<SearchVideo>? = null,
    //搜索到的
    val searchList: List<SearchVideo>? = null,
    //猜你喜欢
    val recommendList: List<SearchVideo>? = null,
    /**
     * 是否分页，
     * 1：无更多，
     * 0：有更多可以加载，
     * -1：搜索模式，没数据
     */
    val isMore: Int,
    val totalSize: Int,
    /**
     * 是否刷新，true：首次刷新，false：不刷新
     */
    var isRefresh: Boolean,
    val cornerSwitch: Boolean,
)
