/*
 * chapterList, pageFlag and isNewFresh have no defaults and must be passed; footerPos starts at -1
 * and triggerWarnVo at null.
 */
package com.lib.data

data class ForYouData(
    val chapterList: List<ChapterInfo>?,
    val pageFlag: String,
    var footerPos: Int = -1,
//    是否是新的listData
    var isNewFresh: Boolean,
    var triggerWarnVo: TriggerWarningBean? = null
)
