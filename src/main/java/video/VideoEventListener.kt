package video

/**
 * Told when the 1080p trial ends; the target is where the trial toast flies to, [animate] says whether it does.
 */
interface VideoEventListener {
    fun onTrialEnd(targetX: Float, targetY: Float, targetWidth: Int, animate: Boolean)
}
