package account

import app.preferences.AppPreferences

/** The user's stored points balance. */
object PointsManager {
    fun currentPoints(): Int = AppPreferences.userPoints
}
