/*
 * Suspends on service.getRecentlyList with the caller's map, returning its RecentlyBean BaseEntity
 * as received.
 */
package com.obvenor.drama.net

import com.lib.data.RecentlyBean
import com.lib.http.model.BaseEntity
import java.util.HashMap

/**
 * 最近浏览
 */
suspend fun watchHistory(hashMap:HashMap<String,Any>):BaseEntity<RecentlyBean>{
    return  RequestApiLib.service.getRecentlyList(hashMap)
}
