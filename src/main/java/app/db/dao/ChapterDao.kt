package app.db.dao

import com.obvenor.drama.db.entity.Chapter

interface ChapterDao {
    /**
     * Delegates to removeByIds, so implementers only provide that method.
     */
    fun deleteByIds(chapterIds: List<Long?>) {
        removeByIds(chapterIds)
    }

    fun getChaptersByBookId(bookId: String?): List<Chapter>

    fun deleteAll()

    fun removeByIds(chapters: List<Long?>)
}
