/*
 * Holds nullable expireTime and uploadUrl fields, which default to 0 and an empty string.
 */
package com.obvenor.drama.model

data class LogBackConfVo(
    var expireTime: Long? = 0,
    var uploadUrl: String? = ""
)
