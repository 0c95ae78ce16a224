package com.obvenor.drama.view.welfare.strings

/**
 * Shared tracking strings; the value is the field's own name.
 */
object StringPool {
    @JvmField var suggestPage = "suggestPage"
}
