/*
 * Parcelable share payload whose fields are all mutable and nullable, defaulting to empty strings,
 * with shareApps defaulting to an empty ArrayList.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareVo(
    var link: String? = "",
    var description: String? = "",
    var shareId: String? = "",
    var dramaShareLink: String? = "",
    var shareDescription: String? = "",
    var shareApps: List<String>? = ArrayList(),
) : Parcelable
