// Stand-in for Ktor's io.ktor.utils.io.pool.DefaultPool (see ObjectPool.kt).
package io.ktor.utils.io.pool

/**
 * Keeps up to capacity recycled instances. Recycled instances are validated and cleared before
 * they are kept; instances beyond capacity are disposed.
 */
abstract class DefaultPool<T : Any>(final override val capacity: Int) : ObjectPool<T> {

    private val instances = ArrayDeque<T>()

    protected abstract fun produceInstance(): T

    protected open fun clearInstance(instance: T): T = instance

    protected open fun validateInstance(instance: T) {}

    protected open fun disposeInstance(instance: T) {}

    override fun borrow(): T {
        val pooled = synchronized(instances) { instances.removeLastOrNull() }
        return pooled?.let { clearInstance(it) } ?: produceInstance()
    }

    override fun recycle(instance: T) {
        validateInstance(instance)
        val kept = synchronized(instances) {
            if (instances.size < capacity) {
                instances.addLast(instance)
                true
            } else {
                false
            }
        }
        if (!kept) disposeInstance(instance)
    }

    override fun dispose() {
        val all = synchronized(instances) { instances.toList().also { instances.clear() } }
        all.forEach { disposeInstance(it) }
    }
}
