/*
 * Wraps one nullable delReserveStatus flag, so an absent value stays distinct from false.
 */
package com.lib.data

data class CancelReserve constructor(
    val delReserveStatus: Boolean?
) {
}
