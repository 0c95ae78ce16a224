package dialog

import com.lib.data.OperationActivity

/**
 * Listener of the ad player dialog; it carries the operation activity the ad was shown for.
 */
interface AdPlayerListener {
    val operationActivity: OperationActivity?
}
