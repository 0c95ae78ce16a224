/*
 * Receives taps on local push notifications, routes by intent action, then closes itself. Album
 * and foru record shown state (true only for album) and the entry source. The other action opens
 * the push target only when the app is running and the model's sendTime is not AD_EXIT. The member
 * action opens the membership page. Every launch then reports the entry, flags the launch from
 * push with its id, finishes, and on a cold start routes to home carrying the model.
 */
package com.obvenor.drama.push.local

import android.content.Intent
import com.obvenor.drama.service.media.MediaPushManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics2.LaunchTracker
import com.lib.data.membership.MembershipChannel
import com.lib.log.XlogUtils
import com.obvenor.drama.service.media.LocalPushModel
import com.obvenor.drama.utils.JumpUtils
import com.therouter.TheRouter

class MediaEntryActivity : AppCompatActivity() {
    private val tag = "MediaEntryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.action) {
            "drama.story.matrix.start.foru", "drama.story.matrix.start.album" -> {
                XlogUtils.log(
                    tag,
                    "media entry to play target page: ${intent.action}"
                )
                LocalPushController.getInstance().setShown(intent.action == "drama.story.matrix.start.album")
                MediaPushManager.getInstance().setEntrySource(intent.action)
            }

            "drama.story.matrix.start.other" -> {
                if (LaunchTracker.isAppAlive()) {
                    intent.getParcelableExtra<LocalPushModel>("localPush")?.let {
                        if (it.sendTime != SendTime.AD_EXIT)
                            JumpUtils.launchForLocalPush(this, it)
                    }
                }
            }

            "drama.story.matrix.start.member" -> {
                XlogUtils.log(tag, "media entry to membership target page")
                JumpUtils.openMembership(this, MembershipChannel.CheckPointCoupon.ordinal)
            }
        }
        LocalPushController.getInstance().reportAction("进入", true)
        val pushModel = intent.getParcelableExtra<LocalPushModel>("localPush")
        openHomeWithPush(pushModel)
    }

    fun openHomeWithPush(pushModel: LocalPushModel?) {
        XlogUtils.log(
            tag,
            "cold start launch for local push"
        )
        // The album page picks up the push id once (LocalPushManager).
        LocalPushManager.getInstance().setLaunchedFromPush(true, pushModel?.pushId?.toIntOrNull() ?: 0)
        finish()
        // On a cold start the home route is started with NEW_TASK and CLEAR_TOP and the splash
        // style option, and it receives the model to handle the push there.
        if (!LaunchTracker.isAppAlive()) {
            val bundle = Bundle()
            bundle.putInt("android.activity.splashScreenStyle", 1)
            TheRouter.build("dramabox://common/home")
                .withOptionsCompat(bundle)
                .withParcelable("localPush", pushModel)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this)
        }
    }
}
