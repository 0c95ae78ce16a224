/*
 * Identical to dailyReceive and also calls receiveDailyReward, so any difference comes from the
 * map callers pass.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.SubDailyReceive
import com.lib.http.model.BaseEntity

suspend fun dailyReceiveMine(param: HashMap<String, Any>): BaseEntity<SubDailyReceive> =
    RequestApiLib.service.receiveDailyReward(param)
