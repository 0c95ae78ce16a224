package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 弹窗信息
 *
 * @property bgColor 背景颜色
 * @property hintName 弹窗名称
 * @property hintType 弹窗类型
 * @property showOrder 展示顺序
 * @property showTime 展示时间
 * @property transparency 透明度
 */
@Parcelize
data class BookHints constructor(
    var bgColor: String? = "",
    var hintName: String? = "",
    var hintType: String? = "",
    var showOrder: Int = 0,
    var showTime: Int = 0,
    var transparency: Double = 0.0
) : Parcelable
