/*
 * Groups a book status, an editable chapter list and an optional corner.
 */
package com.lib.data

data class ChapterListBean(
    val bookStatus: Int, var list: MutableList<ChapterBean>, val corner: Corner?
)
