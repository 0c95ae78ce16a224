/*
 * Passes the map to service.updateGdprConsent, returning its Boolean BaseEntity as received.
 */
package com.obvenor.drama.net

import com.lib.http.model.BaseEntity
import java.util.HashMap

suspend fun updateGdprConsent(hashMap: HashMap<String,Any>):BaseEntity<Boolean>{
    return RequestApiLib.service.updateGdprConsent(hashMap)
}
