package ad.overlay

/**
 * An ad element that reacts to a playback event posted by the phase controller.
 */
interface MediaAudio {
    fun onEvent()
}
