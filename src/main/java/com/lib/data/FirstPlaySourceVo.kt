/*
 * Carries the two source fields of FirstPlaySource, here nullable, plus ccIds; all default to
 * empty strings.
 */
package com.lib.data

data class FirstPlaySourceVo(
    var firstPlaySource: String? = "",
    var firstPlaySourceName: String? = "",
    var ccIds: String? = ""
)
