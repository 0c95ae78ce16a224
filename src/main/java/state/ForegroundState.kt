package state

/** Whether the app is in the background (set by the activity lifecycle manager). */
object ForegroundState {
    @Volatile
    private var inBackground = true

    @JvmStatic
    fun set(background: Boolean) {
        inBackground = background
    }

    @JvmStatic
    fun isInBackground(): Boolean = inBackground
}
