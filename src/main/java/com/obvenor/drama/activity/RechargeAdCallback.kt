/*
 * Listens to the rewarded-video option of the recharge retention dialog on AlbumActivity. Playing
 * the ad records an ad action for the bound operation, sends a tracking event and then starts the
 * ad. Closing only sends the tracking event, with a different action label. Event fields come from
 * the dialog's current operation and from the activity's current book and chapter.
 */
package com.obvenor.drama.activity

import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.viewmodel.AlbumVM
import dialog.RetentionDialog

/**
 * 充值挽留弹窗激励视频广告回调
 */
class RechargeAdCallback(
    private val activity: AlbumActivity,
    private val operation: OperationActivity
) : RetentionDialog.Listener {
    override fun onPlayAd() {
        (activity.viewModel as AlbumVM).recordAdAction(operation.id.toString(), 2)
        // Names and ids here come from the dialog's current operation, which may differ from the
        // bound operation passed to showAd. A null current operation yields the text "null".
        SensorLog.instance.trackEvent(
            "${activity.incentiveDialog?.currentOperation()?.operationName}",
            "${activity.incentiveDialog?.currentOperation()?.id}",
            "充值挽留弹窗",
            "激励视频广告",
            activity.bookId ?: "",
            activity.bookName ?: "",
            activity.currentChapter?.chapterId ?: "",
            activity.currentChapter?.chapterName ?: "",
            "${activity.currentChapter?.chapterIndex}",
            "播放广告"
        )
        // An unlockType of 1 selects the VIP popup position, and any other value selects the
        // regular retention popup. Missing book or chapter fields become empty strings, but a null
        // chapter index becomes "null".
        activity.showAd(
            activity.bookId ?: "",
            activity.bookName ?: "",
            activity.currentChapter?.chapterId ?: "",
            activity.currentChapter?.chapterName ?: "",
            "${activity.currentChapter?.chapterIndex}",
            activity.incentiveDialog?.currentOperation()?.layerId ?: "",
            activity.incentiveDialog?.currentOperation()?.layerName ?: "",
            activity.incentiveDialog?.currentOperation()?.groupId ?: "",
            activity.incentiveDialog?.currentOperation()?.groupName ?: "",
            if (activity.unlockType == 1) AdPosition.RECHARGE_RETENTION_VIPPOPUP else AdPosition.RECHARGE_RETENTION_POPUP,
            operation.id,
            activity.extraTag,
            activity.categoryId
        )
    }

    /**
     * Sends the same event fields as onPlayAd with the close label, without recording an action or
     * showing an ad.
     */
    override fun close() {
        SensorLog.instance.trackEvent(
            "${activity.incentiveDialog?.currentOperation()?.operationName}",
            "${activity.incentiveDialog?.currentOperation()?.id}",
            "充值挽留弹窗",
            "激励视频广告",
            activity.bookId ?: "",
            activity.bookName ?: "",
            activity.currentChapter?.chapterId ?: "",
            activity.currentChapter?.chapterName ?: "",
            "${activity.currentChapter?.chapterIndex}",
            "关闭"
        )
    }
}
