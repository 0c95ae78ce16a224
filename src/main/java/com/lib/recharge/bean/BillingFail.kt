/*
 * Describes one failed billing attempt. errorType separates local (0) from server (1) failures,
 * the other fields are optional context, and both restore flags default to false.
 */
package com.lib.recharge.bean

import com.lib.data.BillingParamsInfo

data class BillingFail(
    /*错误码，  0 本地部分  1服务器部分*/
    val errorType: Int,
    /**
     * 错误详情 本地部分错误码的描述信息
     */
    val errorDesc: String? = null,
    /*  谷歌部分错误码*/
    val googleECode: Int? = null,
    val orderId: String? = null,
    val gpaJson: String? = null,
    /**
     * 谷歌返回的错误message
     */
    val debugMessage: String? = null,
    /**
     *  算法推荐数据
     */
    val algorithmRecomDot: String? = null,
    /**
     *是否在恢复订单流程内部触发
     */
    val isRestore: Boolean? = false,
    /**
     *是否在手动恢复订单过程触发
     */
    val isClickRestore: Boolean? = false,
    /**
     *下单参数
     */
    val billingParams: BillingParamsInfo? = null,
)
