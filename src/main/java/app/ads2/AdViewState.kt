package app.ads2

import android.view.View

/**
 * What the banner slot shows: a loaded ad view, or nothing.
 */
sealed class AdViewState {
    data class Ready(val view: View) : AdViewState()
    object Empty : AdViewState()
}
