/*
 * Supplies a kotlin.time.TimeSource, so each implementer decides which clock timing code reads.
 */
package app.duration

interface TimeSourceProvider {
    fun timeSource(): kotlin.time.TimeSource
}
