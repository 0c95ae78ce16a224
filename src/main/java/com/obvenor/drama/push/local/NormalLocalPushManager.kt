/*
 * Schedules and shows local push notifications from a list of models, each delayed by its own exit
 * time after show() is called. Each scheduled task runs on the shared Timer's thread and first
 * passes a frequency check for the current send time, which also increases the stored shown
 * counter. It then builds and posts a LocalPushNotification and reports its receipt. The send time
 * chosen through setSendTime picks which counter is read and written, and which exit description
 * goes into every analytics event. sendNotification cancels the posted notification and the timer,
 * so pending tasks stop and the next show() starts a fresh Timer.
 */
package com.obvenor.drama.push.local

import androidx.core.app.NotificationManagerCompat
import appcontext.AppContextHolder
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.service.media.LocalPushModel
import app.push.LocalPushFrequencyManager
import prefs.AppPrefs as AppPreferences
import java.util.Timer
import java.util.TimerTask

/**
 * 普通本地推送管理
 */
class NormalLocalPushManager : LocalPushDelegate {
    private val logTag = "NormalLocalPush"
    /**
     * Replaced as a whole by setModels; show() reads this field once, so models set later are not
     * scheduled until show() is called again.
     */
    private var localPushModels: List<LocalPushModel>? = null

    /**
     * The model last handed to showNotification; getNotifyId and reportAction read it, and it
     * stays set after the notification is cancelled.
     */
    private var currentModel: LocalPushModel? = null

    /**
     * Created lazily in show() and dropped in sendNotification, because a cancelled Timer rejects
     * further schedules.
     */
    private var timer: Timer? = null

    private var sendTime = SendTime.NON_PLAY_EXIT

    /**
     * Volatile because timer tasks read it on the Timer thread while show() writes it on the
     * caller's thread.
     */
    @Volatile
    private var paused: Boolean = false

    override fun getNotifyId(): Int {
        // A missing or non-numeric pushId yields 0.
        return currentModel?.pushId?.toIntOrNull() ?: 0
    }

    override fun setModels(models: List<LocalPushModel>?) {
        XlogUtils.log(logTag, "setLocalPushData mNormalLocalModel: $models")
        this.localPushModels = models
    }

    /**
     * 获取通知展示的频控
     * @return null表示本轮计数不成立，false表示频控拦截，true表示可继续推送
     */
    fun showIfAllowed(model: LocalPushModel?): Boolean? {
        if (paused) {
            return null
        }
        if (model == null || model.title == null || model.content == null) {
            return null
        }

        // 条件判断
        val times = LocalPushFrequencyManager.getShownTimes(sendTime)
        val maxCnt = LocalPushFrequencyManager.getShownCount(sendTime)
        XlogUtils.log(
            logTag,
            "show times: $times, maxCnt: $maxCnt, sendTime: $sendTime"
        )

        // 频控
        val show = !(times >= maxCnt && maxCnt != -1)
        if (show) {
            // 增加本地计数
            when (sendTime) {
                SendTime.NON_PLAY_EXIT -> {
                    AppPreferences.setNonPlayExitPushTimes(times + 1)
                }

                SendTime.AD_EXIT -> {
                    AppPreferences.setAdExitPushTimes(times + 1)
                }

                else -> {
                }
            }
        }

        if (show) {
            // 打点
            SensorLog.getLazyInstance().logLocalPushTrigger(
                model.pushId?.toIntOrNull(),
                if (model.androidStyle == "PLAYER_STYLE_ONE") "播放器1" else "播放器2",
                model.bookId,
                model.bookName,
                model.layerId,
                model.layerName,
                model.groupId,
                model.groupName,
                getExitDesc(),
                model.title,
                model.content,
                model.textTag,
            )
        }

        return show
    }

    override fun sendNotification() {
        notification?.cancel(notificationManager)

        // 停止定时器
        XlogUtils.log(logTag, "clear tasks timer = $timer")
        // Cancelling discards every task not yet run; nulling lets the next show() create a new
        // Timer.
        timer?.cancel()
        timer = null
    }

    private val notificationManager by lazy {
        NotificationManagerCompat.from(AppContextHolder.getContext())
    }
    private var notification: LocalPushNotification? = null

    fun showNotification(model: LocalPushModel?) {
        // Receipt is reported only when the user allows notifications, but the notification below
        // is still built and posted either way.
        if (notificationManager.areNotificationsEnabled()) {
            model?.also {
                XlogUtils.log(
                    logTag,
                    "start show normal local push notification, time: ${it.exitTime}"
                )
                // 上报
                reportReceive(it)
            }
        }
        model?.also {
            // Recorded before posting so that later reportAction calls describe this model.
            currentModel = it
            notification = LocalPushNotification.create(
                AppContextHolder.getContext(),
                notificationManager
            )
            notification?.setSendTime(sendTime)
            notification?.updateContent(it)
            notification?.applyContentIntent(it)
            // The same fixed id is passed for every model.
            notification?.loadCoverAndNotify(notificationManager, 1012102)
        }
    }

    override fun reportAction(str: String, isDelayedReminder: Boolean) {
        // A pushId of exactly -1 suppresses the event; a null or non-numeric pushId parses to null
        // and is still reported.
        currentModel?.takeIf { model ->
            // 只要-1时，才表示无意义的上报
            model.pushId?.toIntOrNull() != -1
        }?.also {
            // 打点
            SensorLog.getLazyInstance().logLocalPushAction(
                it.pushId?.toIntOrNull(),
                if (it.androidStyle == "PLAYER_STYLE_ONE") "播放器1" else "播放器2",
                it.bookId,
                it.bookName,
                str,
                isDelayedReminder,
                it.layerId,
                it.layerName,
                it.groupId,
                it.groupName,
                "本地",
                "",
                getExitDesc(),
                it.title,
                it.content,
                it.textTag,
            )
        }
    }

    override fun setSendTime(sendTime: SendTime) {
        // Tasks that are already scheduled read this field only when they fire, so changing it
        // also affects their frequency check and reports.
        this.sendTime = sendTime
    }

    /**
     * 上报
     */
    fun reportReceive(
        model: LocalPushModel?
    ) {
        // Uses the same -1 filter as reportAction.
        model?.takeIf { it.pushId?.toIntOrNull() != -1 }?.also {
            // 打点
            SensorLog.getLazyInstance().logLocalPushReceive(
                it.pushId?.toIntOrNull(),
                if (it.androidStyle == "PLAYER_STYLE_ONE") "播放器1" else "播放器2",
                it.bookId,
                it.bookName,
                it.layerId,
                it.layerName,
                it.groupId,
                it.groupName,
                "本地",
                "",
                getExitDesc(),
                it.title,
                it.content,
                it.textTag
            )
        }
    }

    /**
     * Gives null for any send time other than the two exit kinds, and that null is passed into
     * each analytics event.
     */
    fun getExitDesc(): String? =
        when (sendTime) {
            SendTime.NON_PLAY_EXIT -> "无播放退出"
            SendTime.AD_EXIT -> "看广告退出"
            else -> null
        }

    override fun show() {
        paused = false
        if (timer == null) {
            timer = Timer()
        }

        val models = localPushModels
        // With no models the Timer is still created, but nothing is scheduled.
        if (models.isNullOrEmpty()) {
            return
        }

        models.forEach { model ->
            val task = object : TimerTask() {
                override fun run() {
                    // A null result from the frequency check counts as not allowed, but a set
                    // pause flag lets the notification through anyway.
                    if (showIfAllowed(model) == true || paused) {
                        showNotification(model)
                    } else {
                        XlogUtils.log(
                            logTag,
                            "can not show normal local push. time: ${sendTime.type}"
                        )
                    }
                }
            }
            // exitTime is in minutes and is converted to milliseconds, e.g. 5 becomes 300000 ms; a
            // null exitTime fires almost at once.
            timer?.schedule(task, (model.exitTime ?: 0) * 60 * 1000L)
        }

    }
}
