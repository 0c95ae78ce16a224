/*
 * Forwards the caller's map to reportUserSub on invoke and returns the service result directly.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.http.model.BaseEntity

internal class ReportUserSub(
    private val hashMap: HashMap<String, Any>
) {
    suspend operator fun invoke(): BaseEntity<Any> {
        return RequestApiLib.service.reportUserSub(hashMap)
    }
}
