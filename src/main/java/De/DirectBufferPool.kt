/*
 * Pools direct ByteBuffers of one fixed size. New buffers are allocated off-heap. A returned
 * buffer must have that exact capacity and be direct, or check throws IllegalStateException.
 * Reused buffers are cleared and reset to big-endian.
 */
package De

import io.ktor.utils.io.pool.DefaultPool
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class DirectBufferPool(capacity: Int, private val size: Int) : DefaultPool<ByteBuffer>(capacity) {
    override fun produceInstance(): ByteBuffer {
        return ByteBuffer.allocateDirect(size)
    }

    override fun validateInstance(instance: ByteBuffer) {
        check(instance.capacity() == size)
        check(instance.isDirect)
    }

    override fun clearInstance(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }
}
