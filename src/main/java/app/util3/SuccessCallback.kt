/*
 * Callback that openFacebookPage invokes after it starts the page intent.
 */
package app.util3

interface SuccessCallback {
    fun onSuccess()
}
