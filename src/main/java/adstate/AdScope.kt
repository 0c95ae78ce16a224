/*
 * Ties a coroutine scope's lifetime to an ad state object. The scope registers as that state's
 * observer and cancels all its coroutines when the state sends Destroyed. If adState.h() is
 * already true when the scope is built, it cancels at once instead of registering.
 */
package adstate

import io.bidmachine.rendering.internal.h_2
import io.bidmachine.rendering.internal.state.a_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class AdScope(
    private val adState: a_2,
    coroutineDispatchers: h_2,
) : CoroutineScope, a_2.dramabox_2 {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings.
     */
    private val scopeContext = SupervisorJob() + coroutineDispatchers.ll()

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    init {
        if (adState.h()) {
            cancel()
        } else {
            adState.dramabox(this)
        }
    }

    override fun dramabox(
        source: a_2,
        event: a_2.a_3,
    ) {
        // Matching the source ignores Destroyed events from any other state object. Unregistering
        // after cancel drops the state's reference to this scope.
        if (event == a_2.a_3.Destroyed && this.adState == source) {
            cancel()
            source.dramaboxapp(this)
        }
    }

}
