/*
 * A Parcelable impression record that pairs an event name with a count; both are nullable.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdImpressionVo(
    var count: Int? = 0,
    var event: String? = ""
) : Parcelable
