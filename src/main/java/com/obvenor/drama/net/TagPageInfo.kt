/*
 * Forwards the caller's map to service.getTagPageInfo, returning its TagData BaseEntity as
 * received.
 */
package com.obvenor.drama.net

import com.lib.data.TagData
import com.lib.http.model.BaseEntity
import java.util.HashMap

suspend fun tagPageInfo(hashMap: HashMap<String,Any>):BaseEntity<TagData>{
    return RequestApiLib.service.getTagPageInfo(hashMap)
}
