package app.tracking.factory

/** A value made by its initializer on first use and kept after that (thread-safe). */
class LazyValue<T>(initializer: () -> T) {
    private val holder = lazy(initializer)

    fun getValue(): T = holder.value
}
