/*
 * Sends reserve, cancel-reserve and activity-report requests through RequestApiLib on launchUI
 * coroutines. Add and cancel outcomes both land in one private LiveData, exposed by
 * getAddReserveData, so an observer sees the latest reservation state from either path. Add posts
 * every emitted Resource unchanged, while cancel posts only a built success after the server
 * confirms deletion, and also broadcasts RxBus events and shows a toast.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.AddReserve
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource
import app.dimen.ToastUtils

class TrailerVM:BaseViewModel(){

    /**
     * Shared by addReserve and cancelReserve, so its value is whatever either request emitted
     * last.
     */
    private var addReserveData = MutableLiveData<Resource<AddReserve>>()

    fun addReserve(
        bookId:String,
        from:String,
        channelId:String,
        channelName:String,
        channelType:String,
        channelPos:Int
    ) {
        launchUI {
            RequestApiLib.getInstance().addReserveBook(
                bookId,
                from,
                channelId,
                channelName,
                channelType,
                channelPos
            )
                .collect {
                    addReserveData.value = it
                }
        }
    }

    fun cancelReserve(
        bookId:String,
        from:String,
        channelId:String,
        channelName:String,
        channelType:String,
        channelPos:Int
    ) {
        // The cancel endpoint takes a list of ids, so the single bookId is wrapped in a
        // one-element list.
        val list = ArrayList<String>()
        list.add(bookId)
        launchUI {
            RequestApiLib.getInstance().cancelReserveBook(
                list,
                from,
                channelId,
                channelName,
                channelType,
                channelPos
            )
                .collect {
                    // Failures, null data and a false delReserveStatus post nothing, so observers
                    // hear only of confirmed cancels.
                    if (it is Resource.Success) {
                        if (it.data?.delReserveStatus == true) {
                            // Notify other screens that the reservation state changed
                            RxBus.getDefault().post(BusEvent(10092))
                            RxBus.getDefault()
                                .post(BusEvent(10103))
                            RxBus.getDefault()
                                .post(BusEvent(10104))
                            // A cancel is reported as an AddReserve with addReserveStatus false
                            // and cancelReserveStatus true, so the same observer can handle both
                            // actions.
                            var addReserve = AddReserve()
                            addReserve.apply {
                                addReserveStatus = false
                                cancelReserveStatus = true
                            }
                            addReserveData.value = Resource.Success(addReserve)
                            ToastUtils.showToastRes(R.string.reserve_success_dal)
                        }
                    }
                }
        }
        }

    fun reportActivity(id:Int,type:Int){
        launchUI {
            // The flow is collected with an empty body, so the report is sent but its result is
            // ignored.
            RequestApiLib.getInstance().operationReport(id.toString(),type)
                .collect{

                }
        }
    }

    fun getAddReserveData(): MutableLiveData<Resource<AddReserve>> {
        return addReserveData
    }
}
