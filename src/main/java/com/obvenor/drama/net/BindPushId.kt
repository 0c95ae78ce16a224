/*
 * Passes the map to service.updateDevice and returns its BootStrpModel result unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.BootStrpModel
import com.lib.http.model.BaseEntity

internal suspend fun bindPushId(hashMap: HashMap<String, Any>): BaseEntity<BootStrpModel> =
    RequestApiLib.service.updateDevice(hashMap)
