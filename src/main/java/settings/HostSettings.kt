package settings

/**
 * Where the API server is: the system property drama.api.baseUrl (a run or a test sets it to the
 * server it started), else the environment variable DRAMA_API_BASE_URL, else this machine's
 * loopback address on the API stand-in's default port.
 */
object HostSettings {

    const val BASE_URL_PROPERTY = "drama.api.baseUrl"
    const val BASE_URL_ENV = "DRAMA_API_BASE_URL"
    const val LOCAL_BASE_URL = "http://127.0.0.1:8090/"

    fun customHost(): String {
        val fromProperty = System.getProperty(BASE_URL_PROPERTY)
        if (!fromProperty.isNullOrEmpty()) {
            return withSlash(fromProperty)
        }
        val fromEnv = System.getenv(BASE_URL_ENV)
        if (!fromEnv.isNullOrEmpty()) {
            return withSlash(fromEnv)
        }
        return LOCAL_BASE_URL
    }

    fun isCustomHostEnabled(): Boolean = customHost().isNotEmpty()

    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"
}
