/*
 * Lists the two report kinds, batch and app error, as plain constants.
 */
package com.lib.tracker.core

enum class ReportType {
    BATCH, APPERROR
}
