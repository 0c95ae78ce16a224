/*
 * Holds one operations-activity configuration from the backend: copy and timing for episode
 * bubbles, coin and ad incentives, popups, recharge and review prompts, and home-page styling.
 * Most fields are read-only, but a few are vars (imgUrl, hasResubscribeNotify, the homePageGeneral
 * strings, signPopVo, cornerTip and the two viewed-ad counters), so callers can change them after
 * construction. The only derived value is recommendDialogType, which picks a recommend-dialog
 * variant from bookSource's style.
 */
package com.lib.data

/**
 * As a data class, equals, hashCode and copy cover every constructor parameter, including the
 * mutable vars, so changing one of them changes equality. Every parameter from actType to
 * homePageLeaveGap has no default. alreadyViewedAdNums and needViewedAdNums also have no default
 * but come after several defaulted parameters, so a caller must pass them by name or supply every
 * parameter before them.
 */
data class OperationActivity(
    /** 运营活动类型 */
    val actType: String,
    /** 金币激励按钮文案 */
    val adButtonCopy: String,
    /** 运营ID 单集对应的运营活动唯一ID */
    val contentId: String,
    /** 当前内容数字 id */
    val id: Int,
    /** 按钮 不为空则展示按钮 */
    var imgUrl: String?,
    /** 单集底部气泡位置 */
    val position: String,
    /** 金币激励进度文案 */
    val unlockButtonCopy: String?,
    /** 运营活动名称 (BI上报) */
    val operationName: String,
    /** 金币快捷解锁弹窗金币激励文案*/
    val adProgressCopy: String,
    /** 群组ID */
    val groupId: String,
    /** 群组名称 */
    val groupName: String,
    /** 活动层ID */
    val layerId: String,
    /** 活动层名称 */
    val layerName: String,
    /** 活动ID */
    val activityId: String,
    /** 活动名称 */
    val activityName: String,
    /** 延迟时长  单集气泡出现时间*/
    val waitTime: Int,
    /** 单集气泡隐藏时间 < 0按钮展示直到点按钮解锁为止  > 0 到达时间后执行退出逻辑*/
    val leaveTime: Int,
    /** 会员弹窗的提醒频率，每隔几天提醒一次 */
    val daysFrequency: Int,
    /** 订阅失败弹窗标题 */
    val pushAlterTitle: String,
    /** 订阅失败弹窗文案说明 */
    val pushAlterExplain: String,
    /** 订阅失败稍后弹窗按钮 */
    val pushBackButton: String,
    /** 订阅失败弹窗下一步播放按钮 */
    val pushNextButton: String,
    /** 首页停留时长  */
    val homePageLeaveGap: Int,
    var hasResubscribeNotify: Boolean = false,
    /** 充值弹窗配置  */
    val rechargePopUp: RechargePopUp? = null,
    /** 运营活动 样式 */
    var homePageGeneralButtonBackendColor: String? = "",
    var homePageGeneralButtonContent: String? = "",
    var homePageGeneralButtonTextColor: String? = "",
    var homePageGeneralDesc: String? = "",
    var homePageGeneralJumpUrl: String? = "",
    var homePageGeneralTitle: String? = "",
    var signPopVo: SignPopVo? = null,
    var cornerTip: String? = "",

    /**
     * 兑换能量弹窗配置
     */
    var alreadyViewedAdNums: Int,
    var needViewedAdNums: Int,
    /**
     * 返10%充值弹窗
     * 1: 广告入口
     * 2: 长按2倍入口
     * 3: 返10%充值活动
     * 4:解锁弹窗右侧推荐弹窗配置
     */
    val isAdvertGuideBenefit: Int? = null,

    /**
     * 标题
     */
    val benefitPopTitle: String? = null,

    /**
     * 引导文案
     */
    val benefitPopText: String? = null,

    /**
     * 按钮文字
     */
    val benefitPopButton: String? = null,

    /**
     * 所有章节，标记为会员配置
     * 1:allChapter-true 标识会员，可用； false不可用
     */
    val allowRelease: Int? = null,

    /**
     * 解锁成功提示Toast弹窗
     * 1:会员解锁显示此文案
     */
    val unlockSuccessText: String? = null,

    /**
     * 引导评论是否展示， 不为空展示引导
     */
    val reviewNum: Int? = null,

    /**
     * 后端显示随机范围，如果触发，则前端做解锁动作
     */
    val reviewUnlockNum: Int? = null,

    /**
     * 提示引导
     */
    val reviewPopupText: String? = null,

    /**
     * 引导按钮文字
     */
    val reviewPopupBtnText: String? = null,
    /**
     * 当前活动的ui结构
     */
    val uiStyle: Int? = null,
    /**
     * 会员彩蛋解锁弹窗的文案
     */
    val exclusiveBenefitText: String? = null,
    /**
     * 会员彩蛋解锁弹窗的文案副标题
     */
    val exclusiveBenefitSubtitleText: String? = null,
    /**
     * 0 代表 IAP 1代表IAA
     */
    val isIaa: Int? = null,

    val subType: Int? = null,

    /**
     * 首页退出弹窗
     * */
    val homePagePopTitle: String? = null,
    /**
     * 首页退出弹窗-文案引导
     */
    val homePagePopText: String? = null,
    /**
     * 首页退出弹窗按钮
     */
    val homePagePopButton: String? = null,

    /** 播放器页面关闭余额页时停留时长  */
    val exitPlayerStayTime: Int? = null,

    /** 首页停留时长  */
    val enterAppStayTime: Int? = null,

    /** 算法小红点是否显示 */
    val algorithmRecomDot: String? = null,
    /** 推荐dialog 关联的bookId */
    val bookId: String? = null,
    /** 推荐dialog 关联的bookName */
    val bookName: String? = null,
    /** 锁定弹窗是否需要展示 "猜你也喜欢二楼"*/
    val bookUv: String? = null,
    val bookSource: BookSource? = null,
    /** 退出app弹窗内容*/
    val homePageMembershipPopUpVo: HomePageMembershipPopUpVo? = null,
    /**
     * 每当用户关闭抽屉后,将会弹出优惠券的召回弹窗
     */
    val rechargeRetentionPopUpVo: RechargeRetentionPopUpVo? = null,
) {

    /** 根据推荐书籍来源的样式选择推荐弹窗类型 */
    val recommendDialogType: RecommendDialog
        get() = when (bookSource?.style) {
            // The safe call yields null both when bookSource is null and when its style is null,
            // and either case gives Dialog1.
            null -> RecommendDialog.Dialog1
            // A style of 1 selects Dialog2.
            1 -> RecommendDialog.Dialog2
            // A style of 2 selects Dialog3. Any other value, such as 0 or 3, falls to the else
            // branch and gets Dialog1, so Dialog1 is the fallback for missing or unrecognised
            // styles.
            2 -> RecommendDialog.Dialog3
            else -> RecommendDialog.Dialog1
        }
}
