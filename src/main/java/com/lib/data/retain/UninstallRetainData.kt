package com.lib.data.retain

/**
 * <p>explain： 卸载挽留需要请求的数据 </p>
 *
 */
data class UninstallRetainData(
    var retainItemList: MutableList<UninstallRetainItem>? = mutableListOf()
)
