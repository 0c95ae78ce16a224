// Stand-in for the third-party sign-in SDK that LoginManager calls (type 1 = Facebook, 2 = Google).
// No account is signed in here: a login ends as cancelled, unless a test's own call has set an
// account with setTestAccount. Results are delivered on the main thread.
package app.social

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.signin.ThirdPartyCallback

object ThirdPartySdk {
    private class Account(val token: String, val userName: String, val cover: String, val email: String)

    private val mainHandler = Handler(Looper.getMainLooper())
    private var testAccount: Account? = null
    private var pending: ThirdPartyCallback? = null

    /** Test only: the account the next logins sign in with (null: none). */
    @JvmStatic
    fun setTestAccount(token: String?, userName: String = "", cover: String = "", email: String = "") {
        testAccount = token?.let { Account(it, userName, cover, email) }
    }

    @JvmStatic
    fun login(activity: Activity?, callback: ThirdPartyCallback, type: Int) {
        pending = callback
        val account = testAccount
        mainHandler.post {
            if (pending !== callback) return@post
            pending = null
            if (account != null) {
                callback.onSuccess(account.token, account.userName, account.cover, account.email)
            } else {
                callback.onCancel()
            }
        }
    }

    @JvmStatic
    fun cancel() {
        pending?.let {
            pending = null
            mainHandler.post { it.onCancel() }
        }
    }
}
