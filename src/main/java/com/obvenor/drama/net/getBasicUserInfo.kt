/*
 * Takes no body and returns service.getUserInfo's BaseEntity, which may carry a null
 * BasicUserInfo.
 */
package com.obvenor.drama.net

import com.lib.data.BasicUserInfo
import com.lib.http.model.BaseEntity

suspend fun getBasicUserInfo(): BaseEntity<BasicUserInfo?>{
    return RequestApiLib.service.getUserInfo()
}
