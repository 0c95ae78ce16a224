/*
 * Plain counterpart of FirstPlaySource whose two fields are nullable and default to empty strings.
 */
package com.obvenor.drama.model

data class FirstPlaySourceVo(
    var firstPlaySource:String? = "",
    var firstPlaySourceName:String? = ""
)
