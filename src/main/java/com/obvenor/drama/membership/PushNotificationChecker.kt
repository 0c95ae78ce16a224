/*
 * Passes an operation-activity bean and its creation source unchanged to the membership activity's
 * push-notification check, as a function object.
 */
package com.obvenor.drama.membership

import com.lib.data.OperationActivity

internal class PushNotificationChecker(
    private val activity: MembershipActivityV2
) : (OperationActivity?, String) -> Unit {
    override fun invoke(bean: OperationActivity?, createFrom: String) {
        activity.checkPushNotification(bean, createFrom)
    }
}
