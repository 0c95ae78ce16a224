/*
 * Parcelable option record where nid defaults to -1, both prices to null, and the text fields to
 * empty strings.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Select(
    var option: String? = "",
    var isFree: Int? = 0,
    var title: String? = "",
    var nid: Int? = -1,
    var originalPrice: Int? = null,
    var currentPrice: Int? = null,
) : Parcelable
