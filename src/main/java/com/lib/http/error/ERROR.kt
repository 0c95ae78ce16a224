package com.lib.http.error

/**
 * Codes and default messages for failures that happen before or outside a server answer: HTTP
 * statuses keep their own numbers, the others are numbered from 1000.
 */
enum class ERROR(val code: Int, val errMsg: String) {
    UNKNOWN(1000, "Unknown error"),
    PARSE_ERROR(1001, "Parse error"),
    NETWORD_ERROR(1002, "Network error"),
    SSL_ERROR(1004, "Certificate error"),
    TIMEOUT_ERROR(1006, "Connection timed out"),
    UNKNOW_HOST(1007, "Unknown host"),
    UNLOGIN(1017, "Not logged in"),
    UNAUTHORIZED(401, "Unauthorized"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not found"),
    REQUEST_TIMEOUT(408, "Request timeout"),
    INTERNAL_SERVER_ERROR(500, "Internal server error"),
    BAD_GATEWAY(502, "Bad gateway"),
    SERVICE_UNAVAILABLE(503, "Service unavailable"),
    GATEWAY_TIMEOUT(504, "Gateway timeout"),
}
