/*
 * Singleton ChapterService over the ChapterDao of the app database, fetched lazily on first use.
 * getChapters and deleteChapters are public helpers that BookRepository.saveBooks chains together
 * to drop a book's chapters before removing the book itself.
 */
package app.repository

import service.ChapterService
import android.text.TextUtils
import app.db.dao.ChapterDao
import app.util3.ListUtils2
import com.lib.db.core.AppDataBase
import com.lib.log.XlogUtils
import com.obvenor.drama.db.entity.Chapter
import appcontext.AppContextHolder

/**
 * 章节数据仓库
 * 负责章节数据的本地存储管理
 */
object ChapterRepository : ChapterService {

    private val daoLazy by lazy { provideChapterDao() }

    fun provideChapterDao(): ChapterDao {
        return AppDataBase.getInstance(AppContextHolder.getContext()).chapterDao()
    }

    fun getDao(): ChapterDao = daoLazy

    /**
     * 根据书籍ID获取该书籍的所有章节列表
     */
    fun getChapters(bookId: String?): List<Chapter>? {
        // A null or empty id returns null rather than an empty list; deleteChapters treats that
        // null as nothing to delete.
        if (TextUtils.isEmpty(bookId)){
            return null
        }
        return getDao().getChaptersByBookId(bookId)
    }

    /**
     * 清空所有章节
     */
    override fun clearChapters() {
        getDao().deleteAll()
    }

    /**
     * 删除章节
     */
    fun deleteChapters(chapters: List<Chapter>?) {
        // A null or empty list makes the call a no-op.
        if (chapters != null && !ListUtils2.isEmpty(chapters)){
            val deleteId = mutableListOf<Long?>()
            // Each id is collected as a nullable Long, logged, and passed on unfiltered in a
            // single deleteByIds call.
            chapters.forEach { chapterEntity ->
                val chapterId = chapterEntity.component1()
                deleteId.add(chapterId)
                XlogUtils.log("删除id " + chapterId)
            }
            if (!ListUtils2.isEmpty(deleteId)) {
                getDao().deleteByIds(deleteId)
            }
        }
    }

}
