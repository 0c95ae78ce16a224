package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 列表赋值的数据类型
 */
@Parcelize
data class NewTheater(
    val current: Int,
    val size: Int,
    val total: Int,
    val records: List<StoreItem>,
    val pages: Int
) : Parcelable
