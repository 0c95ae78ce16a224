/*
 * Process-wide coordinator that picks a LocalPushDelegate for the current send time and forwards
 * model, show, report and state calls to it. setSendTime, called directly or through setModel,
 * must run first: until a delegate is chosen, every forwarding call does nothing or returns a
 * default. Models come either from the caller (play exit) or from LocalPushFrequencyManager's
 * configured pushes, which dispatchModels maps to LocalPushModel.
 */
package com.obvenor.drama.push.local

import appcontext.AppContextHolder
import com.lib.log.XlogUtils
import com.obvenor.drama.service.media.LocalPushModel
import di.ServiceLocator
import app.push.LocalPushFrequencyManager
import push.PushConfig

class LocalPushController {
    private val tag = "LocalPushController"
    private var page: String? = null
    private var delegate: LocalPushDelegate? = null
    private var sendTime: SendTime = SendTime.PLAY_EXIT

    companion object {
        /**
         * Volatile plus the second null check inside the lock keep concurrent first calls from
         * creating two instances.
         */
        @Volatile
        private var instance: LocalPushController? = null

        fun getInstance(): LocalPushController {
            if (null == instance) {
                synchronized(LocalPushController::class.java) {
                    if (null == instance) {
                        instance = LocalPushController()
                    }
                }
            }
            return instance!!
        }
    }

    private fun getDefaultDelegate(): LocalPushDelegate {
        return ServiceLocator.get(AppContextHolder.getContext(), PushConfig::class.java).localPushDelegate
    }

    fun dispatchModels() {
        val list = LocalPushFrequencyManager.getPushes(sendTime)
        var cur: List<LocalPushModel>? = null
        // With no pushes configured, cur stays null and the delegate's model is cleared.
        list?.let { data ->
            cur = data.map {
                LocalPushModel().apply {
                    // A null entry gives pushId "null" and null for every other field.
                    pushId = it?.id.toString()
                    title = it?.title
                    content = it?.content
                    btnText = it?.buttonText
                    bookCover = it?.imgUrl
                    exitTiming = it?.exitTiming
                    exitTime = it?.exitTime
                    actionType = it?.actionType
                    androidStyle = it?.androidStyle
                    layerId = it?.layerId
                    layerName = it?.layerName
                    groupId = it?.groupId
                    groupName = it?.groupName
                    bookId = it?.action
                    bookName = it?.bookName
                    textTag = it?.textTag
                    sendTime = this@LocalPushController.sendTime
                }
            }.toMutableList()
        }
        delegate?.setModels(cur)
    }

    fun notifyDelegate() {
        delegate?.sendNotification()
    }

    fun setPage(page: String) {
        this.page = page
    }

    fun setSendTime(sendTime: SendTime) {
        this.sendTime = sendTime
        // Play exit uses the PushConfig primaryConfig delegate and every other send time uses
        // localPushDelegate; the delegate is looked up again on each call, replacing the old one.
        delegate = if (sendTime == SendTime.PLAY_EXIT) getPlayExitDelegate() else getDefaultDelegate()
        delegate?.setSendTime(this.sendTime)
    }

    fun getNotifyId(): Int? {
        return delegate?.getNotifyId()
    }

    private fun getPlayExitDelegate(): LocalPushDelegate {
        return ServiceLocator.get(AppContextHolder.getContext(), PushConfig::class.java).primaryConfig
    }

    fun isShown(): Boolean {
        return delegate?.isShown() ?: false
    }

    fun showDelegate() {
        delegate?.show()
    }

    fun setShown(shown: Boolean) {
        // Only a DefaultLocalPushDelegate receives the flag; other delegates keep the interface
        // default.
        if (delegate !is DefaultLocalPushDelegate) {
            return
        }

        delegate?.setShown(shown)
    }

    fun setModel(model: LocalPushModel?) {
        XlogUtils.d(tag, "set data for cur local: $delegate, send time: $sendTime")
        // A non-null model's own send time switches the delegate before the model is stored.
        model?.let { setSendTime(it.sendTime) }
        if (sendTime == SendTime.PLAY_EXIT) {
            if (null != delegate) {
                // The play-exit path needs a non-null model here because it is unwrapped with !!.
                delegate?.setModels(mutableListOf(model!!))
            }
        } else {
            // Other send times ignore the passed model and rebuild the list from the configured
            // pushes.
            dispatchModels()
        }
    }

    fun reportAction(action: String, flag: Boolean) {
        delegate?.reportAction(action, flag)
    }
}
