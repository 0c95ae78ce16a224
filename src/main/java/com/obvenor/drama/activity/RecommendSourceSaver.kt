/*
 * Marks a book as reached through the end-of-drama recommendation, using the fixed values jmtj and
 * 剧末推荐, and never replaces a source that already has both fields.
 */
package com.obvenor.drama.activity

import android.text.TextUtils
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.model.BookInfo
import database.AppDatabase
import locator.ServiceLocator

/**
 * 记录剧末推荐来源
 */
internal suspend fun AlbumActivity.recordRecommendSource(bookInfo: BookInfo) {
    val dao = ServiceLocator.get(AppDatabase::class.java)?.bookDao()
    // A null bookId is looked up, inserted and updated as the empty string.
    var book = dao?.findBook(bookInfo.bookId ?: "")
    if (book == null) {
        // 说明本地数据库还没有这个剧，插入一条数据，标识为首次插入就OK了
        book = Book()
        book.bookId = bookInfo.bookId ?: ""
        book.firstPlaySource = "jmtj"
        book.firstPlaySourceName = "剧末推荐"
        dao?.insertBook(book)
    } else if (TextUtils.isEmpty(book.firstPlaySource) || TextUtils.isEmpty(book.firstPlaySourceName)) {
        // 说明之前没值，赋上值
        dao?.updateFirstPlaySource(bookInfo.bookId ?: "", "jmtj", "剧末推荐")
    }
}
