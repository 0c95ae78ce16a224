/*
 * Each thread's parker comes from a ThreadLocal, else NoParker.
 */
package Ce

val parkers: ThreadLocal<Parker<Thread>> = ThreadLocal()

fun currentParker(): Parker<Thread> =
  parkers.get() ?: NoParker

fun isParkingAllowed(): Boolean = currentParker() != ForbiddenParker
