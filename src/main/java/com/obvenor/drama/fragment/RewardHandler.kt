/*
 * Turns an ad reward callback into a welfare video-reward request on the fragment's view model. It
 * maps the ad position to a welfare position. It skips the request and only logs when the activity
 * is missing or finishing.
 */
package com.obvenor.drama.fragment

import com.lib.data.Task
import com.lib.data.WelfarePosition
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.AdPosition
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class RewardHandler(
    val activityRef: Ref.ObjectRef<BaseActivity<*, *>?>,
    val fragment: WelfareV2Fragment,
    val activityWeakRef: Ref.ObjectRef<WeakReference<GiftCenterActivity>?>,
    val position: AdPosition,
    val task: Task
): AdHelper.RewardListener {
    override fun onUserEarnedReward(value: Boolean) {
        // The captured references are read when the reward arrives, not when the handler is created
        val activity = activityRef.element
        if (activity != null && !activity.isFinishing) {
            // The ad position picks the position string: check video gives sign, task video gives
            // task, and the coins popup gives advert. Any other position sends an empty string.
            // The gift-center activity passed here is null if its weak reference was cleared.
            fragment.mViewModel.getVideoReward(activityWeakRef.element?.get(), when(position) {
                AdPosition.CHECK_VIDEO -> WelfarePosition.SIGN.position
                AdPosition.TASK_VIDEO -> WelfarePosition.TASK.position
                AdPosition.COINS_CLAIMING_POPUP -> WelfarePosition.ADVERT.position
                else -> ""
            }, task = task)
        } else {
            val current = activityRef.element
            XlogUtils.log("user earned reward return." + (current == null) + " " + (current?.isFinishing))
        }
    }
}
