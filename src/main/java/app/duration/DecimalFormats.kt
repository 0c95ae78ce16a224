/*
 * Declares four empty per-thread DecimalFormat slots and an internal flag fixed at false.
 */
package app.duration

import java.text.DecimalFormat

// per-thread DecimalFormat slots
private val decimalFormats = Array(4) { ThreadLocal<DecimalFormat>() }

internal val enabled = false
