/*
 * A ViewModel that loads one page of category data through RequestApiLib.classify and posts each
 * Resource state to categoryData. The loading flag turns away new calls while a request runs. The
 * page resets to 1 on refresh and goes up by one on load-more. A failed load-more rolls the page
 * back.
 */
package com.obvenor.drama.category

import androidx.lifecycle.MutableLiveData
import com.lib.data.CategoryData
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource as DataState

class StoreCategoryVM : BaseViewModel() {

    val categoryData = MutableLiveData<DataState<CategoryData?>>()

    private var page = 1;

    private val pageSize = 15;

    private var loading: Boolean = false;

    fun isLoading(): Boolean {
        return loading;
    }

    public fun setLoading(loading: Boolean) {
        this.loading = loading;
    }

    public fun loadCategories(
        isRefresh: Boolean, attachedMap: List<HashMap<String, Any?>>, hasLoading: Boolean, isPreload: Boolean = false
    ) {
        // Returning here leaves page unchanged, so an ignored call does not skip a page.
        if (this.loading) {
            return;
        }
        if (isRefresh) {
            page = 1;
        } else {
            // Example: a load-more from page 2 asks for page 3; if it fails, page goes back to 2.
            page++;
        }
        this.loading = true;
        launchUI {
            RequestApiLib.instance.classify(
                typeList = attachedMap, showLabels = hasLoading, pageNo = page, pageSize = pageSize
            ).collect { state ->
                when (state) {
                    DataState.Loading -> {
                        categoryData.value = state;
                        setLoading(true);
                    }

                    is DataState.Success -> {
                        // A Success with null data is not posted to categoryData; only the loading
                        // flag is cleared.
                        state.data?.let {
                            // These request flags are copied onto the result so observers can tell
                            // a refresh, a preload and a label request from a load-more.
                            it.isRefresh = isRefresh;
                            it.showLabels = hasLoading;
                            it.isPreload = isPreload;
                            categoryData.value = state;
                            setLoading(false);
                        };
                        setLoading(false);
                    }

                    is DataState.Error -> {
                        categoryData.value = state
                        if (!isRefresh) {
                            page--;
                        }
                        setLoading(false);
                    }
                }
            }
        }
    }
}
