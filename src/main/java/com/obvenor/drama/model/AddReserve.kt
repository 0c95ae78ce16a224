/*
 * Holds reserve and cancel results; every field is nullable and defaults to null, and only the two
 * status flags can be reassigned.
 */
package com.obvenor.drama.model

data class AddReserve(
    var addReserveStatus: Boolean? = null,
    val isPushOpen: Int? = null,
    val operationActivityResponse: OperationActivity? = null,
    var cancelReserveStatus: Boolean? = null,
)
