/*
 * Chapter record combining playback file lists, pricing flags, download state and story-tree data,
 * with most fields mutable and nullable. getValidCdnList keeps only entries passing
 * CdnBean.checkValid and tags two script files with a scriptVersion fragment. The two tracking
 * properties classify the chapter by the same ordered checks, so their branches must stay in step.
 */
package com.lib.data

import com.lib.data.download.State
import constants.strings.StringConstants

data class Chapter(
    var cdnList: List<CdnBean>? = arrayListOf(),  //聚合/cdn文件
    var sectionList: List<CdnBean>? = arrayListOf(),
    var chapterId: String? = StringConstants.DEFAULT_VALUE,
    var chapterImg: String? = StringConstants.DEFAULT_VALUE,
    var chapterIndex: Int? = 0,
    var chapterName: String? = StringConstants.DEFAULT_VALUE,
    var chargeChapter: Boolean? = false,
    var isCharge: Int?,
    var consumeType: String? = StringConstants.DEFAULT_VALUE,
    var chapterType: Int? = 0,  // 0: 收费章节非试玩 1：试玩章节
    var nativeAdInfo: NativeAdInfo? = null,
    var isPay: Int? = 0,
    var chapterSizeVoList: MutableList<ChapterSizeVo>? = arrayListOf(),
    var state: State = State.NONE,
    var taskId: Int = -1,  // 章节下载的taskId
    var isDownloaded: Boolean = false,
    var localPath: String? = null,  // 本地解压路径
    var storyTreeList: MutableList<Section>? = arrayListOf(),  //剧情树，seek bar
    var lockUi: Int? = 0,
    val senseRightsLoadInfo: SenseRightsLoadInfo? = null,  // 权益弹窗所需的数据
    var isFreeToasted: Boolean = false, //用于标志首播toast是否提示过
    var viewingDuration: Long? = 0//用户观看时长
) {

    /**
     * No-arg form passes null for both file lists and isCharge, -1 for chapterIndex and 0 for
     * chapterType; later fields keep their declared defaults.
     */
    constructor() : this(null, null, "", "", -1, "", false, null, "", 0)

    /**
     * Returns null when cdnList is null; invalid entries are dropped before the authUrl rewrite.
     */
    fun getValidCdnList(): List<CdnBean>? {
        return cdnList?.filter { it.checkValid() }?.map {
            if ("rawScripts.json" == it.fileName || "skipActionScripts.json" == it.fileName) {
                // For example authUrl u becomes u#scriptVersion=2.
                it.copy(
                    authUrl = "${it.authUrl}#scriptVersion=2"
                )
            } else {
                it
            }
        }
    }

    // 章节类型
    @Scriptline.TrackChapterType
    val trackChapterType: Int?
        get() = when {
            // Order decides ties: a non-empty story tree beats isPay == 1, which beats
            // chapterType, so isPay=1 with chapterType=1 reports AD; a chapterType other than 0 or
            // 1 yields null.
            storyTreeList?.isNotEmpty() == true -> Scriptline.TRACK_CHAPTER_TYPE_SKIP
            isPay == 1 -> Scriptline.TRACK_CHAPTER_TYPE_AD
            chapterType == 1 -> Scriptline.TRACK_CHAPTER_TYPE_PLAY
            chapterType == 0 -> Scriptline.TRACK_CHAPTER_TYPE_CHARGE
            else -> null
        }

    // 章节类型String
    val trackChapterTypeString: String?
        get() = when {
            // Mirrors trackChapterType branch for branch, returning each constant's decimal
            // string.
            storyTreeList?.isNotEmpty() == true -> Scriptline.TRACK_CHAPTER_TYPE_SKIP.toString()
            isPay == 1 -> Scriptline.TRACK_CHAPTER_TYPE_AD.toString()
            chapterType == 1 -> Scriptline.TRACK_CHAPTER_TYPE_PLAY.toString()
            chapterType == 0 -> Scriptline.TRACK_CHAPTER_TYPE_CHARGE.toString()
            else -> null
        }

}
