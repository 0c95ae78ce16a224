/*
 * Holds five text strings as an immutable data class with value equality.
 */
package com.obvenor.drama.model

data class PgText(
    val t1: String,
    val t2: String,
    val t3: String,
    val t4: String,
    val t5: String
)
