/*
 * Loads reserved books page by page and cancels reservations. reserveBookList moves pageIndex
 * forward and uses the loading flag to block overlapping loads. cancelReserve sends the selected
 * book ids. On a confirmed cancel it posts the cleared entries on RxBus, shows a toast and reloads
 * from page 1.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import app.dimen.ToastUtils
import com.lib.data.RecentlyBean
import com.lib.data.RecentlyRecord
import com.lib.data.UpdateReserve
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

class ReserveVM : BaseViewModel() {

    /**
     * Page of the most recent load, counted from 1; it stays 0 until reserveBookList first runs.
     */
    var pageIndex = 0
        private set
    var loading = false
    var position = 0
    // record count of the last page, which the reserved screen reports
    var total = 0
    val recentlyLiveData = MutableLiveData<Resource<RecentlyBean>>()
    /**
     * For example, after pages 1 and 2 have loaded, a call with isFirst false asks for page 3,
     * while isFirst true goes back to 1.
     */
    private fun updatePageIndex(isFirst: Boolean) {
        if (isFirst) {
            pageIndex = 1
        } else {
            pageIndex++
        }
    }

    fun reserveBookList(isFirst: Boolean, ) {
        // The check comes before pageIndex changes, so a dropped call never skips a page.
        if(loading) {
            return
        }
        loading = true
        updatePageIndex(isFirst)

        launchUI {
            RequestApiLib.getInstance().getRecentReserveBooks(pageIndex,).collect {
                // The guard reopens on the first emission that is not Loading, whether it is
                // Success or Error.
                if (it != Resource.Loading) {
                    loading = false
                }
                recentlyLiveData.value = it
            }
        }
    }

    fun cancelReserve(selectList: List<RecentlyRecord>) {
        launchUI {
            val bookIds = withContext(Dispatchers.IO) {
                // Records with a null bookId are skipped, so bookIds can be shorter than
                // selectList.
                selectList.mapNotNull {
                    it.bookId
                }
            }
            RequestApiLib.getInstance().cancelReserveBook(bookIds, "index_reserved")
                .collect {
                    if (it is Resource.Success) {
                        it.data?.apply {
                            // Only an explicit true continues; null or false shows no message and
                            // does not refresh.
                            if (delReserveStatus == true) {
                                val mutList = mutableListOf<UpdateReserve>()
                                bookIds.forEach {
                                    mutList.add(UpdateReserve(it, 0))
                                }
                                // Posts one event holding every cancelled id, each paired with 0.
                                RxBus.getDefault().post(BusEvent(10093, mutList))
                                ToastUtils.showToastRes(R.string.reserve_cancel_success)
                                // If a page load is still in flight, the loading guard turns this
                                // reload into a no-op.
                                reserveBookList(true,)
                            }
                        }
                    }
                }
        }


    }
}
