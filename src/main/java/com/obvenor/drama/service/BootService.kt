/*
 * Starts two fire-and-forget network calls on an app-wide coroutine scope. subDailyReceive
 * requests the daily reward, and only when the response status is 1 does it post bus event 10062
 * and toast the award, formatted into a string resource. bindPushId reports the stored push id at
 * most once per success by keeping a reported flag in AppPrefs. An error clears that flag, so a
 * later call tries again.
 */
package com.obvenor.drama.service

import appcontext.AppContextHolder
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import coroutine.CoroutineScopeProvider as AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import prefs.AppPrefs
import resource.Resource as ApiResult
import app.dimen.ToastUtils
import app.util3.SpannableTextUtils

object BootService {
    fun scope(): CoroutineScope = AppScope.scope()


    fun subDailyReceive() {
        scope().launch {
            RequestApiLib.getInstance().dailyReceive().collect {
                if (it is ApiResult.Success) {
                    // A Success with null data ends this emission without an event or toast.
                    val receive = it.data ?: return@collect
                    if (receive.status == 1) {
                        RxBus.getDefault().post(BusEvent(10062))
                        val award = AppContextHolder.getContext().getString(R.string.count_daily_receive_dialog_cnt_a)
                        ToastUtils.show(
                            String.format(award, receive.award)
                        )
                    }
                }
            }
        }
    }

    fun bindPushId() {
        // Returns early when the id was already reported, or when no non-blank push id is stored.
        if (AppPrefs.isPushIdReported()){
            return
        }
        val pushId = AppPrefs.getPushId()
        if (SpannableTextUtils.isBlankOrNull(pushId)){
            return
        }
        scope().launch {
            RequestApiLib.getInstance().bindPushId(pushId, "UNKNOWN").collect {
                // Loading emissions are ignored; the flag changes only on Success or Error.
                when (it) {
                    is ApiResult.Success -> {
                        AppPrefs.setPushIdReported(true)
                        XlogUtils.log("上报PushId 成功")
                    }

                    is ApiResult.Error -> {
                        AppPrefs.setPushIdReported(false)
                        XlogUtils.log("上报PushId 失败")
                    }

                    is ApiResult.Loading -> {

                    }
                }
            }
        }
    }
}
