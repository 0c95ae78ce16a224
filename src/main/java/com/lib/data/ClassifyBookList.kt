/*
 * Parcelable page of StoreItem records, with isMore as an integer flag.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClassifyBookList(
        var records: List<StoreItem>?,
        val isMore: Int
) : Parcelable
