package com.lib.data

/**
 *  数据样例
 *        "award": 100,
 *        "isRefresh": 1,
 *        "coinObtainStyle": 1,//1-激励广告金币，2-任务奖励金币
 *        "isIncentiveVideo": 1,
 *        "buttonText": "YES, EARN COINS"
 *        "titleText": "Watch ad to get more rewards"
 *
 *        不是json各个属性同级
 */
data class VideoAward(
    val award: Int? = null, // 激励广告金币，非必传
    var isRefresh: Boolean = false, // 在首页是否需要刷新领取其他任务
    val coinObtainStyle: Int? = null,//1-激励广告金币，2-任务奖励金币
    val isIncentiveVideo: Int? = null,// 1-有激励广告，2-无激励广告
    val buttonText: String? = null,
    val titleText: String? = null,
    var position: String = "", //激励广告位置

    val operationActivityResponse: OperationActivity? = null,//活动配置
)
