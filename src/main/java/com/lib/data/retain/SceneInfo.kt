package com.lib.data.retain

/**
 * <p>explain： 各场景挽留卸载项信息</p>
 *
 */
data class SceneInfo(
    /**
     * 图标
     */
    val iconResId: Int,
    /**
     * 动作类型
     */
    val actionType: String,
    /**
     * 按钮名称
     */
    val buttonName: String
)
