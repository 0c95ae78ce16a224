/*
 * Groups the results of one search: the keyword, preset words and four optional SearchVideo lists
 * that default to null. isMore and totalSize must be given, and isRefresh stays mutable.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class SearchBean(
    val keyword: String? = null,
    val searchPresetWords: String? = null,
    val hotVideoList: List<SearchVideo>? = null,
    val suggestList: List<SearchVideo>? = null,
    val searchList: List<SearchVideo>? = null,
    val recommendList: List<SearchVideo>? = null,
    val isMore: Int,
    val totalSize: Int,
    var isRefresh: Boolean
) {
    companion object {
        init {
            modder.registerNativesForClass(155, SearchBean::class.java)
            Hidden0.special_clinit_155_260(SearchBean::class.java)
        }
    }
}
