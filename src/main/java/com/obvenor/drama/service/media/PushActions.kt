package com.obvenor.drama.service.media

/**
 * The actions a local push notification opens MediaEntryActivity with (its "album" and "foru"
 * branches).
 */
class PushActions private constructor() {
    fun albumAction(): String = "drama.story.matrix.start.album"

    fun foruAction(): String = "drama.story.matrix.start.foru"

    companion object {
        val instance = PushActions()
    }
}
