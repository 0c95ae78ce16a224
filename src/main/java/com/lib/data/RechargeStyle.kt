/*
 * Every field is mutable and nullable, defaulting to empty strings or 0.
 */
package com.lib.data

data class RechargeStyle(var groupId: String? = "", var layerId: String? = "", var styleType: Int? = 0)
