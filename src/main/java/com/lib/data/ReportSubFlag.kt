/*
 * Forwards the caller's map to reportSubFlag and returns the BaseEntity that carries a
 * ResponseSub.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.ResponseSub
import com.lib.http.model.BaseEntity

internal class ReportSubFlag(
    private val hashMap: HashMap<String, Any>
) {
    suspend operator fun invoke(): BaseEntity<ResponseSub> {
        return RequestApiLib.service.reportSubFlag(hashMap)
    }
}
