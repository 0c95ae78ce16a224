package com.lib.data

/**
 * 气泡信息
 *
 * @property second 出现时间
 * @property text 显示文案
 */
data class BubbleConf(
    val second: Int,
    val text: String
) {
}
