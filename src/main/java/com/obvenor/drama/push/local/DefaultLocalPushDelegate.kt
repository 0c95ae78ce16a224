/*
 * Builds and shows a local recall notification for one LocalPushModel and reports its lifecycle to
 * SensorLog. The controller supplies the send time and models. show() first runs a frequency gate
 * against LocalPushFrequencyManager, which also records the new shown count, then reports the show
 * and hands the model to a LocalPushNotification that loads the cover and posts it. The analytics
 * methods take push and layer fields from the first configured push for the current send time, not
 * from the stored model.
 */
package com.obvenor.drama.push.local

import androidx.core.app.NotificationManagerCompat
import appcontext.AppContextHolder
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.service.media.LocalPushModel
import app.push.LocalPushFrequencyManager

class DefaultLocalPushDelegate : LocalPushDelegate {

    private val tag: String = "DramaLocalPush"

    private var model: LocalPushModel? = null
    private var shown: Boolean = false

    /**
     * Created from the application context on first access and reused afterwards.
     */
    private val managerLazy by lazy { createNotificationManager() }

    private var notification: LocalPushNotification?  = null

    private var sendTime: SendTime = SendTime.PLAY_EXIT

    private fun createNotificationManager(): NotificationManagerCompat {
        return NotificationManagerCompat.from(AppContextHolder.getContext())
    }

    override fun getNotifyId(): Int {
        // "42" yields 42; a null model, a null id or a non-numeric id such as "abc" yields 0.
        return model?.pushId?.toIntOrNull() ?: 0
    }

    override fun setModels(models: List<LocalPushModel>?) {
        // Only the first model is kept; a null list clears the model.
        model = models?.get(0)
        val notifyId = getNotifyId()
        // Unless the parsed id is -1, pushId is rewritten to its parsed form, so "abc" becomes "0"
        // and later getNotifyId calls agree with it.
        if (notifyId != -1) {
            model?.pushId = getNotifyId().toString()
        }
    }

    private fun reportShow() {
        val pushList = LocalPushFrequencyManager.getPushes(sendTime)
        val push = pushList?.get(0)

        // Nothing is reported when no push is configured for this send time or when its id is -1.
        if (push == null || push.id == -1) {
            return
        }

        SensorLog.getLazyInstance().reportShort(
            push?.id,
            if (push?.androidStyle.equals("PLAYER_STYLE_ONE")) "播放器1" else "播放器2",
            model?.bookId, model?.bookName, push?.layerId, push?.layerName,
            push?.groupId, push?.groupName, "本地", "", "退出召回"
        )
    }

    override fun setShown(shown: Boolean) {
        this.shown = shown
    }

    override fun isShown(): Boolean {
        return shown
    }

    override fun sendNotification() {
        // Cancels the notification built by the last show(); before any show() this does nothing.
        notification?.cancel(getNotificationManager())
    }

    override fun reportAction(action: String, flag: Boolean) {
        val pushList = LocalPushFrequencyManager.getPushes(sendTime)
        val push = pushList?.get(0)

        if (push == null || push.id == -1) {
            return
        }

        SensorLog.getLazyInstance().reportDetails(
            push?.id, if (push?.androidStyle.equals("PLAYER_STYLE_ONE")) "播放器1" else "播放器2",
            model?.bookId, model?.bookName, action, flag, push?.layerId, push?.layerName,
            push?.groupId, push?.groupName, "本地", "", "退出召回"
        )
    }

    override fun setSendTime(sendTime: SendTime) {
        this.sendTime = sendTime
    }

    private fun checkCanShow(): Boolean {
        val push = LocalPushFrequencyManager.getPushes(sendTime)?.get(0)
        // A model without chapter index or book name is rejected before any count is read or
        // written.
        if (model?.chapterIndex == null || model?.bookName == null) {
            return false
        }

        // Example: frequency 2 with shown count 3 passes because 2 < 3, and 3 is stored as the
        // shown count; frequency 3 with shown count 3 fails and nothing is stored.
        val count = LocalPushFrequencyManager.getFrequency(sendTime)
        val shownCount = LocalPushFrequencyManager.getShownCount(sendTime)
        // a limit of -1 means no limit
        val canShow = count < shownCount || shownCount == -1

        if (canShow) {
            LocalPushFrequencyManager.setShownCount(sendTime, count + 1)
        }

        if (canShow) {
            SensorLog.getLazyInstance().reportCompact(
                push?.id, if (push?.androidStyle.equals("PLAYER_STYLE_ONE")) "播放器1" else "播放器2", model?.bookId, model?.bookName,
                push?.layerId, push?.layerName, push?.groupId, push?.groupName, "退出召回"
            )
        }
        return canShow
    }

    private fun getNotificationManager(): NotificationManagerCompat {
        return managerLazy
    }

    override fun show() {
        if (!checkCanShow()) {
            XlogUtils.d(tag, "can not show drama local push")
            return
        }

        // The show report needs notifications enabled, but the notification below is still built
        // and posted whenever a model exists.
        if (getNotificationManager().areNotificationsEnabled() && null != model) {
            XlogUtils.d(tag, "start show drama local push notification")
            reportShow()
        }

        model?.let {
            notification = LocalPushNotification.create(AppContextHolder.getContext(), getNotificationManager())
            notification?.setSendTime(sendTime)
            notification?.updateContent(model!!)
            notification?.applyContentIntent(model)
            notification?.loadCoverAndNotify(getNotificationManager())
        }
    }
}
