/*
 * Takes no parameters, suspends on the service's getMyListPageNoticeStatus call and returns its
 * BaseEntity directly.
 */
package com.obvenor.drama.net

import com.lib.data.MyListPageNoticeInfo
import com.lib.http.model.BaseEntity

internal suspend fun getMyListPageNoticeStatusRequest(): BaseEntity<MyListPageNoticeInfo> {
    return RequestApiLib.service.getMyListPageNoticeStatus()
}
