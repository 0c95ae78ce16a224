package com.lib.data.membership

/**
 * <p>explain： 用户分层信息</p>
 *
 */
data class UserLayerInfo(
    /**
     * 分层组id
     */
    var groupId: String? = "",
    /**
     * 分层组名称
     */
    var groupName: String? = "",
    /**
     * 分层id
     */
    var layerId: String? = "",
    /**
     * 分层名称
     */
    var layerName: String? = ""
)
