/*
 * Holds process-wide API settings: the base URL for requests, one shared header set and a
 * last-activity time. baseUrl and apiUrl read HostSettings on every call, so a change to the
 * custom host applies at once.
 */
package api

import android.text.TextUtils
import com.lib.http.model.HttpHeaders
import settings.HostSettings

object ApiConfig {

    private var appUrl: String = "https://api.host.example/"
    private var defaultBaseUrl: String = "https://api.host.example/"
    private var overrideUrl: String = ""
    /**
     * getHeaders returns this same instance, so headers added later with addHeader or addHeaders
     * also reach anyone holding it.
     */
    private val headers = HttpHeaders()

    // Uses the remote host when it is enabled and set, otherwise the default one.
    @JvmStatic
    fun baseUrl(): String {
        val config = HostSettings
        val remoteUrl = config.customHost()
        val overrideEnabled = config.isCustomHostEnabled()

        return if (!TextUtils.isEmpty(remoteUrl) && overrideEnabled) {
            remoteUrl
        } else {
            defaultBaseUrl
        }
    }

    /** The base URL in use now (the same as baseUrl). */
    @JvmStatic
    fun currentBaseUrl(): String = baseUrl()

    /**
     * Stays 0 until refreshTimestamp first runs.
     */
    private var lastActiveTime: Long = 0

    fun refreshTimestamp() {
        lastActiveTime = System.currentTimeMillis()
    }

    fun getHeaders(): HttpHeaders {
        return headers
    }

    fun getLastActiveTime(): Long {
        return lastActiveTime
    }

    /**
     * Only getAppUrl reads appUrl; baseUrl and apiUrl never use it.
     */
    fun setAppUrl(url: String) {
        appUrl = url
    }

    fun getAppUrl(): String {
        return appUrl
    }

    fun apiUrl(): String {
        return baseUrl() + "video-app/"
    }

    fun addHeader(key: String,value:String) {
        headers.put(key,value)
    }

    fun addHeaders(headers: HttpHeaders) {
        this.headers.put(headers)
    }

}
