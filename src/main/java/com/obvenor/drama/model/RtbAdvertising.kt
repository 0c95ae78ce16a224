package com.obvenor.drama.model

//广告返回值
data class RtbAdvertising(
    val cur: String?,
    val id: String?,
    val seatbid: List<Seatbid>?
)
