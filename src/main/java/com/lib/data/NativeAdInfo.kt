/*
 * Holds the mutable state of one native ad: the AdLoader behind it, the NativeAd it yields, the
 * ids and names it is filed under, its load time and revenue, and flags for requesting, displayed,
 * retry and destroy.
 */
package com.lib.data

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Every property has a default, so an instance can be built empty and filled in field by field.
 */
data class NativeAdInfo(
    /**
     * 广告id
     */
    var adId: String? = "",

    /**
     * AdLoader
     */
    var adLoader: AdLoader? = null,

    /**
     * 广告组id
     */
    var layerId: String? = "",

    /**
     * 广告组名称
     */
    var layerName: String? = "",

    /**
     * 广告流id
     */
    var groupId: String? = "",

    /**
     * 广告流名称
     */
    var groupName: String? = "",

    /**
     * 原生广告
     */
    var nativeAd: NativeAd? = null,

    /**
     * 加载成功的时间
     */
    var loadTime: Long? = 0L,

    /**
     * 是否已经显示
     */
    var isDisplayed: Boolean = false,

    /**
     * 是否重试
     */
    var isRetry: Boolean = true,

    /**
     * 请求广告成功时的轮询类型
     */
    var requestType: Int = 0,

    /**
     * 广告的缓存id
     */
    var adCycleId: String? = "",

    /**
     * 收益
     */
    var adRevenue: Double? = 0.0,

    /**
     * 是否请求中
     */
    var isRequesting: Boolean = false,

    /**
     * 是否可以销毁
     */
    var canDestroy: Boolean = false
)
