package app.db.dao

import com.obvenor.drama.db.entity.Chapter

interface ChapterDao {
    /**
     * Delegates to deleteByIds, so implementers only provide that method.
     */
    fun deleteChapters(chapterIds: List<Long>) {
        deleteByIds(chapterIds)
    }

    fun getChaptersByBookId(bookId: String): List<Chapter>

    fun deleteAll()

    fun deleteByIds(chapters: List<Long>)
}
