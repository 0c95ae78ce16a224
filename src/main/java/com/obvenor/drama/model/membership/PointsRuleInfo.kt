/*
 * Holds the points rules text, a highlighted string and a jump URL.
 */
package com.obvenor.drama.model.membership

data class PointsRuleInfo(
    var highLightStr: String? = "",
    var jumpUrl: String? = "",
    var rules: String? = ""
)
