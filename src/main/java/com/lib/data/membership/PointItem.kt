/*
 * Holds one points record. Every field is nullable, with the numbers defaulting to zero and the
 * strings to empty.
 */
package com.lib.data.membership

data class PointItem(
    var ctime: Long? = 0,
    var id: Long? = 0,
    var pointsDesc: String? = "",
    var title: String? = ""
) {

}
