/*
 * Passes the map to recordCpaCode; the result's type argument is left as Any?.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.http.model.BaseEntity

suspend fun cpaRecord(param: HashMap<String, Any>): BaseEntity<Any?> =
    RequestApiLib.service.recordCpaCode(param)
