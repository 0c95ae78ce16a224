/*
 * Carries the attribution parameter set that Attribution and BasicUserInfo embed, as a Parcelable
 * data class.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * No field has a default, so all 23 values must be given; chidTime and mchidTime are Long and
 * every other field is a String.
 */
@Parcelize
data class AttributionPubParam(
    var chbid: String,
    var chid: String,
    var chidTime: Long,
    var mbid: String,
    var mchid: String,
    var mchidTime: Long,
    var media: String,
    var originChid: String,

    var campaignId: String,
    var campaignName: String,
    var tfAdId: String,
    var tfAdName: String,
    var tfGroupId: String,
    var tfGroupName: String,

    var mediaSource: String,
    var campaignNameNew: String,
    var mMediaSource: String,
    var mCampaignName: String,
    var mCampaignId: String,
    var adgroupId: String,
    var mAdgroupId: String,
    var adId: String,
    var mAdId: String
) : Parcelable
