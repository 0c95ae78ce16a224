/*
 * Receives launches from deep links, notification taps and shortcuts and forwards them, without
 * showing any screen of its own. onCreate and onNewIntent both pass the intent to
 * routeLaunchIntent, which finishes at once if there is neither a data URI nor a notification
 * extra. When the app is already alive, handleStartIntent handles the extras here: a notification
 * payload is checked first, then a shortcut, then the deep link. Otherwise the activity finishes
 * and passes the same URI and extras to the home route in a new task.
 */
package com.obvenor.drama.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics2.LaunchTracker
import app.push.notification.PushNotifier
import app.util3.DailyLimitUtils
import app.util3.DeepLinkHandler
import app.util3.NotificationHelper
import com.google.gson.Gson
import com.lib.data.retain.ShortcutConfig
import com.lib.log.XlogUtils
import com.lib.push.count.CountDownController
import com.lib.push.model.NotificationBean
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.therouter.TheRouter
import io.bidmachine.internal.uHI.qACaPGxD

class ProxyActivity : AppCompatActivity() {

    /**
     * Set to true by dispatchDeepLink when the intent's URI scheme equals app_scheme. Other
     * classes can read it, but only this class writes it, and no code here resets it to false.
     */
    var schemeMatched = false
        private set

    private fun handleStartIntent(intent: Intent?) {
        intent ?: return
        try {
            val notificationStr = intent.getStringExtra("notification") ?: ""
            if (notificationStr.isNotEmpty()) {
                //热启动本地推送消息点击
                val bean = Gson().fromJson(notificationStr, NotificationBean::class.java) ?: return
                PushNotifier.cancelNotification(bean.notificationId)
                //停止倒计时
                if (bean.customPushInfo.pushType == 2) {
                    val countDownNotifier = CountDownController.obtain()
                    XlogUtils.logWithTag("CoinsPush", "warm start stopCountDown")
                    countDownNotifier.clearNotification()
                    countDownNotifier.stopCountDown()
                }
                // The source is marked as push before the jump, so the launch is attributed to the
                // notification.
                LaunchTracker.source = "push"
                JumpUtils.commonNotificationJump(this, bean)

                logNotificationSensor(bean)
                // Returning here keeps a notification launch from also running the shortcut or
                // deep-link branch.
                return
            }

            val localJumpType = intent.getStringExtra("jumpType") ?: ""
            val shortCutData = intent.getStringExtra(qACaPGxD.RqfqwlXGzfNof) ?: ""
            // The shortcut path needs jumpType equal to sortCutJump and non-empty shortcut data.
            // Any other combination falls through to the deep-link path.
            if (localJumpType == "sortCutJump" && shortCutData.isNotEmpty()) {
                val config = Gson().fromJson(shortCutData, ShortcutConfig::class.java)
                JumpUtils.jumpFromShortcut(this, config)
            } else {
                dispatchDeepLink(intent, this)
            }
        } catch (e: Exception) {
            // Any failure, including bad JSON, is logged and swallowed. routeLaunchIntent still
            // finishes the activity afterwards.
            XlogUtils.logError(e)
        }
    }

    /**
     * Reports a notification tap along with flags taken from the bean. The push-type label maps 0
     * to system, 2 to the countdown label, and anything else to customize. The countdown type maps
     * NEXT_SIGN to the coins label, POINTS to the points label, and other values to none. Float
     * notify counts only when floatNotify is 1 and shouldRemindOpen is true. The image flag needs
     * imgType other than NO_IMG and a non-empty imgUrl.
     */
    fun logNotificationSensor(bean: NotificationBean) {
        SensorLog.getLazyInstance().logPushNotification(
            bean.parentId, bean.actionType, bean.notiTitle, bean.content, bean.action,
            bean.userType.toString(), bean.userSetName,
            NotificationHelper.areNotificationsEnabled(this),
            (bean.customPushInfo != null && bean.customPushInfo.floatNotify == 1)
                    && NotificationHelper.shouldRemindOpen(),
            bean.customPushInfo?.let {
                when (it.pushType) {
                    0 -> "system"
                    2 -> "倒计时"
                    else -> "customize"
                }
            },
            bean.customPushInfo != null && bean.customPushInfo.imgType != null && bean.customPushInfo.imgType != "NO_IMG"
                    && bean.customPushInfo.imgUrl.isNotEmpty(),
            bean.customPushInfo != null && bean.customPushInfo.actionButtonType == 1
                    && bean.customPushInfo.actionButtonContent.isNotEmpty(),
            bean.customPushInfo != null
                    && bean.customPushInfo.contentDiv == "SHOW"
                    && bean.customPushInfo.divContext.isNotEmpty(),
            bean.customPushInfo.bookId, bean.customPushInfo.bookName,
            bean.customPushInfo.sendType, bean.customPushInfo.sendTiming, bean.customPushInfo.contentType,
            bean.customPushInfo.textTag, bean.customPushInfo.groupId, bean.customPushInfo.groupName,
            bean.customPushInfo.countDownType?.let {
                when (it) {
                    "NEXT_SIGN" -> "金币"
                    "POINTS" -> "积分"
                    else -> "无"
                }
            }
        )
    }

    /**
     * A matching scheme only sets schemeMatched. DeepLinkHandler is called whether or not the
     * scheme matches, with a flag that is true when the app was not yet alive.
     */
    fun dispatchDeepLink(intent: Intent?, activity: ProxyActivity?) {
        intent ?: return
        activity ?: return
        // scheme
        if (intent.data != null) {
            val scheme = intent.data!!.scheme
            if (activity.getString(R.string.app_scheme) == scheme) {
                schemeMatched = true
            }
        }
        // deeplink
        DeepLinkHandler.handleDeepLink(activity, intent.data, !LaunchTracker.isAppAlive())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XlogUtils.logDebug("onCreate savedInstanceState = ${savedInstanceState}")
        super.onCreate(savedInstanceState)
        // A non-null saved state means the system recreated this activity after the launch was
        // already handled, so it just closes.
        if (savedInstanceState == null) {
            routeLaunchIntent(intent)
        } else {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        XlogUtils.logDebug("onNewIntent")
        super.onNewIntent(intent)
        routeLaunchIntent(intent)
    }

    fun routeLaunchIntent(intent: Intent?) {
        intent ?: return
        val deepLinkData = intent.data
        val notificationStr = intent.getStringExtra("notification")
        val jumpTypeStr = intent.getStringExtra("jumpType") ?: ""
        val shortCutKey = qACaPGxD.RqfqwlXGzfNof
        val shortCut = intent.getStringExtra(shortCutKey) ?: ""
        val hasDeepLink = deepLinkData != null
        val hasNotification = !notificationStr.isNullOrEmpty()
        // With no URI and no notification payload there is nothing to route. An intent carrying
        // only shortcut extras also ends here, because those extras alone do not pass this check.
        if (!hasDeepLink && !hasNotification) {
            finish()
            return
        }
        if (LaunchTracker.isAppAlive()) {
            XlogUtils.logInfo("热启动")
            handleStartIntent(intent)
            finish()
        } else {
            XlogUtils.logInfo("冷启动")
            val activityOptions = Bundle()
            //启动画面样式
            activityOptions.putInt("android.activity.splashScreenStyle", 1)
            // finish runs before navigation, and this activity is still passed as the context for
            // the launch.
            finish()
            // Passes the URI and the notification, jumpType and shortcut extras on unchanged.
            // NEW_TASK with CLEAR_TOP starts the home route in a task and removes any activities
            // above an existing instance of it.
            TheRouter.build("dramabox://common/home").withOptionsCompat(activityOptions)
                .setData(deepLinkData)
                .withString("notification", notificationStr)
                .withString("jumpType", jumpTypeStr)
                .withString(shortCutKey, shortCut)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this)
        }
    }
}
