package com.lib.data

/**
 * reserveBookList can be null or empty, so callers should handle both.
 */
data class ReserveBookList (
    val reserveBookList: List<StoreItem>?
    )
