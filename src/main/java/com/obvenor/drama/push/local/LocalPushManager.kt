package com.obvenor.drama.push.local

/**
 * Remembers whether the app was opened from a local push and that push's id, until the album page
 * has applied it (it then clears the flag).
 */
class LocalPushManager : BasePushManager() {
    private var launchedFromPush = false
    private var pushId = 0

    fun isLaunchedFromPush(): Boolean = launchedFromPush

    fun getPushId(): Int = pushId

    fun setLaunchedFromPush(launched: Boolean, pushId: Int = this.pushId) {
        launchedFromPush = launched
        this.pushId = pushId
    }

    companion object {
        @Volatile
        private var instance: LocalPushManager? = null

        @JvmStatic
        fun getInstance(): LocalPushManager =
            instance ?: synchronized(LocalPushManager::class.java) {
                instance ?: LocalPushManager().also { instance = it }
            }
    }
}
