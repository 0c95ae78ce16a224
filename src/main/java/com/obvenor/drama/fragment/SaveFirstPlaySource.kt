/*
 * Stores which source first played a book, in the book table reached through the service locator.
 * A missing service or DAO makes every database step a no-op.
 */
package com.obvenor.drama.fragment

import android.text.TextUtils
import com.lib.data.ChapterInfo
import com.obvenor.drama.db.entity.Book
import com.lib.db.core.AppDataBase as App
import kotlin.jvm.internal.Ref
import locator.ServiceLocator as ApiProvider

/**
 * Inserts the book with the given first play source, or updates the stored source
 * from the chapter info when the book already has one.
 */
internal suspend inline fun saveFirstPlaySource(
  book: ChapterInfo?,
  firstPlaySource: Ref.ObjectRef<String?>,
  firstPlaySourceName: Ref.ObjectRef<String?>,
): Unit {
  val booksDb = ApiProvider.getService(App::class.java)?.bookDao()
  val book2 = booksDb?.findBook(book?.bookId)
  // No stored row, so a new Book is inserted from the refs. A null chapter info or id becomes an
  // empty bookId.
  if (book2 == null) {
    val book_ = Book()
    book_.bookId = book?.bookId ?: ""
    book_.firstPlaySource = firstPlaySource.element
    book_.firstPlaySourceName = firstPlaySourceName.element
    booksDb?.insertBook(book_)
  } else {
    // A row that already has both source and name is overwritten only when the chapter info
    // carries both, non-empty.
    if (!TextUtils.isEmpty(book2.firstPlaySource) &&
        !TextUtils.isEmpty(book2.firstPlaySourceName)) {
      if (!TextUtils.isEmpty(book?.firstPlaySource?.firstPlaySource) &&
          !TextUtils.isEmpty(book?.firstPlaySource?.firstPlaySourceName)) {
        booksDb?.updateFirstPlaySource(book?.bookId, book?.firstPlaySource?.firstPlaySource,
            book?.firstPlaySource?.firstPlaySourceName)
      }
    } else {
      // The row lacks a source or a name, so both are taken from the refs.
      booksDb?.updateFirstPlaySource(book?.bookId, firstPlaySource.element, firstPlaySourceName.element)
    }
  }
}
