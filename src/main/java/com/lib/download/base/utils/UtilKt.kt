/*
 * Download helpers: floor-rounded percentages, half-up rounding, byte sizes as text, lenient Long
 * parsing and a concurrency-limited map. BigDecimal values are built from decimal strings, so
 * rounding works on the printed digits. In parallel, one producer feeds items through a channel to
 * max consumers, and results come back through a second channel. A shared counter closes that
 * second channel when the last result arrives.
 */
package com.lib.download.base.utils

import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Percentage of this value in total, two decimals, rounding mode 3 (floor).
fun Long.percentOf(total: Long): Double {
    // A total of zero or less yields 0.0 instead of a division error.
    return if (total <= 0L) {
        0.0
    } else {
        // Example: 1 of 3 gives 100/3 = 33.333…, which floors to 33.33.
        BigDecimal((this * 100.0).toString()).divide(BigDecimal((total * 1.0).toString()), 2, 3).toDouble()
    }
}

// Runs action on every element with at most max concurrent workers and collects the results.
suspend fun <T, R> Collection<T>.parallel(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    max: Int = 2,
    action: suspend CoroutineScope.(item: T) -> R
): Iterable<R> {
    return coroutineScope {
        if (isEmpty() == true) {
            emptyList()
        } else {
            // Both channels are unbuffered, so the producer suspends until a consumer takes each
            // item.
            val channel = Channel<T>()
            val channel2 = Channel<R>()
            val atomicInteger = AtomicInteger(0)
            launch(block = {
                val collection = this@parallel
                val collection2 = collection.iterator()
                while (collection2.hasNext()) {
                    channel.send(collection2.next())
                }
                channel.close()
            })
            // Launch the required number of consumers.
            var i = 0
            while (i < max) {
                launch(dispatcher, block = {
                    val collection = this@parallel
                    channel.consumeEach(action = { item ->
                        val result = action(item)
                        channel2.send(result)
                        val currentCounts = atomicInteger.incrementAndGet()
                        if (currentCounts == collection.size) {
                            channel2.close()
                        }
                    })
                })
                i++
            }
            // Results arrive in completion order, not input order.
            val arrayList = ArrayList<R>()
            val collection2 = channel2.iterator()
            while (collection2.hasNext()) {
                arrayList.add(collection2.next())
            }
            arrayList
        }
    }
}

// Rounding mode 4 is half up.
fun Double.roundTo(scale: Int): Double {
    // Example: 2.345.roundTo(2) gives 2.35, because the string keeps the digits a binary double
    // would blur.
    return BigDecimal(this.toString()).setScale(scale, 4).toDouble()
}

val Long.readableSize: String
    get() {
        // Negative sizes throw instead of printing.
        if (this < 0L) {
            throw IllegalArgumentException("Size must larger than 0.")
        }
        val d = this.toDouble()
        val kb = d / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        val tb = gb / 1024.0
        // Example: 1536 gives kb 1.5, so the result is "1.50KB".
        return when {
            tb >= 1.0 -> String.format(Locale.ENGLISH, "%1\$.2fTB", tb.roundTo(2))
            gb >= 1.0 -> String.format(Locale.ENGLISH, "%1\$.2fGB", gb.roundTo(2))
            mb >= 1.0 -> String.format(Locale.ENGLISH, "%1\$.2fMB", mb.roundTo(2))
            kb >= 1.0 -> String.format(Locale.ENGLISH, "%1\$.2fKB", kb.roundTo(2))
            else -> String.format(Locale.ENGLISH, "%1\$.2fB", d.roundTo(2))
        }
    }

fun String.parseLongOrDefault(
    defaultValue: Long
): Long {
    // Non-numeric or out-of-range text returns defaultValue.
    return try {
        toLong()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

// Byte count as text with one decimal in the largest fitting unit: 1536 gives "1.5KB".
fun Long.formatSize(): String {
    // Negative values print as "0B".
    if (this < 1024L) return "${coerceAtLeast(0L)}B"
    val units = arrayOf("KB", "MB", "GB", "TB")
    var value = this / 1024.0
    var unit = 0
    // Growth stops at TB: 1024^5 bytes gives "1024.0TB".
    while (value >= 1024.0 && unit < units.size - 1) {
        value /= 1024.0
        unit++
    }
    return String.format(Locale.US, "%.1f%s", value, units[unit])
}

/**
 * Both functions compile to a static formatSize(long), so this one needs another JVM name.
 */
@JvmName("formatSizeOf")
fun formatSize(size: Long): String = size.formatSize()
