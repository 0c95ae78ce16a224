/*
 * Awaits service.addMyListPageNoticeCount() with no arguments and returns its
 * MyListAddNoticeResult unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.MyListAddNoticeResult
import com.lib.http.model.BaseEntity

internal suspend fun addMyListPageNoticeCount(): BaseEntity<MyListAddNoticeResult> =
    RequestApiLib.service.addMyListPageNoticeCount()
