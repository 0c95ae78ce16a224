/*
 * Passes the body to service.loadConfig and returns its ConfigBean BaseEntity as received.
 */
package com.obvenor.drama.net

import com.lib.data.ConfigBean
import com.lib.http.model.BaseEntity

suspend fun getConfig(body: HashMap<String, Any>): BaseEntity<ConfigBean?>{
    return RequestApiLib.service.loadConfig(body)
}
