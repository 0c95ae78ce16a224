/*
 * Wraps a nullable list of ReportSub entries and a request object that fetches it.
 */
package com.lib.data

import com.lib.http.model.BaseEntity
import com.obvenor.drama.net.RequestApiLib

data class ReportSubList(val reportSubList: List<ReportSub>?)

internal class ReportSubListRequest {
    /**
     * Suspends on the service call, so it must run in a coroutine; the BaseEntity comes back
     * unchanged.
     */
    suspend operator fun invoke(): BaseEntity<com.lib.data.ReportSubList> {
        return RequestApiLib.service.getReportSubList()
    }
}
