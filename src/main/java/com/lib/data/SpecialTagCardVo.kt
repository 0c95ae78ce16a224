/*
 * Parcelable tag card holding a tag's id, its two names and its book list; every field defaults to
 * null.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpecialTagCardVo(
    var tagBooks: List<TagCardBookVo>? = null,
    var tagId: Int? = null,
    var tagName: String? = null,
    var tagEnName: String? = null
) : Parcelable
