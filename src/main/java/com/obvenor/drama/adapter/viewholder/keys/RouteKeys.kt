package com.obvenor.drama.adapter.viewholder.keys

/**
 * Keys shared by route extras and stored settings.
 */
object RouteKeys {
    /** Route extra that carries the book name (the field it fills is bookName). */
    const val PARAM_KEY = "bookName"

    /** Stored interval between My List notice prompts. */
    const val MY_LIST_NOTICE_INTERVAL = "config.my.list.notice.interval"
}
