/*
 * Mutable chapter record: id, name, image, index, type, charge flags and an optional list of
 * CdnBean entries.
 */
package com.lib.data

import util.ArrayUtils

/**
 * Every field has a default, so a no-argument instance can be built.
 */
data class ChapterVo(
        var cdnList: List<CdnBean>? = ArrayUtils.emptyList(),
        var chapterId: String? = null,
        var chapterImg: String? = null,
        var chapterIndex: Int = 0,
        var chapterName: String? = "",
        var chapterType: Int = 0,
        var chargeChapter: Boolean = false,
        var isCharge: Int = 0
)
