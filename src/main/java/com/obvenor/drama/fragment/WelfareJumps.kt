package com.obvenor.drama.fragment

import android.app.Activity
import app.util3.NotificationHelper
import com.lib.log.XlogUtils
import com.obvenor.drama.utils.JumpUtils

// The rewards page's task jumps and notification prompt, under the names the page calls, joined
// to what the app has.

/** A "watch" task opens home on the given tab. */
fun JumpUtils.openTaskPage(activity: Activity?, tabIndex: Int) = openMain(activity, tabIndex)

/** A survey task opens its H5 page in the app's web view. */
@Suppress("UNUSED_PARAMETER")
fun JumpUtils.openSurveyPage(
    activity: Activity?, url: String?, triggerTime: Any?, tips: String?, layerId: String?,
    layerName: String?, groupId: String?, groupName: String?, sendNumber: Int
) = openWebView(activity, url.orEmpty(), null, true)

/** The app has no invitation page: the task is logged and nothing opens. */
fun JumpUtils.openInvitePage(activity: Activity?) = XlogUtils.d("welfare", "no invitation page for $activity")

/** The scene the rewards page asks for notifications in. */
fun NotificationHelper.getScene(): String = taskTag

/** Whether the permission guide has been shown already. */
fun NotificationHelper.isPopupShown(): Boolean = isGuideShown()

/**
 * Whether the rewards page's pop-up after a claim (notifications on) is switched on. Nothing in the
 * app gives that pop-up a title or message, so it stays off rather than show bare Cancel/Confirm.
 */
fun NotificationHelper.isPopupEnabled(): Boolean = false
