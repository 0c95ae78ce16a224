package Ce

import java.util.concurrent.locks.LockSupport

/**
 * Default parker that parks and unparks threads through [LockSupport].
 */
object NoParker : Parker<Thread> {
  override fun unpark(token: Thread) = LockSupport.unpark(token)

  override fun parkNanos(nanos: Long) {
    // A negative timeout throws IllegalArgumentException.
    require(nanos >= 0L)

    // An unpark issued earlier makes this return at once.
    LockSupport.parkNanos(nanos)
  }
}
