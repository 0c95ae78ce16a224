package com.lib.data

import com.lib.data.RateResult
import com.lib.http.model.BaseEntity

/**
 * Sends through addComment and returns a RateResult. Nullable map values are allowed.
 */
suspend fun commentAdd(param: HashMap<String, Any?>): BaseEntity<RateResult> =
    RequestApiLib.service.addComment(param)
