package Ce

/**
 * The token identifies which waiter unpark should wake.
 */
interface Parker<T> {
  /** Parks the current thread for a number of `nanoseconds`. */
  fun parkNanos(nanos: Long)

  /** Unparks the target thread. */
  fun unpark(token: T)
}
