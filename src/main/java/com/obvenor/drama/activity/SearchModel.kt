/*
 * Enumerates five search content kinds, in declaration order from HISTORY to RECOMMEND.
 */
package com.obvenor.drama.activity

enum class SearchModel {
    HISTORY,
    TRENDING,
    SUGGEST,
    SEARCH,
    RECOMMEND
}
