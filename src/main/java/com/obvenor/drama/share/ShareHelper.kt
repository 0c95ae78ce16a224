package com.obvenor.drama.share

/**
 * Share settings used when the server sends none.
 */
object ShareHelper {

    /** The share targets offered when a book has no share config. */
    @JvmStatic
    fun getDefaultShareApps(): List<String> = ShareController.typeIds()
}
