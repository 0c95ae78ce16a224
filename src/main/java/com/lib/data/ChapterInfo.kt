/*
 * Carries one chapter's data together with its book's data, and can be passed between Android
 * components as a Parcelable. Values with no default, such as chapterIndex, totalChapterNum,
 * inLibrary, chargeChapter, bookSource and corner, must be given at construction. Most other
 * values default to empty text, empty lists, zero, -1 or null. The derived trackChapterType
 * reduces bookType, inLibrary and chargeChapter to 1, 0 or -1, and trackChapterTypeString gives
 * that result as text.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary-constructor properties, so the computed getters below are not
 * stored and are worked out again from the restored fields.
 */
@Parcelize
data class ChapterInfo(
    var bookId: String? = "",
    var bookName: String? = "",
    var inLibraryCount: Int = 0,
    var chapterId: String? = "",
    var chapterName: String? = "",
    var chapterImg: String? = "",
    var chapterIndex: Int,
    var chapterIntroduce: String? = "",
    var introduction: String? = "",
    var playCount: String? = "",
    var tags: List<String>? = emptyList(),
    var markNamesConnectKey: String? = "",
    var totalChapterNum: Int,
    var videoPath: String? = "",
    var inLibrary: Boolean,
    var nextChapterId: String? = "",
    var chargeChapter: Boolean,//false 免费，true 收费
    var bookSource: BookSource?,
    var cdnList: List<CdnBean>? = emptyList(),
    var firstPlaySource: FirstPlaySource? = null,
    var isEntry: Int,
    var isBottomBook: Int,
    var bookHints: List<BookHints>? = null,
    var bookStatus: Int,
    var corner: Corner?,
    var algorithmRecomDot: String? = "",
    var curPosMillis: Long? = 0,//单位毫秒
    var bookCover: String? = "",
    var shareVo: ShareVo? = null,
    var payChapterNum: Int? = -1,
    var tagV3s: List<TagVo?>? = null,
    var farthestChapterIndex: Int? = -1,
    var comingPlaySectionId: Int? = -1,
    var bookType: Int? = 0,

    var needTriggerWarnTip: Boolean? = false, //是否需要显示作品提示
    var needInteractionTip: Boolean? = false, //是否需要显示互动点提示
    var interactionText: String? = null, //互动点提示语
    var interactionTime: Int? = null, //互动点提示显示时点

    var chapterType: Int? = 0,
    var storyTreeList: List<Section>? = arrayListOf(), //互动剧剧情树
    var sectionList: List<CdnBean>? = arrayListOf(), //互动化剧片段列表
    var bookGrade: Int? = null, //内容分级
    var bookGradeLabel: List<Int>? = null, //内容分级标签
    var bookGradeText: String? = "", //内容分级标签文案
    var downloadSwitch: Int? = 1, //离线下载开关
    var recordNumber: String? = "", //备案号
    var tvStation: String? = "", //电视台
    var approvedDate: String? = "", //作品审批时间
    var viewingDuration:Long? = 0 //章节播放总时长
) : Parcelable {

    // Always yields 1, 0 or -1, never null. With bookType 0, a chapter not in the library gives
    // -1; otherwise chargeChapter gives 1 (charged) or 0 (free). Any other bookType, including
    // null, skips the library check, so bookType 1 with inLibrary false and chargeChapter true
    // gives 1.
    val trackChapterType: Int?
        get() {
            when (bookType) {
                0 -> {
                    when (inLibrary) {
                        true -> {
                            when (chargeChapter) {
                                true -> {
                                    return 1
                                }

                                false -> {
                                    return 0
                                }
                            }
                        }

                        false -> {
                            return -1
                        }
                    }
                }

                else -> {
                    when (chargeChapter) {
                        true -> {
                            return 1
                        }

                        false -> {
                            return 0
                        }
                        else -> return -1
                    }
                }
            }
        }

    // Text form of trackChapterType; for example, 0 becomes "0".
    val trackChapterTypeString: String
        get() = trackChapterType?.toString() ?: "-1"
}
