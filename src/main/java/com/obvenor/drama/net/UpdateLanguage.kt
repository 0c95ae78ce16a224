/*
 * Forwards the map unchanged to service.updateExtendInfo and returns its InfoData BaseEntity.
 */
package com.obvenor.drama.net

import com.lib.data.InfoData
import com.lib.http.model.BaseEntity
import java.util.HashMap

suspend fun updateLanguage(hashMap: HashMap<String,Any>):BaseEntity<InfoData>{
    return RequestApiLib.service.updateExtendInfo(hashMap)
}
