package settings

import app.preferences.AppPreferences

/** Stored languages that a pulled book brings along. */
object LanguagePrefs {
    @JvmStatic fun setDefaultLanguage(value: String) { AppPreferences.attributionDefaultLanguage = value }
    @JvmStatic fun setBookLanguage(value: String) { AppPreferences.pullBookLanguage = value }
}
