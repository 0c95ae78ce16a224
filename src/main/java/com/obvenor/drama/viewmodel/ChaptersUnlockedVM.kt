/*
 * Pages through purchase records: each getPurchaseRecords call runs inside launchUI, sets the page
 * (1 on reset, otherwise the next one), then collects that page's request flow into
 * purchaseRecords.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.PurchaseRecords
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class ChaptersUnlockedVM : BaseViewModel() {
    /**
     * Starts at 0, so a first call without reset also asks for page 1; getPageIndex reports the
     * page last requested.
     */
    private var pageIndex = 0

    // Starts again from the first page on reset, otherwise moves to the next page.
    private fun setPageIndex(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        } else {
            pageIndex++
        }
    }

    fun getPageIndex() = pageIndex

    val purchaseRecords = MutableLiveData<Resource<PurchaseRecords>>()

    fun getPurchaseRecords(activity: BaseActivity<*, *>, isReset: Boolean) {
        launchUI {
            setPageIndex(isReset)
            RequestApiLib.getInstance().getPurchaseRecords(getPageIndex()).collect {
                purchaseRecords.value = it
            }
        }
    }
}
