/*
 * Holds the list of Book entities under innerBookVos.
 */
package com.obvenor.drama.model

import com.obvenor.drama.db.entity.Book

data class InnerModel(
    val innerBookVos: List<Book>
)
