/*
 * Abstracts how an OkHttpClient is obtained, so callers need not build one.
 */
package app.download.task

import okhttp3.OkHttpClient

interface HttpClientFactory {
    fun create(): OkHttpClient
}
