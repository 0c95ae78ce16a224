/*
 * Passes the parameter map straight to service.getTheater and returns the StoreData entity it
 * gives back.
 */
package com.obvenor.drama.net

import com.lib.data.StoreData
import com.lib.http.model.BaseEntity

suspend fun newChannel(hashMap: HashMap<String, Any>): BaseEntity<StoreData> {
    return RequestApiLib.service.getTheater(hashMap)
}
