package app.random

/**
 * Thread-local `Random` implementation that delegates methods to `java.util.Random`.
 */
class PerThreadRandom : DelegatingRandom() {
  class Source : ThreadLocal<java.util.Random>() {
    public override fun initialValue(): java.util.Random = java.util.Random()
  }

  /**
   * Each thread gets its own java.util.Random on first use, so instances are never shared across
   * threads.
   */
  val threadLocal = Source()

  override fun getImpl(): java.util.Random = threadLocal.get()
}
