package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * CDN
 */
@Parcelize
data class CdnBean constructor(
    var cdnDomain: String? = "",
    var isDefault: Int? = 0,
    var videoPathList: List<QualityBean>? = mutableListOf<QualityBean>(),
    var sectionPathList: List<QualityBean>? = mutableListOf<QualityBean>(),
    var fileName: String? = "",
    var authUrl: String? = ""
) : Parcelable {

    // A bean without a domain cannot serve a file.
    fun checkValid(): Boolean = !cdnDomain.isNullOrEmpty()

    // Read as a property by the players; the same value as getQualityBeanList().
    val qualityBeanList: List<QualityBean>?
        @JvmName("qualityBeanListValue") get() = getQualityBeanList()

    // Prefers the section paths and falls back to the video paths when there are none
    fun getQualityBeanList(): List<QualityBean>? {
        // isNullOrEmpty treats an empty section list as absent; the result is null when the chosen
        // list is null.
        return if (sectionPathList.isNullOrEmpty()) videoPathList else sectionPathList
    }
}
