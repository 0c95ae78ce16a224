// Stand-in for the third-party sign-in SDK's result callback (Facebook / Google login), as the
// app's LoginManager implements it.
package app.signin

interface ThirdPartyCallback {
    fun onSuccess(token: String, userName: String, cover: String, email: String)

    fun onCancel()

    fun onError(errorMsg: String)
}
