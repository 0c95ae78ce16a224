/*
 * Wraps an optional title string that is null when not given.
 */
package com.obvenor.drama.model

data class ColumnTitle(
    val title: String? = null
)
