package util

import android.app.Activity
import app.dramabox.AppState

/** Whether the app is in the background, and a short state line for billing failure reports. */
object AppStateUtils {
    val isBackground: Boolean
        get() = AppState.isInBackground()

    fun getStateInfo(activity: Activity?): String =
        "background=$isBackground;activity=${activity?.javaClass?.simpleName};" +
            "finishing=${activity?.isFinishing}"
}
