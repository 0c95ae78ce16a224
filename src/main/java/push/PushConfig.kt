package push

import com.obvenor.drama.push.local.DefaultLocalPushDelegate
import com.obvenor.drama.push.local.LocalPushDelegate
import com.obvenor.drama.push.local.NormalLocalPushManager

/**
 * The local push delegates LocalPushController picks from: primaryConfig for a player exit,
 * localPushDelegate for the other send times.
 */
class PushConfig {
    val primaryConfig: LocalPushDelegate = DefaultLocalPushDelegate()

    val localPushDelegate: LocalPushDelegate = NormalLocalPushManager()
}
