/*
 * Enumerates six search page states, in declaration order from HOME to NET_ERROR.
 */
package com.obvenor.drama.activity

enum class SearchPageStatus {
    HOME,
    SUGGEST_RESULT,
    SEARCH_RESULT,
    NO_RESULT_RECOMMEND,
    LOADING,
    NET_ERROR
}
