/*
 * Holds SSL compatibility settings; enabled can only be set through Builder, whose build returns
 * the same instance it mutated, so later builder calls change that instance.
 */
package app.network.config

/**
 * Configuration for SSL compatibility.
 */
class SslConfig {
    var enabled: Boolean = false
        private set

    private var defaultFlag: Boolean = true

    private var tag: String = ""

    companion object {
        fun builder(): Builder = Builder()
    }

    class Builder {
        private val config = SslConfig()

        fun enabled(value: Boolean): Builder {
            config.enabled = value
            return this
        }

        fun build(): SslConfig = config
    }
}
