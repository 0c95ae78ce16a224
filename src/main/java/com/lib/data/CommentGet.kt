/*
 * Wraps getCommentConfig, handing over the caller's map and returning its RatingConf result
 * directly.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.RatingConf
import com.lib.http.model.BaseEntity

suspend fun commentGet(param: HashMap<String, Any>): BaseEntity<RatingConf> =
    RequestApiLib.service.getCommentConfig(param)
