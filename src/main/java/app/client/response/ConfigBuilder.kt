/*
 * Builds a ClientConfig by running a block on a fresh CacheBuilder.
 */
package app.client.response

import config.CacheBuilder
import config.ClientConfig

fun buildClientConfig(block: CacheBuilder.() -> Unit): ClientConfig {
    return CacheBuilder().apply(block).build()
}
