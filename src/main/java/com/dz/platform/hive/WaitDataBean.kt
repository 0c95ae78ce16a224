/*
 * Pairs a JSON payload with an optional id string.
 */
package com.dz.platform.hive

import org.json.JSONObject

data class WaitDataBean(
    val data: JSONObject,
    val id: String?
)
