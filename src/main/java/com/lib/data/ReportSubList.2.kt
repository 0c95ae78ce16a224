package com.lib.data

import com.lib.http.model.BaseEntity

/**
 * Holds no state. Each invoke makes a fresh call, and nothing is cached here.
 */
internal class ReportSubList {
    suspend operator fun invoke(): BaseEntity<com.lib.data.ReportSubList> {
        return RequestApiLib.service.getReportSubList()
    }
}
