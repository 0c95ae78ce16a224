/*
 * Builds one OkHttp client per instance and a Retrofit on top of it, from which createService
 * makes API interfaces; subclasses hook in through createInterceptor and configureBuilder.
 * Construction initializes retrofit, which forces the lazy client, so both hooks run inside the
 * base constructor, before subclass properties exist.
 */
package app.network

import app.host.HostConfig
import app.interceptor.ChannelGuardInterceptor
import interceptor.SignInterceptor
import app.network.config.SslConfig as CertificateConfig
import app.network.config.SslCompat
import settings.AppSettings
import com.google.gson.GsonBuilder
import com.lib.log.XlogUtils
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ApiClient {

    companion object {
        fun logLine(line: String) {
            XlogUtils.write(line)
        }

        /**
         * Application interceptors run in the order added: subclass interceptor, signing, then
         * channel guard; logging is a network interceptor, so it sees requests after all of them.
         */
        fun buildOkHttpClient(client: ApiClient): OkHttpClient {
            val builder = OkHttpClient.Builder().apply {
                connectTimeout(15, TimeUnit.SECONDS)
                writeTimeout(15, TimeUnit.SECONDS)
                readTimeout(15, TimeUnit.SECONDS)
            }
            client.createInterceptor()?.let { builder.addInterceptor(it) }
            builder.addInterceptor(SignInterceptor())
            builder.addInterceptor(ChannelGuardInterceptor())
            builder.addNetworkInterceptor(client.createLoggingInterceptor())
            val sslCompatEnabled = AppSettings.isSslCompatEnabled()
            // The SSL setting is read at each build and stored on the shared SslCompat instance
            // before being applied.
            SslCompat.get().config =
                CertificateConfig.builder().enabled(sslCompatEnabled).build()
            SslCompat.get().applySslCompat(builder)
            // Runs last, so a subclass can override any setting made above.
            client.configureBuilder(builder)
            return builder.build()
        }
    }

    /**
     * Built on first access, then reused.
     */
    private val okHttpClientLazy = lazy { buildOkHttpClient(this) }

    @Volatile
    private var retrofit: Retrofit = createRetrofit(HostConfig.getBaseUrl())

    fun getOkHttpClient(): OkHttpClient = okHttpClientLazy.value

    open fun configureBuilder(builder: OkHttpClient.Builder) {
        // Override to customize.
    }

    open fun createInterceptor(): Interceptor? = null

    fun createRetrofit(baseUrl: String): Retrofit {
        // serializeNulls writes null fields as JSON null instead of omitting them.
        val gson = GsonBuilder().serializeNulls().create()
        val factory = GsonConverterFactory.create(gson)
        return Retrofit.Builder()
            .client(getOkHttpClient())
            .addConverterFactory(factory)
            .baseUrl(baseUrl)
            .build()
    }

    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor { message -> logLine(message) }
        // The level is fixed when the client is built, so later changes to the setting don't
        // affect this client.
        if (AppSettings.isDebugLogEnabled()) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        }
        return interceptor
    }

    open fun <Service> createService(serviceClass: Class<Service>): Service {
        return retrofit.create(serviceClass)
    }
}
