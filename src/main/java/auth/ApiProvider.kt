package auth

/**
 * The app's service for the third-party sign-in clients that a logout signs out of (the Google
 * sign-in client, the Facebook login manager), looked up through the router; no module of this
 * build provides one, so the lookup gives null.
 */
interface ApiProvider {
    fun getSignInClient(): SignInClient?

    fun getLoginManager(): LoginManager?

    interface SignInClient {
        fun signOut()
    }

    interface LoginManager {
        fun logOut()
    }
}
