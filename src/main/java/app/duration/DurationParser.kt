/*
 * Converts between kotlin.time.DurationUnit values and two text forms: short suffixes such as "ms"
 * and single ISO-8601 unit letters. All conversions live in the companion with @JvmStatic, so
 * Kotlin and Java callers need no instance. Unknown input throws IllegalArgumentException; the
 * short-name path puts ErrorMessages.ERROR_PREFIX before the rejected name.
 */
package app.duration

import consts.messages.ErrorMessages
import kotlin.time.DurationUnit

open class DurationParser : DurationUnitsBase() {
    companion object {
        @JvmStatic
        fun parseShortUnit(shortName: String): DurationUnit = when (shortName) {
            "ns" -> DurationUnit.NANOSECONDS
            "us" -> DurationUnit.MICROSECONDS
            "ms" -> DurationUnit.MILLISECONDS
            "s"  -> DurationUnit.SECONDS
            "m"  -> DurationUnit.MINUTES
            "h"  -> DurationUnit.HOURS
            "d"  -> DurationUnit.DAYS
            else -> throw IllegalArgumentException(ErrorMessages.ERROR_PREFIX + shortName)
        }

        /**
         * 'D' is valid only outside the time part, and H, M and S only inside it, so 'M' always
         * means minutes here; for example, ('M', false) reaches the last branch and throws.
         */
        @JvmStatic
        fun parseIsoUnit(unitChar: Char, isTimeComponent: Boolean): DurationUnit = when {
                !isTimeComponent && unitChar == 'D' -> DurationUnit.DAYS
                isTimeComponent -> when (unitChar) {
                    'H' -> DurationUnit.HOURS
                    'M' -> DurationUnit.MINUTES
                    'S' -> DurationUnit.SECONDS
                    else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                }
                else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
        }

        /**
         * This is the inverse of parseShortUnit, so toShortName(parseShortUnit("us")) returns
         * "us".
         */
        @JvmStatic
        fun toShortName(unit: DurationUnit) = when (unit) {
            DurationUnit.NANOSECONDS -> "ns"
            DurationUnit.MICROSECONDS -> "us"
            DurationUnit.MILLISECONDS -> "ms"
            DurationUnit.SECONDS -> "s"
            DurationUnit.MINUTES -> "m"
            DurationUnit.HOURS -> "h"
            DurationUnit.DAYS -> "d"
            else -> error("Unknown unit: $unit")
        }
    }
}
