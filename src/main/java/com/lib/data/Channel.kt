/*
 * Parcelable channel record whose defaults give id 0, type 1 and empty strings.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Channel constructor(
    val channelId: Int = 0,
    val channelName: String = "",
    val channelType: Int = 1,
    val channelTypeName: String = ""
) : Parcelable
