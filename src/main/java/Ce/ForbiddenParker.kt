package Ce

import java.util.concurrent.locks.LockSupport

/**
 * Parker of a thread that must never block: parking fails at once. Unparking another thread works
 * as with [NoParker].
 */
object ForbiddenParker : Parker<Thread> {
  override fun parkNanos(nanos: Long) {
    throw IllegalStateException("Parking is forbidden on this thread")
  }

  override fun unpark(token: Thread) = LockSupport.unpark(token)
}
