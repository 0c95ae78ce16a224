package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @property expId 实验id
 */
@Parcelize
data class BookSource constructor(
    val expId: String? = "",
    val logId: String? = "",
    val sceneId: String? = "",
    val strategyId: String? = "",
    val strategyName: String? = "",
    val style: Int? = null
) : Parcelable
