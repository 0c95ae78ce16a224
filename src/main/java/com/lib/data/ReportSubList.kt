package com.lib.data

/**
 * The list itself is nullable, so a null list and an empty list are different cases.
 */
data class ReportSubList(val reportSubList: List<ReportSub>?)
