/*
 * Holds one attribution record that can travel through a Parcel.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attribution(
    var attributeType: String,
    var attributionPubParam: AttributionPubParam,
    var bookId: String = "",
    var chainId: String = "",
    var chapterId: String = "",
    val clearLp: Boolean,
    var h5Uid: String = "",
    var openBookMessage: String = "",
    var pullAction: PullAction,
    var claimBenefitStatus: Int?,
    var message: String = "",
    val openBook: Boolean,
    val status: Int,
    var bookLanguage: String = "",
    var defaultLanguage: String = "",
    val attributeTime: Int,
    var blackPages: MutableList<String> = mutableListOf()
) : Parcelable
