/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token goes to AppsFlyer for uninstall
 * tracking. If the token differs from the stored one, it is saved and uploaded on the injected
 * application scope, but only when a user token exists. Data messages whose "payload" JSON has an
 * actionType are parsed into a NotificationBean, reported to SensorLog, and shown by PushNotifier
 * with an intent that opens ProxyActivity. Messages that carry the AppsFlyer uninstall key are
 * dropped.
 */
package com.obvenor.drama.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.lib.log.XlogUtils
import com.lib.push.model.NotificationBean
import com.obvenor.drama.activity.ProxyActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.net.RequestApiLib
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.push.notification.PushNotifier
import org.json.JSONObject
import prefs.UserPrefs
import resource.Resource as ApiResult
import app.util3.DeviceInfo
import app.util3.NotificationHelper
import java.util.Random
import javax.inject.Inject

@AndroidEntryPoint
class FCMService : Hilt_FCMService() {

    private val tag = "DzFCMService"

    /**
     * The upload coroutine runs here, so it does not depend on the service callback returning.
     */
    @Inject
    lateinit var applicationScope : CoroutineScope

    /**
     * Called if the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {

        XlogUtils.instance.debug("$tag  Refreshed token: $token")
        // 透传 token 给 appsflyer，用于卸载归因
        AppsFlyerLib.getInstance()
        .updateServerUninstallToken(
            application, token
        )

        handleToken(token)

    }

    override fun onDestroy() {
        super.onDestroy()
        
    }

    /**
     * 处理token
     */
    private fun handleToken(token: String) {
        XlogUtils.instance.debug("$tag FCM token::$token")
        if (TextUtils.isEmpty(token)) return

        val userPrefs = UserPrefs.instance
        // The token is saved before the upload starts. A repeat of the same token then skips the
        // request whatever the upload's outcome, and that outcome is kept separately in
        // pushIdUploaded.
        if (!TextUtils.equals(token, userPrefs.pushToken)) {
            userPrefs.pushToken = token
            bindPushIdRequest(token)
        } else {
            XlogUtils.instance.debug("$tag FCM token::$token HasUpLoad!")
        }
    }

    private fun bindPushIdRequest(token: String) {
        SensorLog.getLazyInstance().noOp()

        // With no user token nothing is sent, yet handleToken has already stored the push token.
        if(TextUtils.isEmpty(UserPrefs.instance.userToken)){
            return
        }
        applicationScope.launch {
            RequestApiLib.instance.bindPushId(token, "UNKNOWN")
                .collect {
                    // Loading emissions are ignored; only Success and Failure change the uploaded
                    // flag.
                    when (it) {
                        is ApiResult.Success -> {
                            UserPrefs.instance.pushIdUploaded = true
                            XlogUtils.instance.error("上报PushId 成功")
                        }

                        is ApiResult.Failure -> {
                            UserPrefs.instance.pushIdUploaded = false
                            XlogUtils.instance.error("上报PushId 失败")
                        }

                        is ApiResult.Loading -> {

                        }
                    }
                }
        }
    }


    /**
     * 处理消息
     */
    private fun handleNotificationPayload(context: Context, payload: JSONObject?) {
        if (payload == null) return
        // optString gives an empty string for a missing key, so a payload without actionType is
        // dropped before any parsing.
        val actionType = payload.optString("actionType")
        if (TextUtils.isEmpty(actionType)) {
            return
        }
        try {
            // A malformed payload throws into the catch below, which logs it and shows nothing.
            val notificationBean = Gson().fromJson( payload.toString(), NotificationBean::class.java)
            if (notificationBean == null) return
            reportNotification(notificationBean)
            PushNotifier.showNotification(
                notificationBean, Intent(
                    context,
                    ProxyActivity::class.java
                ).apply {
                    // The bean is changed before it is serialized into the extra. The same object
                    // is then passed to showNotification, so both carry one random id from 0 to
                    // 99999, and ids can repeat.
                    notificationBean.notificationId = Random().nextInt(100000)
                    putExtra("notification", Gson().toJson(notificationBean))
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }, DeviceInfo.isAppBackground()
            )

        } catch (e: Exception) {
            XlogUtils.instance.error(e)
        }
    }

    private fun reportNotification(bean: NotificationBean) {
        // The flag arguments combine several fields. Full screen needs floatNotify == 1 and device
        // permission. The button flag needs actionButtonType == 1 and non-empty content. The div
        // flag needs contentDiv "SHOW" and non-empty text.
        SensorLog.getLazyInstance().logPushReport(
            bean.parentId,
            bean.actionType,
            bean.notiTitle,
            bean.content,
            bean.action,
            "${bean.userType}",
            bean.userSetName,
            bean.customPushInfo?.floatNotify == 1 && NotificationHelper.canUseFullScreenIntent(),
            bean.customPushInfo?.pushType?.let {
                // pushType 0 maps to "system" and 2 to its own label; any other value, such as 1,
                // gives "customize".
                when (it) {
                    0 -> "system"
                    2 -> "倒计时"
                    else -> "customize"
                }
            },
            bean.customPushInfo?.imgType?.let {
                // imgType "BIG" with an empty imgUrl gives false. A null customPushInfo or a null
                // imgType also gives false through the elvis.
                it != "NO_IMG" && bean.customPushInfo.imgUrl.isNotEmpty()
            } ?: false,
            bean.customPushInfo?.actionButtonType == 1 && bean.customPushInfo.actionButtonContent.isNotEmpty(),

            bean.customPushInfo?.contentDiv == "SHOW" &&  bean.customPushInfo.divContext.isNotEmpty(),
            bean.customPushInfo?.bookId,
            bean.customPushInfo?.bookName,
            bean.customPushInfo?.sendType,
            bean.customPushInfo?.sendTiming,
            bean.customPushInfo?.contentType,
            bean.customPushInfo?.textTag,
            bean.customPushInfo?.groupId,
            bean.customPushInfo?.groupName,
            bean.customPushInfo?.countDownType?.let {
                // "NEXT_SIGN" and "POINTS" get their own labels. Other values get "无",
                // and null stays null.
                when (it) {
                    "NEXT_SIGN" -> "金币"
                    "POINTS" -> "积分"
                    else -> "无"
                }
            }
        )
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        XlogUtils.instance.debug("$tag  From: ${remoteMessage.from}")
        val data = remoteMessage.data
        // AppsFlyer uninstall-tracking messages stop here and are neither parsed nor shown.
        if(data.containsKey("af-uinstall-tracking")) {
            return
        }

        if (data.containsKey("payload")) {
            XlogUtils.instance.debug("$tag  Message data payload: " + remoteMessage.data)
            try {
                // JSON syntax errors from the JSONObject constructor are caught here; errors after
                // parsing are caught inside handleNotificationPayload.
                handleNotificationPayload(this, JSONObject("${data["payload"]}"))
            } catch (e : Exception) {
                XlogUtils.instance.error(e)
            }
        }
        // The notification block is only logged, and display comes from the payload path above.
        remoteMessage.getNotification()?.let {
            XlogUtils.instance.debug("$tag  Message Notification Body: ${it.body}")
        }
    }

}
