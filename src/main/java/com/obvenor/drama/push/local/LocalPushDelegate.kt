/*
 * Contract the controller uses to hand LocalPushModel lists to a push implementation, show it and
 * report actions.
 */
package com.obvenor.drama.push.local

import com.obvenor.drama.service.media.LocalPushModel

interface LocalPushDelegate {
    fun setSendTime(sendTime: SendTime)
    fun setModels(models: List<LocalPushModel>?)
    fun reportAction(action: String, flag: Boolean)
    fun getNotifyId(): Int
    fun setShown(shown: Boolean) {}
    fun isShown(): Boolean {
        return false
    }
    fun show()
    fun sendNotification()
}
