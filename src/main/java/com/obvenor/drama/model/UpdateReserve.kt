/*
 * Immutable value pairing a book id with an integer reserve status.
 */
package com.obvenor.drama.model

data class UpdateReserve(
    val bookId: String,
    val reserveStatus: Int,
)
