/*
 * Holds a CoroutineScope and cancels it, along with its child coroutines.
 */
package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ScopeHolder(val scope: CoroutineScope) {

    fun cancel() {
        scope.cancel()
    }
}
