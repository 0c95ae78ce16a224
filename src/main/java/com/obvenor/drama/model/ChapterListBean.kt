package com.obvenor.drama.model

import com.lib.data.ChapterBean

/**
 * 剧集列表
 */
data class ChapterListBean(
    val bookStatus: Int, //书籍状态
    var list: List<ChapterBean>,
    val corner: Corner?
)
