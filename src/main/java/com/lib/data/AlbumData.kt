/*
 * Holds one book's playback and detail state: chapter list, current and farthest chapter indexes,
 * library, VIP, share, download, rating, warning and tag settings. Each property is nullable and
 * has a default, so an instance can be built with no arguments.
 */
package com.lib.data

import util.ArrayUtils

/**
 * Every property except payChapterNum is a var, so it can change after construction. The generated
 * equals, hashCode and copy cover all of them, including list contents. Defaults that are not zero
 * or empty: bookStatus and downloadSwitch start at 1, and bookCategory and comingPlaySectionId
 * start at -1.
 */
data class AlbumData(
    var bookId: String? = "",
    var bookName: String? = "",
    var bookStatus: Int? = 1,
    var chapterCount: Int? = 0,
    var chapterList: List<Chapter>? = arrayListOf(),
    var corner: Corner? = null,
    var crossChapter: Boolean? = false,
    var firstPlaySourceVo: FirstPlaySourceVo? = FirstPlaySourceVo(),
    var inLibrary: Boolean? = false,
    var inLibraryCount: Int? = 0,
    var lastChapterUtime: Long? = 0L,
    var playChapterIndex: Int? = 0,
    var startPreLoadNum: Int? = 0,
    var vip: Boolean? = null,
    var fromShare: Boolean? = null,
    var bookCategory: Int? = -1,
    var nativeAdCountDownTimes: Int? = 0,
    var bookCover: String? = "",
    var shareVo: ShareVo? = null,
    var offlineDownloadInfo: OfflineDownloadInfo? = null,
    var vipQualityType: Int? = null,
    val payChapterNum: Int? = null,

    var introduction: String? = "",
    var playCount: String? = "",
    var tags: List<String>? = ArrayUtils.emptyList(),
    var markNamesConnectKey: String? = "",

    var ratingPopup: RatingConf? = null,
    var tagV3s: List<TagVo>? = null,
    var bookType: Int? = 0,
    var needTriggerWarnTip: Boolean? = false,
    var needInteractionTip: Boolean? = false,
    var triggerWarnVo: TriggerWarningBean? = null,
    var interactionTime: Int? = 0,
    var interactionText: String? = "",
    var comingPlaySectionId: Int? = -1,
    var farthestChapterIndex: Int? = 0,
    var bookGrade: Int? = null,
    var bookGradeLabel: List<Int>? = null,
    var bookGradeText: String? = "",

    // 是否支持下载，默认为 1
    var downloadSwitch: Int? = 1,
    var recordNumber: String? = "",
    var tvStation: String? = "",
    var approvedDate: String? = "",
)
