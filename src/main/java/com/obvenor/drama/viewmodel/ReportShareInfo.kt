/*
 * Sends a share report tagged with the album's bookId; ReportShareInfoCollector ignores every
 * emitted result.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun AlbumVM.reportShareInfoRemote(shareType: Int, shareId: String) {
    RequestApiLib.getInstance()
        .shareReport(shareType, shareId, albumParam.bookId)
        .collect(ReportShareInfoCollector)
}
