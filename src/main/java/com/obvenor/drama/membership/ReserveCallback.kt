/*
 * Passes book id, reserve type and oType unchanged to the membership activity's reserve, as a
 * function object.
 */
package com.obvenor.drama.membership

internal class ReserveCallback(
    private val activity: MembershipActivityV2
) : (String, Int, String) -> Unit {
    override fun invoke(
        bookId: String,
        reserveType: Int,
        oType: String
    ) {
        activity.reserve(bookId, reserveType, oType)
    }
}
