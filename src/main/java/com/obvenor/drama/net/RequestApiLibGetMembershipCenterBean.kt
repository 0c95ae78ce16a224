/*
 * Passes the map straight to getMembershipHomePage on the shared service and returns that
 * BaseEntity without inspecting or adding any fields.
 */
package com.obvenor.drama.net

import com.lib.data.membership.MembershipCenterBean
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getMembershipCenterBeanRequest(map: HashMap<String, Any>): BaseEntity<MembershipCenterBean> {
    return RequestApiLib.service.getMembershipHomePage(map)
}
