/*
 * Forwards the body to the same-named service.getEndRecommend and returns its BaseEntity
 * unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.EndRecommend
import com.lib.http.model.BaseEntity

suspend fun getEndRecommend (body: HashMap<String, Any>): BaseEntity<EndRecommend?> {
    return RequestApiLib.service.getEndRecommend(body)
}
