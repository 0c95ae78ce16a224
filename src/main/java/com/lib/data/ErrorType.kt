package com.lib.data

/** What a page shows after a load: content, a network error, a server error or nothing. */
enum class ErrorType {
    NO_ERROR,
    NET_ERROR,
    API_ERROR,
    NO_DATA
}
