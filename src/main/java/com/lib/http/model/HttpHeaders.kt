package com.lib.http.model

/**
 * Headers added to every API request, in insertion order; a key put again replaces its value.
 */
class HttpHeaders {
    val headersMap: LinkedHashMap<String, String> = LinkedHashMap()

    fun put(key: String, value: String) {
        headersMap[key] = value
    }

    fun put(headers: HttpHeaders) {
        headersMap.putAll(headers.headersMap)
    }
}
