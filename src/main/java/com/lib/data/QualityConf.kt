package com.lib.data

/***
 * @param quality 画质： 1=普通；2=高清；3：蓝光
 * @param isDefault 是否是默认，0：否 ，1：是（当前选取的画质值）
 */
data class QualityConf(
    var isDefault: Int = 0,
    var quality:Int = 0,
)
