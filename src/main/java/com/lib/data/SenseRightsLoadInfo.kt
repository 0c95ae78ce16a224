/*
 * Immutable pair of a nullable text and a nullable remind time.
 */
package com.lib.data

data class SenseRightsLoadInfo (val senseRightsText: String?, val senseRightsRemindTime: Int?)
