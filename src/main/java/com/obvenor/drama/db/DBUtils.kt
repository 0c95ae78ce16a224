package com.obvenor.drama.db

import app.repository.BookRepository
import app.repository.ChapterRepository

/**
 * Entry points to the local book and chapter tables, used when the signed-in user changes.
 */
object DBUtils {

    @JvmStatic
    fun getBookInstance(): BookTable = BookTable

    @JvmStatic
    fun getChapterInstance(): ChapterTable = ChapterTable

    object BookTable {
        fun deleteAllBooK() {
            BookRepository.clearBooks()
        }
    }

    object ChapterTable {
        fun deleteAllChapter() {
            ChapterRepository.clearChapters()
        }
    }
}
