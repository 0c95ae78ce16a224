/*
 * Requests the report sub-list and passes each emitted result to ReportSubListCollector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun fetchReportSubList() {
    RequestApiLib.getInstance().getReportSubList().collect(ReportSubListCollector)
}
