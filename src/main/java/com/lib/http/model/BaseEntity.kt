package com.lib.http.model

/**
 * Envelope of every API reply: the server's status code (0 means success), its message, the
 * payload and the server time. Callers read status before trusting data.
 */
open class BaseEntity<T>(
    var status: Int = 0,
    var message: String? = null,
    var data: T? = null,
    var timestamp: Long = 0L
) {
    fun isSuccess(): Boolean = status == 0
}
