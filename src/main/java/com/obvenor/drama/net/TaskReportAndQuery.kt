/*
 * Passes the map directly to service.reportTaskAndQuery; any failure it raises reaches the caller
 * unhandled.
 */
package com.obvenor.drama.net

import com.lib.data.ReportResInfo
import com.lib.http.model.BaseEntity
import java.util.HashMap

suspend fun taskReportAndQuery(hashMap: HashMap<String,Any>):BaseEntity<ReportResInfo>{
    return RequestApiLib.service.reportTaskAndQuery(hashMap)
}
