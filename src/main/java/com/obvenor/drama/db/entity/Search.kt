/*
 * Records one search keyword with its time; defaults are empty and zero.
 */
package com.obvenor.drama.db.entity

data class Search(
    var keyword: String = "",
    var time: Long = 0
)
