/*
 * Holds a nullable list of store items for a membership choice section, with no default value.
 */
package com.lib.data.membership

import com.lib.data.StoreItem

data class MembershipChoiceInfo(
    var bookSimpleVoList: List<StoreItem>?,
) {

}
