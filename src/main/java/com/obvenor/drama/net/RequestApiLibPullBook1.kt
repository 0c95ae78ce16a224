/*
 * Passes the parameter map straight to service.pullBook and returns the PullBookResult entity it
 * gives back.
 */
package com.obvenor.drama.net

import com.lib.data.PullBookResult
import com.lib.http.model.BaseEntity

suspend fun pullBook(hashMap: HashMap<String, Any>): BaseEntity<PullBookResult> {
    return RequestApiLib.service.pullBook(hashMap)
}
