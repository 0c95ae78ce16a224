package com.lib.push.model

/**
 * A push message as the server sends it in the FCM payload (parsed with Gson) and as it travels,
 * serialized again, in the "notification" extra to ProxyActivity and MainActivity.
 * actionType picks where a tap leads (ALBUM_PLAY_PAGE, CHANNEL_EXPLORE, URL, ...) and action
 * carries its target (a book id, a url).
 */
data class NotificationBean(
    var notificationId: Int = 0,
    var messageId: String? = null,
    var parentId: String? = null,
    var msgType: String? = null,
    var actionType: String? = null,
    var action: String? = null,
    var notiTitle: String? = null,
    var content: String? = null,
    var userType: Int = 0,
    var userSetName: String? = null,
    var customPushInfo: CustomPushInfo = CustomPushInfo()
)

/** How the notification is drawn: style, image, button, countdown, and the report fields. */
data class CustomPushInfo(
    var pushType: Int = 0,
    var customSubType: String? = null,
    var floatNotify: Int = 0,
    var imgType: String? = null,
    var imgUrl: String = "",
    var actionButtonType: Int = 0,
    var actionButtonContent: String = "",
    var contentDiv: String = "",
    var divContext: String = "",
    var extraText: String? = null,
    var countDownType: String? = null,
    var countDownTimestamp: Long = 0,
    var isFromRservePush: Boolean = false,
    var bookId: String? = null,
    var bookName: String? = null,
    var sendType: String? = null,
    var sendTiming: String? = null,
    var contentType: String? = null,
    var textTag: String? = null,
    var groupId: String? = null,
    var groupName: String? = null
)
