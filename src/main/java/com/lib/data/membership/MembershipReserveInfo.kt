/*
 * Carries a nullable store item list, with no default, and a title that defaults to empty.
 */
package com.lib.data.membership

import com.lib.data.StoreItem

data class MembershipReserveInfo(
    var bookSimpleVoList: List<StoreItem>?,
    var title: String? = ""
) {

}
