package video

/**
 * Video play state; its [Listener] hears when playing starts or stops and whether the video
 * played to its end.
 */
object VideoStateManager {

    interface Listener {
        fun onStateChanged(isPlaying: Boolean, completed: Boolean)
    }
}
