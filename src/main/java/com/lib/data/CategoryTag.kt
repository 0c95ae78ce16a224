/*
 * Three nullable strings, all defaulting to null, so a no-argument instance exists.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryTag constructor(
    var display: String? = null,
    var value: String? = null,
    var hitValue: String? = null
) : Parcelable
