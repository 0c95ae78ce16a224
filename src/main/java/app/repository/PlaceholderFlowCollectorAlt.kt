/*
 * FlowCollector whose emit ignores each value it is given.
 */
package app.repository

import kotlinx.coroutines.flow.FlowCollector

class PlaceholderFlowCollectorAlt<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {}
}
