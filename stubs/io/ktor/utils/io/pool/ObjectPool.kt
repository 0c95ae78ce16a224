// Stand-in for Ktor's io.ktor.utils.io.pool.ObjectPool (the minified HTTP-client copy in De/ pools
// its buffers with it; the real Ktor artifact does not match the minified copy).
package io.ktor.utils.io.pool

import java.io.Closeable

/**
 * A pool of reusable instances: borrow takes one (a new one when the pool is empty), recycle gives
 * it back.
 */
interface ObjectPool<T : Any> : Closeable {
    val capacity: Int

    fun borrow(): T

    fun recycle(instance: T)

    fun dispose()

    override fun close() = dispose()
}
