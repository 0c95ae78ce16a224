package player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Layout that holds a video player; its [Listener] hears when it enters or leaves fullscreen.
 */
class VideoPlayerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onFullscreenChanged(fullscreen: Boolean)
    }
}
