/*
 * Saves the current unlockSource and recommendFrom as the first-play source of bookId in the local
 * book table, inserting a row when none exists.
 */
package com.obvenor.drama.activity

import android.text.TextUtils
import com.obvenor.drama.db.entity.Book
import database.AppDatabase
import locator.ServiceLocator

/**
 * 在本地数据库保存一次firstPlaySource标识
 */
internal suspend fun AlbumActivity.saveFirstPlaySource() {
    // With no database from ServiceLocator, dao is null and every later step does nothing.
    val dao = ServiceLocator.get(AppDatabase::class.java)?.bookDao()
    var book = dao?.findBook(bookId)
    if (book == null) {
        // 说明本地数据库还没有这个剧，插入一条数据，标识为首次插入就OK了
        book = Book()
        book.bookId = bookId
        book.firstPlaySource = unlockSource
        book.firstPlaySourceName = recommendFrom
        dao?.insertBook(book)
    } else {
        // A record with both fields set is overwritten only when both new values are non-empty. A
        // record missing either field is overwritten unconditionally, even with empty values.
        if (!TextUtils.isEmpty(book.firstPlaySource) && !TextUtils.isEmpty(
                book.firstPlaySourceName
            )
        ) {
            // 已有来源时，仅在新来源都不为空时更新
            if (!TextUtils.isEmpty(unlockSource) && !TextUtils.isEmpty(recommendFrom)) {
                dao?.updateFirstPlaySource(bookId, unlockSource, recommendFrom)
            }
        } else {
            // 说明之前没值，赋上值
            dao?.updateFirstPlaySource(bookId, unlockSource, recommendFrom)
        }
    }
}
