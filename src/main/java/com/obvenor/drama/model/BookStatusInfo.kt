/*
 * Maps string keys to integer statuses, starting from an empty mutable map.
 */
package com.obvenor.drama.model

data class BookStatusInfo(
    val bookStatus: MutableMap<String, Int> = mutableMapOf(),
)
