/*
 * Pairs a required type number with optional CategoryTag entries; Parcelable.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryItem constructor(
    var type: Int,
    var showList: List<CategoryTag>? = null
) : Parcelable
