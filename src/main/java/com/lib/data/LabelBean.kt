/*
 * Read-only record of four non-null fields, all required at construction.
 */
package com.lib.data

data class LabelBean(
    val hot: Boolean,
    val id: Int,
    val labelGroup: String,
    val name: String,
)
