/*
 * Carries the book, message text, timing and grouping fields of a local push notification as a
 * Parcelable data class, so it can travel in Bundles or Intents. Every field is mutable and has a
 * default, so an instance can be created empty and filled in later.
 */
package com.obvenor.drama.service.media

import android.os.Parcelable
import com.obvenor.drama.push.local.SendTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocalPushModel(
    var bookId: String? = "",
    var bookCover: String? = "",
    var bookName: String? = "",
    var chapterIndex: Int? = 0,
    var page: String? = "other",
    var isAd: Boolean = false,
    var pushId: String? = "",
    var title: String? = "",
    var content: String? = "",
    var btnText: String? = "",
    var exitTiming: String? = "",
    var exitTime: Int? = 0,
    var actionType: String? = "",
    var sendTime: SendTime = SendTime.PLAY_EXIT,

    var layerId: String? = "",
    var layerName: String? = "",
    var groupId: String? = "",
    var groupName: String? = "",
    var androidStyle: String? = "",
    var textTag: String? = "",
) : Parcelable
