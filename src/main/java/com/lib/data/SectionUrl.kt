/*
 * Pairs vid with videoPath as a Parcelable value, defaulting to -1 and empty.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SectionUrl(
    var vid: Int? = -1,
    var videoPath: String? = "",
) : Parcelable
