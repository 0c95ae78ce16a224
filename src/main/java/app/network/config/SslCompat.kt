package app.network.config

import android.os.Build
import trust.CompositeTrustManager as SystemTrustManager
import okhttp3.OkHttpClient

/**
 * Installs a custom SSL socket factory on OkHttp builders for devices below API 24.
 */
class SslCompat {

    /**
     * Starts enabled; assigning a disabled config turns applySslCompat into a no-op.
     */
    var config: SslConfig = SslConfig.builder()
        .enabled(true)
        .build()

    companion object {
        // Synchronized lazy initialization gives every thread the same single instance.
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SslCompat() }

        fun get(): SslCompat = instance.value
    }

    /**
     * Apply SSL compatibility settings to OkHttp builder.
     */
    fun applySslCompat(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (!config.enabled) return builder

        // Only devices below API 24 get the custom factory; newer builders come back unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val trustManager = SystemTrustManager()
            builder.sslSocketFactory(trustManager.createSslContext().socketFactory, trustManager)
        }

        return builder
    }
}
