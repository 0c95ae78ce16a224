package login

/**
 * Told by LoginManager when a third-party sign-in succeeded, to finish the login with the server.
 */
interface LoginListener {
    fun success(
        token: String,
        userName: String,
        cover: String,
        type: Int,
        email: String,
        from: String?,
        source: String?
    )
}
