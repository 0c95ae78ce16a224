package user

import app.preferences.AppPreferences

/** The signed-in user's balances and first-purchase state, as the purchase events report them. */
object UserStore {
    @JvmStatic fun getCoins(): Int = AppPreferences.userCoins
    @JvmStatic fun getBonus(): Int = AppPreferences.userBonus
    @JvmStatic fun isFirstPurchase(): Boolean = AppPreferences.firstRecharge
}
