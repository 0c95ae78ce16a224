package app.recharge

/**
 * 充值页传递的业务上下文。
 */
data class RechargeContext(
    val from: String = "",
    val routeSource: String = "",
    val purchaseSceneType: String = "",
    val bookId: String = "",
    val bookName: String = "",
    val chapterId: String = "",
    val chapterNumber: String = "",
    val tvBalanceStr: String = "",
    val tvNeedEpisodes: String = "",
    val tips: String = "",
    var localFailTip: String = "",
    var chapterType: String? = null,
    var sectionId: Int? = null,
    var buttonTitle: String? = null,
    var buttonPos: Int? = null,
)
