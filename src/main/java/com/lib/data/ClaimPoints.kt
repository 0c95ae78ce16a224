/*
 * Forwards the map unchanged to service.claimPoints; as a suspend function it must run inside a
 * coroutine.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.membership.ClaimPointsResult
import com.lib.http.model.BaseEntity

suspend fun claimPoints(param: HashMap<String, Any>): BaseEntity<ClaimPointsResult> =
    RequestApiLib.service.claimPoints(param)
