/*
 * Result of a nullable success flag and notice count, both required arguments.
 */
package com.lib.data

data class MyListAddNoticeResult(var isSuccess: Boolean?, var myListPageNoticeCount: Int?)
