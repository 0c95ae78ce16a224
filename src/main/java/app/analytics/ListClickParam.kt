/*
 * Holds the attributes of one clicked list entry (book, channel, column, recommendation copy,
 * category filters, recharge amounts) as a single mutable value. Every field has a default, so
 * callers set by name only what applies and leave the rest unset.
 */
package app.analytics

/**
 * The four position fields and the two currency counts default to -1, while every other field
 * defaults to null. A caller can still assign null to those Int fields, so -1 and null are
 * separate states. The data class derives equals, hashCode, copy and toString from all constructor
 * properties.
 */
data class ListClickParam(
        var from: String? = null,
        var feedFrom: String? = null,
        var bookId: String? = null,
        var bookName: String? = null,
        var bookPos: Int? = -1,
        var recallId: String? = null,
        var isChargeable: Boolean? = null,
        var onShelf: Boolean? = null,
        var serialStatus: String? = null,
        var isBsoneBook: Boolean? = null,
        var markType: String? = null,
        var markName: String? = null,
        var channelId: String? = null,
        var channelName: String? = null,
        var channelType: String? = null,
        var channelPos: Int? = -1,
        var columnId: String? = null,
        var columnName: String? = null,
        var columnPos: Int? = -1,
        var contentPos: Int? = -1,
        var dataFrom: String? = null,
        var recCopyType: String? = null,
        var recCopy: String? = null,
        var cardType: String? = null,//卡片类型
        var algorithmRecomDot: String? = null,//算法推荐标志
        var score: String? = null,//书籍评分
        var currencyCoins: Int? = -1,//充值金币数量
        var currencyBonus: Int? = -1,//充值赠币数量
        var bookStatus: String? = null,//书籍状态
        var categoryArea: String? = null,//分类地区
        var categoryTransType: String? = null,
        var categoryPayType: String? = null,
        var categoryTag: String? = null,//分类标签
        var categoryTagSensor: String? = null,
        var categorySortOrder: String? = null,//排序
        var popName: String? = null,
        var subChannelType: String? = null,//二级渠道类型
        var tagName: String? = null,//标签名称
        var reportDB: Boolean? = null  //上报开关
)
