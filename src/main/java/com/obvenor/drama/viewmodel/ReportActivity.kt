/*
 * Sends an operation report for the given id and type and passes each emitted result to
 * ReportActivityCollector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun AlbumVM.reportActivityRemote(id: String, type: Int, bookId: String?, reasonType: Int?) {
    RequestApiLib.getInstance()
        .operationReport(id, type, bookId, reasonType)
        .collect(ReportActivityCollector)
}
