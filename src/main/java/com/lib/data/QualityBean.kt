package com.lib.data

import android.os.Parcelable
import util.ArrayUtils
import kotlinx.parcelize.Parcelize

/**
 * 画质信息
 */
@Parcelize
data class QualityBean(
    /**
     * 是否是默认画质 1=是，0=否
     */
    var isDefault: Int? = 0,

    /**
     * 画质
     */
    var quality: Int? = 0,

    /**
     * 视频合成地址
     */
    var videoPath: String? = "",

    /**
     * 切片信息
     */
    var sectionUrlList: MutableList<SectionUrl>? = ArrayUtils.emptyList(),
    /**
     * 分辨率  0：普通（默认） 1：高清（分享后解锁）
     */
    var isEntry: Int? = 0,
    /**
     * 是否为VIP特权：0、否，1、是
     */
    var isVipEquity: Int? = 0
) : Parcelable
