package com.lib.data.retain

/**
 * <p>explain： 卸载挽留详细数据项 </p>
 *
 */
data class UninstallRetainItem(
    var id: Int? = 0,
    /**
     * 场景标识
     */
    var scene: String? = "",
    var titleId: Int? = 0,
    /**
     * 标题
     */
    var titleName: String? = "",
    var contentId: String? = "",
    var contentName: String? = "",
    var action: String? = "",
    var sort: Int? = -1

)
