package com.obvenor.drama.service.media

import com.obvenor.drama.push.local.LocalPushController

/**
 * Keeps the local push up to date with what the album page plays, and remembers through which
 * entry (the media notification's action) the album page was opened, until the page reads it.
 */
class MediaPushManager private constructor() {
    private var entrySource: String? = null
    private var hasEntrySource = false

    fun updatePlayInfo(model: LocalPushModel) {
        LocalPushController.getInstance().setModel(model)
    }

    fun hasEntrySource(): Boolean = hasEntrySource

    fun getEntrySource(): String? = entrySource

    fun setHasEntrySource(has: Boolean) {
        hasEntrySource = has
    }

    fun setEntrySource(source: String?) {
        entrySource = source
        hasEntrySource = source != null
    }

    companion object {
        @Volatile
        private var instance: MediaPushManager? = null

        @JvmStatic
        fun getInstance(): MediaPushManager =
            instance ?: synchronized(MediaPushManager::class.java) {
                instance ?: MediaPushManager().also { instance = it }
            }
    }
}
