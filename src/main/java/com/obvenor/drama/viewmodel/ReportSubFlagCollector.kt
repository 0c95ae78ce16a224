/*
 * Turns a successful subscription flag response into analytics events; a non-success result or
 * missing data logs nothing.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.ResponseSub
import com.obvenor.drama.utils.FBEventUtils
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as NetResult

object ReportSubFlagCollector : FlowCollector<NetResult<ResponseSub>> {
    override suspend fun emit(value: NetResult<ResponseSub>) {
        when (value) {
            is NetResult.Success -> {
                // The two flags are checked independently, so one response can log both events.
                if(value.data?.reportSubEx == true){
                    FBEventUtils.logReportSubEx()
                }
                if(value.data?.reportUnSub == true){
                    FBEventUtils.logReportUnSub()
                }
            }

            else -> {}
        }
    }
}
