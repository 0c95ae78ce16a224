/*
 * Holds a book's id and name, both nullable and mutable.
 */
package com.obvenor.drama.model

data class DoudiBook(
    var bookId: String?,
    var bookName: String?,
)
