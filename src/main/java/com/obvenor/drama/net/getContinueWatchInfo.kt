/*
 * Needs no arguments and returns the BaseEntity from service.getUserContinueWatchInfo as received.
 */
package com.obvenor.drama.net

import com.lib.data.HomeContinue
import com.lib.http.model.BaseEntity

suspend fun getContinueWatchInfo(): BaseEntity<HomeContinue?>{
    return RequestApiLib.service.getUserContinueWatchInfo()
}
