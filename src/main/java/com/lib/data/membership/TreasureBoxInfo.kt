package com.lib.data.membership

/**
 * <p>explain： 会员中心宝箱信息</p>
 *
 */
data class TreasureBoxInfo(
    /**
     * 自动领取状态
     */
    var autoReceiveFlag: Int? = 0,
    /**
     * 可领取的最大积分
     */
    var maxGetPoints: Int? = 0,
    /**
     * 可领取的最小积分
     */
    var minGetPoints: Int? = 0,
    /**
     * 宝箱情况
     */
    var pointsReceiveStatus: Int? = -1
)
