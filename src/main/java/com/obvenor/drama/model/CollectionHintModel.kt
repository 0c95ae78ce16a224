/*
 * Carries a hint text, a button label and an empty-state flag.
 */
package com.obvenor.drama.model

data class CollectionHintModel(
    var hint: String? = "",
    var btnStr: String? = "",
    var isEmpty: Boolean = false,
)
