/*
 * Fetches search data through RequestApiLib's flows and publishes each outcome to one of three
 * LiveData fields, posting null on failure and ignoring loading states. Suggestion and search
 * requests each set a busy flag before launching and clear it on the first success or error.
 * Search keeps paging state, so a refresh call must precede load-more calls.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.SearchBean
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource as ApiResult

class SearchVM : BaseViewModel() {

    /**
     * Set when searchSuggest starts and cleared when its request succeeds or fails; this class
     * only writes it.
     */
    var suggesting = false
    // When set, the next suggestion result is discarded instead of published.
    var suggestPending = false
    var searching = false
    val indexResults: MutableLiveData<SearchBean?> = MutableLiveData()
    val suggestResults: MutableLiveData<SearchBean?> = MutableLiveData()
    val searchResults: MutableLiveData<SearchBean?> = MutableLiveData()
    /**
     * One-based page number: refresh resets it to 1 and each load-more adds one first, so one
     * refresh then two load-mores request page 3.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Stored only on refresh; load-more requests reuse it and ignore their searchSource argument.
     */
    private var searchSource = ""

    fun searchIndex() {
        launchUI {
            RequestApiLib.instance.searchIndex()
                .collect {
                    when (it) {
                        ApiResult.Loading -> { }

                        is ApiResult.Success -> {
                            indexResults.value = it.data
                        }

                        is ApiResult.Error -> {
                            indexResults.value = null
                        }
                    }
                }
        }
    }

    fun searchSuggest(keyword: String) {
        suggesting = true
        launchUI {
            // Keywords longer than 80 characters are cut to their first 80; search applies the
            // same limit.
            val typeAhead = if (keyword.length > 80) keyword.substring(0, 80) else keyword
            RequestApiLib.instance.searchSuggest(typeAhead)
                .collect {
                    when (it) {
                        ApiResult.Loading -> { }

                        is ApiResult.Success -> {
                            suggesting = false
                            if (suggestPending) {
                                suggestPending = false
                                // Skips publishing this emission only; collection of the flow
                                // continues.
                                return@collect
                            }
                            suggestResults.value = it.data
                        }

                        is ApiResult.Error -> {
                            suggesting = false
                            if (suggestPending) {
                                suggestPending = false
                                return@collect
                            }
                            suggestResults.value = null
                        }
                    }
                }
        }
    }
    
    fun cpaRecord(mediaCode: String?, keyword: String, bookId: String) {
        launchUI {
            // The flow is collected so the request runs, but its emissions are ignored.
            RequestApiLib.instance.submitCpaRecord(mediaCode, keyword, bookId).collect {}
        }
    }

    fun search(isRefresh: Boolean, from: String, keyword: String, searchSource: String) {
        // Drops the call while a search is in flight, so overlapping load-more calls cannot
        // advance the page twice.
        if (searching) return
        searching = true
        if (isRefresh) {
            page = 1
            this.searchSource = searchSource
        } else {
            page++
        }
        launchUI {
            val key = if (keyword.length > 80) keyword.substring(0, 80) else keyword

            RequestApiLib.instance.search(from, key, this@SearchVM.searchSource, page, pageSize)
                .collect {
                    when (it) {
                        ApiResult.Loading -> { }

                        is ApiResult.Success -> {
                            searching = false
                            // Tags the result so observers can tell a first page from a later one;
                            // a null body is published untagged.
                            it.data?.isRefresh = isRefresh
                            searchResults.value = it.data
                        }

                        is ApiResult.Error -> {
                            searching = false
                            searchResults.value = null
                        }
                    }
                }
        }

    }

}
