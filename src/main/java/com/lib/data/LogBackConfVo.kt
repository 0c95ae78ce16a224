/*
 * Mutable record of an expiry time and upload URL, both nullable with non-null defaults.
 */
package com.lib.data

data class LogBackConfVo(
    var expireTime: Long? = 0,
    var uploadUrl: String? = ""
)
