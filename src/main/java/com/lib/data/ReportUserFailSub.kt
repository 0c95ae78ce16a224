/*
 * Forwards the caller's map to reportUserFailSub on invoke and hands back the service result
 * untouched.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.http.model.BaseEntity

internal class ReportUserFailSub(
    private val hashMap: HashMap<String, Any>
) {
    suspend operator fun invoke(): BaseEntity<Any> {
        return RequestApiLib.service.reportUserFailSub(hashMap)
    }
}
