package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.RateResult
import com.lib.http.model.BaseEntity

/**
 * Sends through addComment and returns a RateResult.
 */
suspend fun commentAdd(param: HashMap<String, Any>): BaseEntity<RateResult> =
    RequestApiLib.service.addComment(param)
