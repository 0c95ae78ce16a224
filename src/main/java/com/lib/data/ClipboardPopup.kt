/*
 * Holds three nullable copy strings for a popup, each defaulting to null.
 */
package com.lib.data

data class ClipboardPopup(
        var buttonCopy: String?= null,
        var popupCopy: String? =null,
        var cancelCopy: String? = null
)
