/*
 * Declares per-chapter selection state keyed by chapter index, and a paid check keyed by chapter
 * id.
 */
package app.download.select

/**
 * 章节选择状态管理接口
 */
interface ChapterSelector {
    /**
     * 设置章节选中状态
     */
    fun setChapterSelected(chapterIndex: Int, selected: Boolean)
    
    /**
     * 检查章节是否被选中
     */
    fun isChapterSelected(chapterIndex: Int): Boolean

    fun isChapterPaid(chapterId: Int): Boolean
}
