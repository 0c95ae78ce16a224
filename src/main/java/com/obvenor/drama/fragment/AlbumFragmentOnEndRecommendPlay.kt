/*
 * Records that a book was first played from the end-of-drama recommendation: a missing book is
 * inserted with that source, and an existing book gets it only when its source is incomplete.
 */
package com.obvenor.drama.fragment

import android.text.TextUtils
import com.lib.data.BookInfo
import com.obvenor.drama.db.entity.Book
import api.ApiProvider
import locator.ServiceLocator

/** Stores the end-of-drama recommendation as the book's first play source unless one is already set. */
internal suspend fun setRecommendFirstPlaySource(bookInfo: BookInfo) {
    // With no provider, bookDao is null, so the insert and update below are skipped.
    val bookDao = ServiceLocator.get(ApiProvider::class.java)?.bookDao()
    // A null id becomes an empty string for the lookup and the insert.
    val bookId = bookInfo.bookId.orEmpty()
    val book = bookDao?.getBookById(bookId)
    if (book == null) {
        val entity = Book().apply {
            this.bookId = bookInfo.bookId.orEmpty()
            firstPlaySource = "jmtj"
            firstPlaySourceName = "剧末推荐"
        }
        bookDao?.insert(entity)
        return
    }
    // An existing source is kept only when both code and name are set; if either is empty, both
    // are overwritten.
    if ((TextUtils.isEmpty(book.firstPlaySource) || TextUtils.isEmpty(book.firstPlaySourceName)) && bookDao != null) {
        bookDao.updateFirstPlaySource(bookInfo.bookId, "jmtj", "剧末推荐")
    }
}
