/*
 * Takes no parameters and returns the BaseEntity from the service's getRenewNotifyInfo call
 * directly, with no handling.
 */
package com.obvenor.drama.net

import com.lib.data.ResubscribeNotifyInfo
import com.lib.http.model.BaseEntity

internal suspend fun getResubscribeNotifyInfoRequest(): BaseEntity<ResubscribeNotifyInfo> {
    return RequestApiLib.service.getRenewNotifyInfo()
}
