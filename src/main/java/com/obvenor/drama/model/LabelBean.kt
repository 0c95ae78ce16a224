/*
 * Immutable label record with an id, name, group and a hot flag.
 */
package com.obvenor.drama.model

data class LabelBean(
    val hot: Boolean,
    val id: Int,
    val labelGroup: String,
    val name: String
)
