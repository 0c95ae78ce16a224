/*
 * Passes the map to service.receiveAward and returns its VideoAward result unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.VideoAward
import com.lib.http.model.BaseEntity

internal suspend fun awardReceive(hashMap: HashMap<String,Any>): BaseEntity<VideoAward> =
    RequestApiLib.service.receiveAward(hashMap)
