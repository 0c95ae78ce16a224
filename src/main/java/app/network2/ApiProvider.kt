package app.network2

import android.text.TextUtils
import api.ApiConfig as AppConfig
import interceptor.RetryInterceptor
import interceptor.SignInterceptor
import settings.AppSettings
import settings.HostSettings
import com.google.gson.GsonBuilder
import com.lib.log.XlogUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiProvider {
    /**
     * Both are built on first use and then cached, so the base URL is read only once per process.
     */
    private val httpClientLazy = lazy { createOkHttpClient() }
    private val retrofitLazy = lazy { createRetrofit() }

    /**
     * Creates OkHttpClient instance lazily with required interceptors
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .apply {
                // Application interceptors run in the order added: signing runs before logging, so
                // the log shows the signed request, and retries happen beneath both.
                addInterceptor(SignInterceptor())
                addInterceptor(createLoggingInterceptor())
                addInterceptor(RetryInterceptor(3, 3_000L))
            }.build()
    }

    /**
     * Creates logging interceptor with appropriate level based on debug state
     */
    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor { logHttp(it) }.apply {
            setLevel(
                if (AppSettings.instance.isDebug()) {
                    // BODY logs full request and response bodies, so it is limited to debug
                    // builds. BASIC logs only the request line and the response status, size and
                    // time.
                    HttpLoggingInterceptor.Level.BODY
                } else {
                    HttpLoggingInterceptor.Level.BASIC
                }
            )
        }
    }


    /**
     * Creates Retrofit instance with configured OkHttpClient
     */
    fun createRetrofit(): Retrofit {
        val gson = GsonBuilder()
            .serializeNulls()
            .create()
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getHttpClient())
            .build()
    }

    /**
     * Picks the metrics host that matches the current API environment.
     */
    fun getBaseUrl(): String {
        return when {
            // The match is exact, including the trailing slash. Any unmatched environment sends
            // metrics to the configured API host (HostSettings), never to a fixed address.
            TextUtils.equals(AppConfig.currentBaseUrl(), "https://service.example/")
               -> "https://collector.example"
            TextUtils.equals(AppConfig.currentBaseUrl(), "https://service-staging.example/") -> "https://collector-staging.example"
             else -> HostSettings.customHost()
        }
    }
    private fun logHttp(message: String) {
        XlogUtils.logNetwork(message)
    }
    fun getHttpClient(): OkHttpClient {
        return httpClientLazy.value
    }


    fun getRetrofit(): Retrofit {
        return retrofitLazy.value
    }

    fun getMetricsService(): MetricsService {
        // Each call creates a new service proxy over the same cached Retrofit.
        return getRetrofit().create(MetricsService::class.java)
    }



}
