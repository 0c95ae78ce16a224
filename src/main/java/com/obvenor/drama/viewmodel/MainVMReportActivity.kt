/*
 * Sends an operation report for the given id and type, collected by ReportActivityCollector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun MainVM.reportActivity(id: String, type: Int) {
    RequestApiLib.getInstance().operationReport(id, type)
        .collect(ReportActivityCollector)
}
