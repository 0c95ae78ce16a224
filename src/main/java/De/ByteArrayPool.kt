/*
 * Shared pool that keeps up to 128 reusable 4096-byte arrays and creates a new one whenever the
 * pool is empty.
 */
package De

import io.ktor.utils.io.pool.DefaultPool
import io.ktor.utils.io.pool.ObjectPool

val ByteArrayPool: ObjectPool<ByteArray> = object : DefaultPool<ByteArray>(128) {
    override fun produceInstance(): ByteArray {
        return ByteArray(4096)
    }
}
