/*
 * Holds group and layer ids and names as nullable strings, each empty by default.
 */
package com.obvenor.drama.model.membership

data class UserLayerInfo(
    var groupId: String? = "",
    var groupName: String? = "",
    var layerId: String? = "",
    var layerName: String? = "",
)
