/*
 * Wraps a nullable list of StoreItem entries for membership choice.
 */
package com.obvenor.drama.model.membership

import com.obvenor.drama.model.StoreItem

data class MembershipChoiceInfo(
    var bookSimpleVoList: List<StoreItem>?)
