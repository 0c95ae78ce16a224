/*
 * Mutable holder for one native ad slot: its loader, the loaded NativeAd, layer, group and ad
 * cycle identifiers, load time, revenue and status flags. Its toString lists every field.
 */
package com.obvenor.drama.model

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.measurement.internal.syCl.YMbyhCMBO

data class NativeAdInfo(
    var adId: String? = "",
    var adLoader: AdLoader? = null,
    var layerId:String? = "",
    var layerName:String? = "",
    var groupId:String? = "",
    var groupName:String? = "",
    var nativeAd: NativeAd? = null,
    var loadTime: Long? = 0,
    var isDisplayed: Boolean = false,
    var isRetry: Boolean = true,
    var requestType: Int = 0,
    var adCycleId: String? = "",
    var adRevenue: Double? = 0.0,
    var isRequesting: Boolean = false,
    var canDestroy:Boolean = false
){
    /**
     * Overrides the generated data-class toString. The text starts with YMbyhCMBO.tBfXun, followed
     * by adId and then the other fields in declaration order.
     */
    override fun toString(): String {
        return "${YMbyhCMBO.tBfXun}$adId, adLoader=$adLoader, layerId=$layerId, layerName=$layerName, groupId=$groupId, groupName=$groupName, nativeAd=$nativeAd, loadTime=$loadTime, isDisplayed=$isDisplayed, isRetry=$isRetry, requestType=$requestType, adCycleId=$adCycleId, adRevenue=$adRevenue, isRequesting=$isRequesting, canDestroy=$canDestroy)"
    }
}
