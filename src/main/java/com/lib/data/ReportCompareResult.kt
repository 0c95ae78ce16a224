/*
 * Wraps one suspend call that sends the caller's map to reportCompareResult and returns its
 * BaseEntity.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.http.model.BaseEntity

internal class ReportCompareResult(
    private val hashMap: HashMap<String, Any?>
) {
    suspend operator fun invoke(): BaseEntity<Any> {
        return RequestApiLib.service.reportCompareResult(hashMap)
    }
}
