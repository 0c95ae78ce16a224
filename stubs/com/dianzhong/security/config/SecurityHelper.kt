// Stand-in for the security module's SecurityHelper (com.dianzhong.security.config.SecurityHelper), a
// private module that is not served. It keeps the config; the module's own request interceptors are
// not available, so addInterceptors adds none (the app's interceptors still sign its requests).
package com.dianzhong.security.config

import okhttp3.OkHttpClient

class SecurityHelper private constructor() {

    @Volatile
    private var config: SecurityConfig? = null

    fun setConfig(config: SecurityConfig) {
        this.config = config
    }

    fun addInterceptors(builder: OkHttpClient.Builder) {
    }

    companion object {
        private val instance = SecurityHelper()

        fun getInstance(): SecurityHelper = instance
    }
}
