/*
 * Wraps the order entries; the list itself may be null, not only empty.
 */
package com.obvenor.drama.model

data class ReportSubList(
    val reportSubList: List<ReportSub>?
)
