package store

import app.preferences.AppPreferences

/** Stores what Play Billing reports: the store country and the user's subscription purchases. */
object RechargeStore {
    @JvmStatic fun saveCountryCode(code: String) { AppPreferences.googleCountryCode = code }
    @JvmStatic fun savePurchaseList(json: String) { AppPreferences.googleUserSubList = json }
}
