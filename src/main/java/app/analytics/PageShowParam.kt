/*
 * Bundles optional, mutable attributes of a shown page (book, chapter, channel, column, currency
 * and subscription details) in one data class. Equals, hashCode and copy are generated over every
 * constructor property, while toString is written by hand.
 */
package app.analytics

/**
 * Numeric fields default to -1 and the others default to null, so an unset count or position
 * prints as -1.
 */
data class PageShowParam(
    var fromPage: String? = null,
    var routeSource: String? = null,
    var pageTitle: String? = null,
    var subscriptionType: String? = null ,
    var bookNumber: Int?  = -1,
    var bookId: String? = null  ,
    var bookName: String?= null ,
    var chapterId: String? = null ,
    var chapterName: String?  = null,
    var chapterNumber: String? =  null,
    var hasAdsUnlockButton: Boolean? = null,
    var channelId: String? = null ,
    var channelName: String? = null,
    var channelPos: Int? = -1 ,
    var channelType: String? = null,
    var currencyCoins: Int? =-1,
    var currencyBonus: Int? = -1,
    var columnId: String? = null,
    var columnName: String? = null,
    var columnPos: Int? = -1,
    var hasRateEntrance: Boolean? = null,
    var subChannelType: String? = null,
    var tagName: String? = null,
    var subscriptionPanel: String? = null,
){
    /**
     * Labels mostly match property names, but fromPage prints as from, pageTitle as title and
     * subChannelType as sub_channel_type.
     */
    override fun toString(): String {
        return "PageShowParam(from=$fromPage, routeSource=$routeSource, title=$pageTitle, subscriptionType=$subscriptionType, bookNumber=$bookNumber, bookId=$bookId, bookName=$bookName, chapterId=$chapterId, chapterName=$chapterName, chapterNumber=$chapterNumber, hasAdsUnlockButton=$hasAdsUnlockButton, channelId=$channelId, channelName=$channelName, channelPos=$channelPos, channelType=$channelType, currencyCoins=$currencyCoins, currencyBonus=$currencyBonus, columnId=$columnId, columnName=$columnName, columnPos=$columnPos, hasRateEntrance=$hasRateEntrance, sub_channel_type=$subChannelType, tagName=$tagName, subscriptionPanel=$subscriptionPanel)"
    }
}
