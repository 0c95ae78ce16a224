/*
 * Forwards the map to service.unlockChapter; it suspends, so it must run inside a coroutine.
 */
package com.obvenor.drama.net

import com.lib.data.UnlockData
import com.lib.http.model.BaseEntity
import java.util.HashMap

suspend fun unlock(hashMap: HashMap<String,Any>):BaseEntity<UnlockData>{
    return RequestApiLib.service.unlockChapter(hashMap)
}
