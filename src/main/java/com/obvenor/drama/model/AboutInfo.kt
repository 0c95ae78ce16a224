/*
 * Holds one entry's button text, jump URL and tip; only type has no default and must be given.
 */
package com.obvenor.drama.model

data class AboutInfo(
    var buttonName: String = "",
    var jumpUrl: String = "",
    var tip: String = "",
    var type: Int
)
