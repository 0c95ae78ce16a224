/*
 * Keeps the purchase tokens the server has confirmed in a private preferences file as one string
 * set; getInstance builds a single shared instance from the application context, isConfirmed
 * checks a token against that set, and markConfirmed writes the set back with the token added.
 */
package util

import android.content.Context
import appcontext.AppContextHolder

/**
 * Purchase tokens the server has already confirmed, kept across restarts, so a later purchase scan
 * or restore does not report them again.
 */
class ConfirmedOrderCache private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("confirmed_order_tokens", Context.MODE_PRIVATE)

    fun isConfirmed(token: String?): Boolean =
        !token.isNullOrEmpty() && prefs.getStringSet(KEY, emptySet())!!.contains(token)

    fun markConfirmed(token: String?) {
        if (token.isNullOrEmpty()) return
        // The set that getStringSet returns must not be changed in place, so a copy is edited and
        // stored.
        val tokens = HashSet(prefs.getStringSet(KEY, emptySet())!!)
        tokens.add(token)
        prefs.edit().putStringSet(KEY, tokens).apply()
    }

    companion object {
        private const val KEY = "tokens"

        @Volatile
        private var instance: ConfirmedOrderCache? = null

        @JvmStatic
        fun getInstance(context: Context?): ConfirmedOrderCache =
            instance ?: synchronized(this) {
                // Checked again under the lock, so two threads racing here still create only one
                // instance.
                instance ?: ConfirmedOrderCache(
                    (context ?: AppContextHolder.getAppContext()).applicationContext
                ).also { instance = it }
            }
    }
}
