/*
 * Holds points rule text with a highlight string and a jump URL, all defaulting to empty.
 */
package com.lib.data.membership

data class PointsRuleInfo(
    var highLightStr: String? = "",
    var jumpUrl: String? = "",
    var rules: String? = ""
) {

}
