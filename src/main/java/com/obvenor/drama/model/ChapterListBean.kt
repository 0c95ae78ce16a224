package com.obvenor.drama.model

/**
 * 剧集列表
 */
data class ChapterListBean(
    val bookStatus: Int, //书籍状态
    var list: List<ChapterBean>,
    val corner: Corner?
)
