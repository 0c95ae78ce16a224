/*
 * Holds three nullable popup text fields, each defaulting to null.
 */
package com.obvenor.drama.model

data class ClipboardPopup(
    var buttonCopy: String? = null,
    var popupCopy: String? = null,
    var cancelCopy: String? = null,
)
