/*
 * Builds one lazily created OkHttp client and a Retrofit instance on top of it, and hands out
 * service interfaces from that Retrofit. The client gets 15-second timeouts, a common interceptor,
 * a logging network interceptor and the security interceptors, and subclasses then append their
 * own through configureBuilder. The first read of retrofit, directly or through createService,
 * calls createRetrofit, and its read of client is what runs the lazy block.
 */
package com.lib.http.base

import com.dianzhong.security.config.SecurityConfig
import com.dianzhong.security.config.SecurityHelper
import com.lib.log.XlogUtils
import config.AppConfig
import host.HostConfig
import interceptor.CommonInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import provider.AdLazyProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRetrofitClient {
    /**
     * Declared above retrofit, which reads client when it is first created.
     */
    val clientLazy = AdLazyProvider.lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .apply {
                // 业务通用拦截器
                addInterceptor(CommonInterceptor())
                // 日志拦截器放 Network 位
                addNetworkInterceptor(createLoggingInterceptor())
                // Read once, when the client is first built, so later channel changes don't reach
                // the security config.
                val channel = AppConfig.Companion.getChannelFlag()
                // 构建安全配置并交给 SecurityHelper
                SecurityHelper.Companion.getInstance().setConfig(
                    SecurityConfig.Companion.builder()
                        .setChannelFlag(channel)
                        .build()
                )
                // 由 SecurityHelper 向 builder 添加其拦截器
                SecurityHelper.Companion.getInstance().addInterceptors(this)

                // Runs last, so interceptors added by subclasses come after the common and
                // security ones. This runs when the client is first built, after construction.
                configureBuilder(this)
            }.build()
    }

    /**
     * Volatile lets the unlocked first check in the getter see an instance stored inside the lock
     * by another thread.
     */
    @Volatile
    private var retrofitField: Retrofit? = null

    var retrofit: Retrofit
        get() = retrofitField ?: synchronized(this) {
            // Checked again under the lock so that racing threads create only one Retrofit.
            retrofitField ?: createRetrofit(HostConfig.Companion.getBaseUrl()).also { retrofitField = it }
        }
        set(value) {
            // Assigned without the lock; the next read returns the new value.
            retrofitField = value
        }

    /**
     * Each call builds a new Retrofit that shares the one client, so a different base URL keeps
     * the same interceptors and timeouts.
     */
    fun createRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
    }

    private fun createLoggingInterceptor() = HttpLoggingInterceptor {
        logMessage(it)
    }.apply {
        // Debug builds log full request and response bodies; other builds log only the request and
        // response lines.
        if (AppConfig.Companion.isDebug()) {
            level = HttpLoggingInterceptor.Level.BODY
        } else {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    companion object {
        private inline fun logMessage(message: String) {
            XlogUtils.i(message)
        }
    }

    val client: OkHttpClient
        get() = clientLazy.value as OkHttpClient

    open fun configureBuilder(builder: OkHttpClient.Builder) {
        // 供子类自定义构建配置
    }

    open fun <Service> createService(serviceClass: Class<Service>): Service {
        return retrofit.create(serviceClass)
    }

}
