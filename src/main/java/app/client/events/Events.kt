package app.client.events

import app.tracking.factory.ThrowableUtils
import collection.HandlerRegistry
import kotlinx.coroutines.DisposableHandle
import linkedlist.ListHead
import linkedlist.ListNode

class Events {

    val registry = HandlerRegistry<AttributeKey<*>, ListHead>()

    @Suppress("UNCHECKED_CAST")
    fun <T> raise(definition: AttributeKey<T>, value: T) {
        // Raising a key with no registered handlers does nothing.
        val head = registry[definition] ?: return

        // the first failure is rethrown after all handlers ran; later ones are attached to it
        var exception: Throwable? = null
        // The list is circular with the head as sentinel, so the walk stops on returning to it.
        var current = head.next() as ListNode
        while (current != head) {
            // Nodes that are not handlers are skipped.
            if (current is EventHandler) {
                // handlers are stored with an erased parameter type; the definition ties it to T
                try {
                    (current.handler as (T) -> Unit).invoke(value)
                } catch (cause: Throwable) {
                    if (exception != null) {
                        ThrowableUtils.addSuppressed(exception, cause)
                    } else {
                        exception = cause
                    }
                }
            }
            current = current.nextNode()
        }

        exception?.let { throw it }
    }

    class EventHandler : ListNode(), DisposableHandle {
        var handler: Function1<*, Unit>? = null

        /**
         * Unlinking the node stops this handler from receiving later raises.
         */
        override fun dispose() {
            remove()
        }
    }
}
