/*
 * Parcelable value holding column, feed-source and module identifiers and names, each nullable
 * with an empty default.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelBuilder(
    val columnId: String? = "",
    val columnName: String? = "",
    val feedFrom: String? = "",
    val moduleID: String? = "",
    val moduleName: String? = ""
) : Parcelable
