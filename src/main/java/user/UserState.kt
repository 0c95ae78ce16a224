package user

import app.preferences.AppPreferences

/** The signed-in user's balances, layer and first-purchase state, as analytics report them. */
object UserState {
    @JvmStatic fun uid(): String = AppPreferences.userId
    @JvmStatic fun currencyCoins(): Int = AppPreferences.userCoins
    @JvmStatic fun currencyBonus(): Int = AppPreferences.userBonus
    @JvmStatic fun isFirstPurchase(): Boolean = AppPreferences.firstRecharge
    @JvmStatic fun localLayerId(): String = AppPreferences.localLayerId
    @JvmStatic fun localGroupId(): String = AppPreferences.localGroupId
}
