/*
 * Mutable holder with no constructor arguments, filled by setting fields one by one; all start
 * null except attributeTime at zero and blackPages as an empty list.
 */
package com.lib.data

class PullUpBook {
    var bookId: String? = null
    var bookName: String? = null
    var adId: String? = null
    var attributeTime: Int = 0
    var groupId: String? = null
    var groupName: String? = null
    var h5Uid: String? = null
    var logId: String? = null
    var pullType: String? = null
    var adName: String? = null
    var chapterId: String? = null
    var originLink: String? = null
    var encParams: String? = null
    var channelCode: String? = null
    var token: String? = null
    var ua: String? = null
    var blackPages: List<String> = ArrayList()
    var campaignId: String? = null
    var campaignName: String? = null
    var fbp: String? = null
    var fbc: String? = null
    var fbUrl: String? = null
    var media: String? = null
    var mchid: String? = null
    var claimBenefitVideoParams: String? = null
}
