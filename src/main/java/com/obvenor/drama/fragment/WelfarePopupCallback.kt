/*
 * Handles a click on an operation entry in the welfare page popup. Each click is first reported to
 * the view model with code 2. ACTIVITY entries then open a web view, and DRAMA entries open the
 * album page, each using the entry's contentId. BENEFITS_PAGE and other types only report, and the
 * show and close callbacks do nothing.
 */
package com.obvenor.drama.fragment

import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.obvenor.drama.utils.JumpUtils
import app.popup.PopupCallback

class WelfarePopupCallback(
    val fragment: WelfareV2Fragment
) : PopupCallback {
    override fun onShow() {
    }

    override fun onOperation(activity: OperationActivity) {
        // Reporting comes before the type check, so it runs even for types with no action or an
        // empty contentId.
        fragment.mViewModel.reportActivity(activity?.id.toString(), 2)
        when (activity?.actType) {
            "ACTIVITY" -> {
                if (!activity?.contentId.isNullOrEmpty()) {
                    // Failures while opening the web view are logged instead of thrown, so the
                    // handler returns normally.
                    try {
                        JumpUtils.openWebViewWithOperation(
                            fragment.mActivity,
                            activity?.contentId,
                            activity?.activityId ?: "",
                            activity?.id?.toString() ?: "",
                            activity?.operationName.toString(),
                            activity?.position.toString(),
                            activity?.activityName,
                            activity?.actType,
                            "",
                            "",
                            "flytc",
                            "福利页弹窗"
                        )
                    } catch (e: Exception) {
                        XlogUtils.logError(e)
                    }
                }
            }

            "BENEFITS_PAGE" -> {

            }

            "DRAMA" -> {
                // Unlike the ACTIVITY branch, an empty contentId returns early, and the album call
                // is not wrapped in try/catch.
                if (activity?.contentId.isNullOrEmpty()) {
                    return
                }
                JumpUtils.openAlbumPage(
                    fragment.mActivity,
                    activity?.contentId,
                    "",
                    "index_rewards",
                    "",
                    "flzx",
                    "福利中心",
                    "flytc",
                    "福利页弹窗",
                    0,
                    "",
                    "",
                    "",
                    "",
                    "flytc",
                    "福利页弹窗",
                    false,
                    0L,
                    0,
                    false,
                    "",
                    "",
                    ""
                )
            }

        }
    }

    override fun onClose() {

    }
}
