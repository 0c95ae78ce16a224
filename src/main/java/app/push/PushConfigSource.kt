/*
 * Supplies a primary and a secondary local push config, and either may be null.
 */
package app.push

import com.obvenor.drama.push.local.LocalPushDelegate as LocalPushConfig

interface PushConfigSource {

    fun getPrimaryConfig(): LocalPushConfig?

    fun getSecondaryConfig(): LocalPushConfig?
}
