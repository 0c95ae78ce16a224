/*
 * Sends the body to RequestApiLib.service.reportAdFlag and returns the BaseEntity of a nullable
 * FbReportEvent.
 */
package com.obvenor.drama.net

import com.lib.data.FbReportEvent
import com.lib.http.model.BaseEntity

suspend fun fbReportFlag(body: HashMap<String, Any>): BaseEntity<FbReportEvent?>{
    return RequestApiLib.service.reportAdFlag(body)
}
