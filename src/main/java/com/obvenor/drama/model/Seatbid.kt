package com.obvenor.drama.model

//广告返回体
data class Seatbid(
    val bid: List<Bid>?,
    val seat: String?
)
