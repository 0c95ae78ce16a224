package com.dzlib.abroad

import android.app.Activity
import android.os.Bundle
import app.social.ThirdPartySdk

/**
 * Where a third-party web sign-in returns to (the route http://obvenor.com/login_dispatch). The
 * sign-in SDK here keeps no session and finishes its logins itself, so a login that comes back
 * this way is ended as cancelled and the screen closes at once.
 */
class LoginDispatchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThirdPartySdk.cancel()
        finish()
    }
}
