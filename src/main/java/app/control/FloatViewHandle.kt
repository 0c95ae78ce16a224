package app.control

import app.helper.FloatHelper

/** A floating view as its owner drives it. */
interface FloatViewHandle {
    fun show()

    fun hide()

    fun isShowing(): Boolean

    /**
     * Takes the view off the activity it sits on (that activity is going away); a showing view
     * comes back on the next activity of the app that resumes. A non-null config is used from then on.
     */
    fun updateConfig(config: FloatHelper?)
}
