/*
 * Groups a book's name, status, chapters, library counts, VIP flags, cover, share and offline
 * download details into one mutable data class.
 */
package com.obvenor.drama.model

import com.lib.data.ShareVo

/**
 * Every property has a default, so a no-argument instance can be built; corner, vip, shareVo,
 * offlineDownloadInfo and vipQualityType start as null.
 */
data class AlbumData(
    var bookName: String? = "",
    var bookStatus: Int? = 1,
    var chapterCount: Int? = 0,
    var chapterList: List<Chapter>? = mutableListOf(),
    var corner: Corner? = null,
    var crossChapter: Boolean? = false,
    var firstPlaySourceVo: FirstPlaySourceVo? = FirstPlaySourceVo(),
    var inLibrary: Boolean? = false,
    var inLibraryCount: Int? = 0,
    var lastChapterUtime: Long? = 0L,
    var playChapterIndex: Int? = 0,
    var startPreLoadNum: Int? = 0,
    var vip: Boolean? = null,
    var bookCategory: Int? = -1,
    var nativeAdCountDownTimes: Int? = 0,
    var bookCover: String? = "",
    var shareVo: ShareVo? = null,
    var offlineDownloadInfo: OfflineDownloadInfo? = null,
    var vipQualityType: Int? = null,
)
