/*
 * Passes the parameter map straight to service.getRank and returns the Rank entity.
 */
package com.obvenor.drama.net

import com.lib.data.Rank
import com.lib.http.model.BaseEntity

suspend fun rank(hashMap: HashMap<String, Any>): BaseEntity<Rank> {
    return RequestApiLib.service.getRank(hashMap)
}
