/*
 * Passes the map to service.receiveVoucher and returns the resulting VideoAward BaseEntity
 * untouched.
 */
package com.obvenor.drama.net

import com.lib.data.VideoAward
import com.lib.http.model.BaseEntity
import java.util.HashMap

suspend fun uploadVideoAward(hashMap: HashMap<String,Any>):BaseEntity<VideoAward>{
    return RequestApiLib.service.receiveVoucher(hashMap)
}
