package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All fields are nullable with no defaults; getRankCardName supplies a fallback only for rankName.
 */
@Parcelize
data class SpecialRankVo(
    val rankBooks: List<RankBook>?,
    val rankType: Int?,
    val rankName: String?,
) : Parcelable {
    val rankCardName: String
        @JvmName("rankCardNameValue") get() = getRankCardName()

    // Name shown on the rank card; falls back to an empty string.
    fun getRankCardName(): String = rankName ?: ""
}
