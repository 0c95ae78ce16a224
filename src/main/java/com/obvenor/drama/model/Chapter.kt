/*
 * Describes one episode: server fields such as unlock flags and CDN list, plus local download
 * tracking (state, task id, downloaded flag, path).
 */
package com.obvenor.drama.model

import com.lib.common.model.download.State

/**
 * 剧集
 */
data class Chapter(
    var cdnList: List<CdnBean>? = ArrayList(),
    var chapterId: String? = "",
    var chapterImg: String? = "",
    var chapterIndex: Int? = 0,
    var chapterName: String? = "",
    var chargeChapter: Boolean? = false, //付费剧集
    var isCharge: Int?, //付费剧集
    var consumeType: String? = "",
    var chapterType: Int? = 0, //剧集类型
    var nativeAdInfo: NativeAdInfo? = null, //广告信息
    var isPay: Int? = 0,  //是否是解锁状态
    var chapterSizeVoList: List<ChapterSizeVo>? = ArrayList(),

    //下载状态
    var state: State = State.NONE,
    var taskId: Int = -1,
    var isDownloaded: Boolean = false,
    var localPath: String? = null, //下载路径


) {
    /**
     * No-argument form: isCharge has no default, so it must be passed here; cdnList and isCharge
     * become null, chapterIndex -1, and all later fields keep their defaults.
     */
    constructor() : this(null, "", "", -1, "", false, null, "", 0)
}
