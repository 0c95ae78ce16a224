/*
 * A Parcelable page of StoreItem records with paging counts, where only records is mutable and
 * nullable.
 */
package com.obvenor.drama.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Recommend(
    val current: Int,
    val size: Int,
    val total: Int,
    var records: List<StoreItem>?,
    val pages: Int
) : Parcelable
