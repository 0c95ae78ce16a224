/*
 * Awaits service.getAboutDetail() and returns its AboutList result unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.AboutList
import com.lib.http.model.BaseEntity

internal suspend fun aboutDetail(): BaseEntity<AboutList> =
    RequestApiLib.service.getAboutDetail()
