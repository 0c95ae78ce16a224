package util

/**
 * Remembers whether the current launch came from a push (push, pull book or local push).
 */
class LaunchSourceManager private constructor() {

    private var fromPush: Boolean = false

    /** True when the current launch came from a push. */
    fun isFromPush(): Boolean = fromPush

    fun setFromPush(fromPush: Boolean) {
        this.fromPush = fromPush
    }

    companion object {
        private val instance = LaunchSourceManager()

        @JvmStatic
        fun getInstance(): LaunchSourceManager = instance
    }
}
