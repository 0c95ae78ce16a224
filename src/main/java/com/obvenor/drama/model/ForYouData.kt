package com.obvenor.drama.model

//foryou数据
data class ForYouData(
    val chapterList: List<ChapterInfo>?,
    val pageFlag: String,
    var footerPos: Int = -1,
    var isNewFresh: Boolean
)
