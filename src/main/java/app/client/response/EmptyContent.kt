/*
 * Singleton dramaboxapp whose dramabox() always yields zero, with a fixed toString.
 */
package app.client.response

import io.ktor.http.content.dramabox_2.dramaboxapp

object EmptyContent : dramaboxapp() {

    override fun dramabox(): Long = 0L

    override fun toString(): String = "EmptyContent"
}
