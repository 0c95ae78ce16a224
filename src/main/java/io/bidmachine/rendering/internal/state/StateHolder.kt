/*
 * Wraps an ad state and builds its DefaultAdState lazily from itself and its dispatchers.
 */
package io.bidmachine.rendering.internal.state

import adstate.AdStateBase
import adstate.DefaultAdState
import io.bidmachine.rendering.internal.CoroutineDispatchers

internal class StateHolder(
    parent: String,
    val coroutineDispatchers: CoroutineDispatchers
) : AdStateBase(parent) {

    /**
     * Concurrent first reads may each build an instance, but only the first one stored is ever
     * returned.
     */
    val stateInstance: DefaultAdState by lazy(LazyThreadSafetyMode.PUBLICATION) {
        DefaultAdState(this, coroutineDispatchers)
    }
}
