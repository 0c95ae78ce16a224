/*
 * Sends the given token through sendPlayGroupToken and drains the resulting flow into
 * SendGooglePlayTokenCollector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun sendGooglePlayTokenRequest(token: String) {
    RequestApiLib.getInstance().sendPlayGroupToken(token).collect(SendGooglePlayTokenCollector)
}
