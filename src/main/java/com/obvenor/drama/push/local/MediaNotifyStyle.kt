/*
 * Notification styles normal and music, each with its string key.
 */
package com.obvenor.drama.push.local

enum class MediaNotifyStyle(val style: String) {
    NORMAL("normal"), MUSIC("music");

    fun style(): String = style
}
