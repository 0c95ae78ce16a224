/*
 * Two-step plugin contract: prepare builds a plugin from a configuration block, then install
 * attaches it to a client.
 */
package app.http

import io.ktor.client.HttpClient

interface HttpClientPlugin<TConfig, TPlugin> {
    fun prepare(block: TConfig.() -> Unit): TPlugin

    fun install(plugin: TPlugin, client: HttpClient)

    val key: ne.dramabox_2<TPlugin>
}
