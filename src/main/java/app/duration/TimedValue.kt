/*
 * Pairs a value of any type with a Duration, as an immutable data class that compares by value.
 */
package app.duration

import kotlin.time.Duration

data class TimedValue<T>(
    val value: T,
    val duration: Duration,
)
