/*
 * Wraps one nullable flag; null differs from both outcomes described below.
 */
package com.obvenor.drama.model

data class CancelReserve(
    //是否取消预约(true:表示取消预约成功，false:表示取消预约失败)
    val delReserveStatus:Boolean?
)
