/*
 * Sends the map to service.getAdAttribution and returns that Attribution BaseEntity without
 * inspecting it.
 */
package com.obvenor.drama.net

import com.lib.data.Attribution
import com.lib.http.model.BaseEntity
import java.util.HashMap

suspend fun tfAttribution(hashMap: HashMap<String,Any>):BaseEntity<Attribution>{
    return RequestApiLib.service.getAdAttribution(hashMap)
}
