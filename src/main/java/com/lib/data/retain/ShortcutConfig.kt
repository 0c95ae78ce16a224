package com.lib.data.retain

/**
 * <p>explain： 快捷方式配置项</p>
 *
 */
data class ShortcutConfig(
    val id: String,
    val actionType: String? = "",
    val action: String? = "",
    val titleName: String,
    val iconResId: Int,
    val jumpType: String,
    val buttonName: String
)
