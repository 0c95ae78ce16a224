package com.obvenor.drama.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The category filter a drama was opened from (area, charge type, pay type, tags, sort), passed
 * to the player route and reported with its play events. Readers reach each value both as a
 * property and as a call.
 */
@Parcelize
data class CategoryArgs(
    val classify: String? = null,
    val charge: String? = null,
    val pay: String? = null,
    val tags: String? = null,
    val sortTags: String? = null,
    val rankSort: String? = null,
) : Parcelable {
    val area: String? get() = classify
    val transType: String? get() = charge
    val payType: String? get() = pay
    val tagId: String? get() = tags
    val tagName: String? get() = tags
    val sortOrder: String? get() = rankSort

    fun area(): String? = classify
    fun transType(): String? = charge
    fun payType(): String? = pay
    fun tag(): String? = tags
    fun sortOrder(): String? = rankSort
    fun algorithmCategoryTag(): String? = sortTags
}
