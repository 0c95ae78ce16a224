/*
 * Bundles an optional ClassifyBookList, CategoryItem groups and three false-by-default flags, made
 * Parcelable by the parcelize plugin.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryData constructor(
    var classifyBookList: ClassifyBookList? = null,
    var classifyList: List<CategoryItem>? = null,
    var showLabels: Boolean = false,
    var isRefresh: Boolean = false,
    var isPreload: Boolean = false
) : Parcelable
