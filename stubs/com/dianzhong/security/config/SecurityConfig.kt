// Stand-in for the security module's SecurityConfig (com.dianzhong.security.config.SecurityConfig), a
// private module that is not served: the settings handed to SecurityHelper (the channel flag).
package com.dianzhong.security.config

class SecurityConfig private constructor(val channelFlag: String?) {

    class Builder {
        private var channelFlag: String? = null

        fun setChannelFlag(flag: String?): Builder {
            channelFlag = flag
            return this
        }

        fun build(): SecurityConfig = SecurityConfig(channelFlag)
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
