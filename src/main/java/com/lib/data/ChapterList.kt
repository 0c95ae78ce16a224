/*
 * Holds a fetched chapter list with its book status, download qualities, recommendations and
 * rating settings, and gives a suspend call that requests it through the shared service.
 */
package com.lib.data

import com.lib.http.model.BaseEntity
import com.obvenor.drama.net.RequestApiLib

/**
 * tabNum and initState are marked transient, so serializers that honor the JVM modifier skip them.
 */
data class ChapterList(
    var bookStatus: Int? = 0,
    var corner: Corner? = null,
    var crossChapter: Boolean? = false,
    var crossChapterTips: String? = "",
    var list: List<Chapter>? = arrayListOf(),
    var downLoadQuality: List<QualityBean>? = arrayListOf(),
    var recommendList: List<StoreItem>? = arrayListOf(),
    var ratingConf: RatingConf? = null,
    @Transient var tabNum: Int? = -1,
    @Transient var initState: Int? = 1,
    val membershipUiTestInfo: MembershipUiTestInfo? = null
) {
}

/**
 * The map is passed to getChapterList unchanged.
 */
suspend fun chapterList(param: HashMap<String, Any>): BaseEntity<ChapterList> =
    RequestApiLib.service.getChapterList(param)
