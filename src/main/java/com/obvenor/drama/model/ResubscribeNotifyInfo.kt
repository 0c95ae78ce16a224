package com.obvenor.drama.model

/**
 * 复阅次订阅弹窗信息
 */
data class ResubscribeNotifyInfo (
    var showNotify: Int = 0,// 是否展示弹窗
    var primaryTitle: String? = null,//主标题
    var secondTitle: String? = null,//副标题
    var buttonContent: String? = null,//按钮内容
    var productId: String? = null,//商品ID
    var notifyMessage: String? = null,//弹窗展示的内容
)
