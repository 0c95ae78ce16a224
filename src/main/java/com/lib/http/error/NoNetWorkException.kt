package com.lib.http.error

import java.io.IOException

/**
 * Thrown before a request goes out when the device has no network.
 */
class NoNetWorkException : IOException("No network")
