/*
 * Forwards the map to receiveDailyReward and returns the SubDailyReceive-typed BaseEntity it
 * yields.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.SubDailyReceive
import com.lib.http.model.BaseEntity

suspend fun dailyReceive(param: HashMap<String, Any>): BaseEntity<SubDailyReceive> =
    RequestApiLib.service.receiveDailyReward(param)
