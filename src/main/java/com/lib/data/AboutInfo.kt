package com.lib.data

/**
 * type has no default, so every construction must pass it.
 */
data class AboutInfo(
    //按钮名称
    var buttonName: String="",
    //跳转路径
    var jumpUrl: String="",
    //描述
    var tip : String="",
    //按钮类型
    var type: Int
)
