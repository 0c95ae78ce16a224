/*
 * A reservation result; every field has a default, so it can be built with no arguments.
 */
package com.lib.data

data class AddReserve(
    //是否预约成功 true 预约成功 false 预约失败
    var addReserveStatus: Boolean? =null,
    val isPushOpen: Int? =null,
    val operationActivityResponse: OperationActivity? =null,
    var cancelReserveStatus: Boolean? =null,
    var bookId: String="",

    )
