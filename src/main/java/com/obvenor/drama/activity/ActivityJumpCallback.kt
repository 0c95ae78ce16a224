/*
 * Handles clicks on an operation slot shown from AlbumActivity. Each click first records an ad
 * action on AlbumVM for the operation given at construction, then routes on the clicked
 * operation's actType. ACTIVITY opens an activity page when a content id is present, passing the
 * activity's source fields along. BENEFITS_PAGE opens the benefits page, and DRAMA or any other
 * type does nothing.
 */
package com.obvenor.drama.activity

import com.lib.log.XlogUtils
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.viewmodel.AlbumVM
import dialog.OperationListener

/**
 * 运营位点击跳转回调
 */
class ActivityJumpCallback(
    private val activity: AlbumActivity,
    private val operation: OperationActivity
) : OperationListener {
    override fun onClose() {
    }

    override fun onShow() {
    }

    /**
     * Inside this method, operation names the clicked parameter while this.operation is the one
     * bound at construction, so the recorded id comes from the bound one even when the click
     * carries another.
     */
    override fun onOperationClick(operation: OperationActivity?) {
        (activity.viewModel as AlbumVM).recordAdAction(
            this.operation.id.toString(),
            2
        )
        when (operation?.actType) {
            "ACTIVITY" -> {
                if (!operation?.contentId.isNullOrEmpty()) {
                    try {
                        JumpUtils.jumpToActivity(
                            activity,
                            operation?.contentId,
                            operation?.activityId ?: "",
                            "${operation?.id}",
                            operation?.operationName ?: "",
                            operation?.position ?: "",
                            operation?.activityName,
                            operation?.actType,
                            activity.unlockSource,
                            activity.recommendFrom,
                            activity.extraTag,
                            activity.categoryId
                        )
                    } catch (e: Exception) {
                        // A failed jump is logged and swallowed, so the click ends without
                        // navigating.
                        XlogUtils.printException(e)
                    }
                }
            }

            "DRAMA" -> {
            }

            "BENEFITS_PAGE" -> {
                JumpUtils.jumpToBenefits(activity, 0)
            }
        }
    }
}
