/*
 * Holds one points record: nullable ctime and id default to 0, and nullable texts default to
 * empty.
 */
package com.obvenor.drama.model.membership

data class PointItem(
    var ctime: Long? = 0,
    var id: Long? = 0,
    var pointsDesc: String? = "",
    var title: String? = ""
)
