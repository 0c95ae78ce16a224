package base

/**
 * Keeps the listener that hears playback positions; a page clears it when it is destroyed.
 */
object PosHelper {

    fun interface PosListener {
        fun onPosition(position: Long)
    }

    private var posListener: PosListener? = null

    @JvmStatic
    fun setPosListener(listener: PosListener?) {
        posListener = listener
    }
}
