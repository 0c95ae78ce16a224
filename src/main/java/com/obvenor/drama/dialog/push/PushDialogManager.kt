/*
 * Decides, per calling page, how to prompt the user to enable notifications: request the system
 * permission, ask the view model to show a popup, or show one of two custom dialogs.
 * checkNotification routes a page name to a per-page handler. Several handlers consult the view
 * model's first-request flag, clear it and post a delayed message to the main-thread handler,
 * which re-checks that the fragment is visible and resumed before acting. As a lifecycle observer
 * it drops pending messages on stop and also dismisses both dialogs on destroy.
 */
package com.obvenor.drama.dialog.push

import base.log.LogTags
import res.text.ColorConstants
import settings.AppSettings
import app.util3.NotificationHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lib.data.OperationActivity
import com.lib.data.ReportInfo
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.TaskReportUtil
import java.lang.ref.WeakReference
import app.popup.ActivityUtils as AdContext
import dialogs.OpenFullScreenDialog
import dialogs.NotificationDialog
import listener.DialogCallback

/**
 * The owner must register this as a lifecycle observer for the stop and destroy cleanup to run.
 * With a null viewModel no delayed message is ever scheduled and every call takes the
 * repeat-request path.
 */
class PushDialogManager(
    fragment: Fragment?,
    activity: Activity,
    private val viewModel: PushDialogVM?
) : DefaultLifecycleObserver {

    /**
     * Weak references let the page be collected while a delayed message or callback still points
     * at this manager, so get() may return null at any later use.
     */
    private val fragmentRef = WeakReference(fragment)
    private val activityRef = WeakReference(activity)

    /**
     * Each dialog is built on its first show and reused until a dismiss path sets the field back
     * to null, after which the next show builds a fresh one.
     */
    private var openNotificationDialog: NotificationDialog? = null
    private var openFullScreenDialog: OpenFullScreenDialog? = null

    /**
     * Holds the last reporting tag a handler chose. checkNotification's default branch passes
     * whatever is left here, which stays empty until some handler writes it.
     */
    var timing: String = ""
        private set

    /**
     * Runs on the main looper, so the delayed 15 s triggers act on the UI thread. A message whose
     * page is no longer visible and resumed at delivery is dropped, not retried.
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler(Looper.getMainLooper()) {
        // handleMessage resolves the manager through this reference and does nothing once it has
        // been collected.
        private val managerRef = WeakReference(this@PushDialogManager)

        override fun handleMessage(msg: Message) {
            val manager = managerRef.get() ?: return
            val fragment = manager.fragmentRef.get()

            when (msg.what) {
                MSG_FOR_U_1 -> {
                    if (fragment?.isVisible == true && fragment.isResumed) {
                        XlogUtils.info(TAG, "handleMessage -> MSG_FOR_U_1, request PAGE_FOR_U")
                        viewModel?.showPopup(PAGE_FOR_U, POP_UP_WINDOW)
                    }
                }

                MSG_FOR_U_2 -> {
                    if (fragment?.isVisible == true && fragment.isResumed) {
                        XlogUtils.info(TAG, "handleMessage -> MSG_FOR_U_2, show full screen dialog")
                        // Uses the fixed keep tag here, not the current value of timing.
                        showOpenFullScreenDialog(NotificationHelper.foruKeepTag)
                    }
                }

                MSG_PLAYER_POPUP -> {
                    if (fragment?.isVisible == true && fragment.isResumed) {
                        XlogUtils.info(TAG, "handleMessage -> MSG_PLAYER_POPUP, request PLAYER_POPUP")
                        // Flags the player popup request in the view model before asking it to
                        // show that popup.
                        viewModel?.requestPlayerPopup(true)
                        viewModel?.showPopup(PLAYER_POPUP, POP_UP_PLAY_PAGE)
                    }
                }
            }
        }
    }

    // ======== 生命周期回调 ========

    override fun onCreate(owner: LifecycleOwner) =
        super.onCreate(owner)

    override fun onStart(owner: LifecycleOwner) =
        super.onStart(owner)

    override fun onResume(owner: LifecycleOwner) {
        XlogUtils.info(TAG, "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        XlogUtils.info(TAG, "onPause")
    }

    /**
     * Clears the pending 15 s triggers, so a page left within that window never shows the delayed
     * popup. Any dialog already showing stays open until onDestroy.
     */
    override fun onStop(owner: LifecycleOwner) {
        XlogUtils.info(TAG, "onStop -> clear dialogs & cancel triggers")
        cancelStayTrigger()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        XlogUtils.info(TAG, "onDestroy -> clear dispatcher, dismiss dialogs, cancel triggers")
        dismissDialogs()
        cancelStayTrigger()
    }

    // ======== 业务方法 ========

    /**
     * 取消停留触发器
     * */
    private fun cancelStayTrigger() {
        XlogUtils.info(TAG, "cancelStayTrigger called, clear all pending messages")
        // A null token removes every pending message and posted runnable on this handler, not only
        // the three message codes.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 关闭所有的弹窗
     * */
    private fun dismissDialogs() {
        XlogUtils.info(TAG, "dismissDialogs called -> dismiss all dialogs")
        // Both dismissals share one try, so an exception is logged instead of reaching the
        // lifecycle callback, and a throw from the first skips the second.
        try {
            dismissOpenNotificationDialog()
            dismissOpenFullScreenDialog()
        } catch (e: Exception) {
            XlogUtils.error("Error dismissing dialogs: ${e.message}")
        }
    }

    /**
     * 取消全屏弹窗
     * */
    private fun dismissOpenFullScreenDialog() {
        XlogUtils.info(TAG, "dismissOpenFullScreenDialog called")
        // Passes the possibly null dialog and possibly collected activity to
        // AdContext.dismissDialog, then drops the reference so the next show builds a new dialog
        // with its own timing.
        AdContext.dismissDialog(openFullScreenDialog, activityRef.get())
        openFullScreenDialog = null
    }

    /**
     * 取消权限申请弹窗
     * */
    fun dismissOpenNotificationDialog() {
        // Public so callers can close the custom prompt; the dialog's own button callbacks call it
        // too.
        XlogUtils.info(TAG, "dismissOpenNotificationDialog called")
        AdContext.dismissDialog(openNotificationDialog, activityRef.get())
        openNotificationDialog = null
    }

    /**
     * 处理推送通知事件
     * */
    fun checkNotification(pageName: String, operationActivity: OperationActivity? = null, logParam: String? = "") {
        XlogUtils.info(LogTags.checkNotificationTag, "checkNotification called, pageName=$pageName, operationActivity=$operationActivity, logParam=$logParam")
        // Once the activity has been collected the call ends here and no handler runs.
        val activity = activityRef.get() ?: return
        // Page names must match exactly. "ShelfFragment", "WatchHistoryFragment" and
        // "ReservedFragment" share the my-list handling. Any other name, including an empty one,
        // shows the notification dialog at once with the current timing and no server copy.
        when (pageName) {
            "Album" -> handleAlbum(activity)
            "MembershipPointsFragment" -> handleMemberPoints(activity)
            "ShelfFragment", "WatchHistoryFragment", "ReservedFragment" -> handleMyList(activity, logParam)
            "StoreForYou" -> handleStoreForYou(activity)
            "Welfare" -> handleWelfare(activity, operationActivity)
            else -> {
                XlogUtils.info(LogTags.checkNotificationTag, "checkNotification -> default case, show dialog directly")
                showOpenNotificationDialog(null, timing)
            }
        }
    }

    /**
     * 处理专辑页弹窗逻辑
     * */
    fun handleAlbum(activity: Activity) {
        XlogUtils.info(TAG, "handleAlbum called")
        when {
            // When permission is permanently denied, only a task report is sent and no prompt
            // appears.
            NotificationHelper.isPermissionPermanentlyDenied(activity) -> {
                TaskReportUtil.reportTask(ReportInfo(14, 1, 0))
            }

            // 首次请求 -> 定时任务 15 秒后延迟执行播放页弹窗
            else -> {
                // The flag is cleared before scheduling, so only the first qualifying call posts
                // MSG_PLAYER_POPUP. Later calls, or a null viewModel, do nothing.
                if (viewModel != null && viewModel.isFirstRequest()) {
                    XlogUtils.info(TAG, "doIfFirstRequest -> firstRequest=true, execute block")
                    viewModel.setFirstRequest(false)
                    timing = NotificationHelper.addToListTag
                    XlogUtils.info(TAG, "handleAlbum -> firstRequest, send MSG_PLAYER_POPUP after 15s")
                    // If onStop runs within these 15_000 ms, the message is removed and never
                    // delivered.
                    handler.sendEmptyMessageDelayed(MSG_PLAYER_POPUP, 15_000)
                } else {
                    XlogUtils.info(TAG, "doIfFirstRequest -> firstRequest=false, skip block")
                }
            }
        }
    }

    /**
     * 处理会员页弹窗逻辑
     * */
    fun handleMemberPoints(activity: Activity) {
        XlogUtils.info(TAG, ColorConstants.memberPointsMessage)
        // Asks the view model for the member-points popup only when permission is not permanently
        // denied; otherwise nothing happens.
        if (!NotificationHelper.isPermissionPermanentlyDenied(activity)) {
            // 直接展示弹窗
            viewModel?.showPopup(MEMBER_POINTS, POP_UP_WINDOW)
        }
    }

    /**
     * 处理我的片单页弹窗逻辑
     * */
    fun handleMyList(activity: Activity, logParam: String?) {
        XlogUtils.info(TAG, "handleMyList called, logParam=$logParam")
        // When permission is permanently denied, the method returns with no action.
        if (!NotificationHelper.isPermissionPermanentlyDenied(activity)) {
            // 可展示系统弹窗时 -> 弹出原生通知权限申请
            if (AppSettings.canShowSystemDialog() && NotificationHelper.canRequestNotificationPermission(activity)) {
                AppSettings.setSystemDialogShown(false)
                NotificationHelper.requestNotificationPermission(activity)
                SensorLog.lazyInstance.reportTimingDefaults(AppSettings.getNotificationSource(), NotificationHelper.taskTag)
                XlogUtils.info(TAG, "handleMyList -> show system notification dialog")
                return
            }

            // 默认情况 -> 跳转通知设置页
            NotificationHelper.openNotificationSettings(activity)
            XlogUtils.info(TAG, "handleMyList -> tryJumpNotifyPage")

            SensorLog.lazyInstance.logAewEvent(logParam, null, null, "mylist页授权通知")
        }
    }

    /**
     * 处理精彩推荐页面弹窗逻辑
     * */
    fun handleStoreForYou(activity: Activity) {
        XlogUtils.info(TAG, "handleStoreForYou called")
        when {
            NotificationHelper.isPermissionPermanentlyDenied(activity) -> {
                // The report is sent before either early return below, so it is made even when no
                // dialog follows.
                TaskReportUtil.reportTask(ReportInfo(14, 1, 0))
                // 引导页已展示，后续不需要进行展示
                if (NotificationHelper.isGuideShown()) return
                if (!NotificationHelper.shouldRemindOpen()) return
                // skipMsg stays true unless the delayed message was scheduled, and true means show
                // now. Example: on a second call the flag is already false, so timing becomes
                // foruSecondOpenTag and the full-screen dialog shows at once.
                var skipMsg = true
                if (viewModel != null && viewModel.isFirstRequest()) {
                    XlogUtils.info(TAG, "doIfFirstRequest -> firstRequest=true, execute block")
                    viewModel.setFirstRequest(false)
                    timing = NotificationHelper.foruKeepTag
                    XlogUtils.info(TAG, "handleStoreForYou -> firstRequest, send MSG_FOR_U_2 after 15s")
                    // After 15 s the handler shows the full-screen dialog with foruKeepTag, the
                    // same tag set into timing just above.
                    handler.sendEmptyMessageDelayed(MSG_FOR_U_2, 15_000)
                    skipMsg = false
                } else {
                    XlogUtils.info(TAG, "doIfFirstRequest -> firstRequest=false, skip block")
                }
                if(skipMsg){
                    timing = NotificationHelper.foruSecondOpenTag
                    showOpenFullScreenDialog(timing)
                }

            }

            // 首次请求 -> 定时任务 15 秒后延迟展示弹窗 MSG_FOR_U_1
            else ->  {
                // Same first-request split as the denied branch. Here both the delayed MSG_FOR_U_1
                // and the immediate path ask the view model for the PAGE_FOR_U popup instead of
                // showing the full-screen dialog.
                var skipMsg = true
                if (viewModel != null && viewModel.isFirstRequest()) {
                    XlogUtils.info(TAG, "doIfFirstRequest -> firstRequest=true, execute block")
                    viewModel.setFirstRequest(false)
                    timing = NotificationHelper.foruKeepTag
                    XlogUtils.info(TAG, "handleStoreForYou -> firstRequest, send MSG_FOR_U_1 after 15s")
                    handler.sendEmptyMessageDelayed(MSG_FOR_U_1, 15_000)
                    skipMsg = false
                } else {
                    XlogUtils.info(TAG, "doIfFirstRequest -> firstRequest=false, skip block")
                }
                if(skipMsg){
                    timing = NotificationHelper.foruSecondOpenTag
                    viewModel?.showPopup(PAGE_FOR_U, POP_UP_WINDOW)
                }
            }
        }
    }

    /**
     * 处理福利页弹窗逻辑
     * */
    fun handleWelfare(activity: Activity, operationActivity: OperationActivity?) {
        XlogUtils.info(TAG, "handleWelfare called, operationActivity=$operationActivity")
        when {
            NotificationHelper.isPermissionPermanentlyDenied(activity) -> {
                // Unlike handleAlbum and handleStoreForYou, this denied branch sends no task
                // report. It shows the full-screen dialog only when the guide has not been shown
                // and shouldRemindOpen allows it.
                if (!NotificationHelper.isGuideShown() && NotificationHelper.shouldRemindOpen()) {
                    showOpenFullScreenDialog(NotificationHelper.taskTag)
                }
            }

            else -> {
                // 没有服务端弹窗逻辑
                if(operationActivity == null){
                    // Without an operationActivity, a page whose permission is not denied gets no
                    // popup at all.
                    return
                }
                // 有服务端弹窗逻辑
                if((operationActivity.position == BENEFITS_PAGE_POP_UP) &&
                    (operationActivity.actType == POP_UP_WINDOW)){
                    // This 1000 ms delay is not posted to this manager's handler, so
                    // cancelStayTrigger does not remove it. The show call still returns early if
                    // the activity has been collected.
                    TaskManager.delayTask(1000){
                        // 延迟 1s 的弹窗展示自定义引导弹窗;
                        XlogUtils.info(TAG, "handleWelfare -> delay 1s, show custom dialog")
                        showOpenNotificationDialog(operationActivity, NotificationHelper.taskTag)
                    }
                }
            }
        }
    }

    /**
     * 原生系统通知弹窗框：pushDialogTiming 为上报使用的字段
     * */
    fun showSystemNotificationDialog(pushDialogTiming: String): Boolean {
        XlogUtils.info(TAG, "showSystemNotificationDialog called, timing=$pushDialogTiming")
        // Returns true when the activity is gone, so showOpenNotificationDialog treats the request
        // as handled and shows nothing. Returns false when settings forbid a system dialog or the
        // permission can no longer be requested, and the caller then falls back to its custom
        // dialog.
        val activity = activityRef.get() ?: return true
        if (!AppSettings.canShowSystemDialog()) return false
        if (NotificationHelper.canRequestNotificationPermission(activity)) {
            AppSettings.setSystemDialogShown(false)
            NotificationHelper.requestNotificationPermission(activity)
            // 打点上报-触发展示
            viewModel?.reportPopupAction(0, 6)
            // The caller-supplied timing is used only in this report.
            SensorLog.lazyInstance.reportTimingDefaults(AppSettings.getNotificationSource(), pushDialogTiming)
            XlogUtils.info(TAG, "showSystemNotificationDialog -> system dialog shown")
            return true
        }
        return false
    }

    /**
     * 检测我们自定义的开通通知弹窗是否显示
     * */
    fun isOpenNotificationDialogShowing(): Boolean {
        // False when the dialog was never built or has been dismissed and cleared.
        val showing = openNotificationDialog?.isShowing ?: false
        XlogUtils.info(TAG, "isOpenNotificationDialogShowing=$showing")
        return showing
    }

    /**
     * 显示开启通知引导弹窗;
     * 判断系统通知弹窗是否可展示 -> 否则显示 NotificationDialog（引导开启系统通知）
     *
     * @param onShowEnd  弹窗展示后的回调
     * @param onLaterEnd 点击"稍后"后的回调
     * @param onDismissEnd 弹窗关闭后的回调
     */
    fun showOpenNotificationDialog(
        operationActivity: OperationActivity?,
        pushTiming: String? = "",
        onShowEnd: (() -> Unit)? = null,
        onLaterEnd: (() -> Unit)? = null,
        onDismissEnd: (() -> Unit)? = null
    ) {
        val activity = activityRef.get() ?: return
        XlogUtils.info(
            TAG, "showOpenNotificationDialog called, operationActivity=$operationActivity, timing=$pushTiming, " +
                    "onShowEnd=${onShowEnd != null}, onLaterEnd=${onLaterEnd != null}, onDismissEnd=${onDismissEnd != null}"
        )
        // 系统弹窗框显示逻辑
        if(showSystemNotificationDialog(pushTiming ?: "")){
            if(onShowEnd != null){
                onShowEnd()
            }
            return
        }

        // 弹窗未创建时进行创建
        if (openNotificationDialog == null) {
            // The callback object is bound only at creation. The operationActivity, pushTiming and
            // onLaterEnd from the call that builds the dialog stay in effect for every later call
            // that reuses it.
            openNotificationDialog = NotificationDialog(activity, pushTiming ?: "", object : DialogCallback {
                // 点击"稍后"
                override fun onLater() {
                    XlogUtils.info(TAG, "OpenNotificationDialog -> onLater")
                    // Reports with the operation activity's id, or 0 when there is none.
                    viewModel?.reportPopupAction(operationActivity?.id ?: 0, 4)

                    if (null != onLaterEnd) {
                        onLaterEnd.invoke()
                    }
                    dismissOpenNotificationDialog()
                }

                // 点击"去开启"，用户主动执行申请权限操作
                override fun onOpen() {
                    XlogUtils.info(TAG, "OpenNotificationDialog -> onOpen")
                    viewModel?.reportPopupAction(operationActivity?.id ?: 0, 5)
                    // 处理权限申请
                    NotificationHelper.requestNotificationPermissionIfNeeded(activity)
                    dismissOpenNotificationDialog()
                }
            })
        }

        // Captured so the dismiss listener can tell whether the field still points at this same
        // dialog.
        val currentNotificationDialog = openNotificationDialog
        // The listener is replaced on every call, so the latest onDismissEnd is the one that runs.
        openNotificationDialog?.setOnDismissListener {
            XlogUtils.info(TAG, "OpenNotificationDialog -> setOnDismissListener")
            // The identity check keeps this dismissal from clearing a newer dialog stored after
            // it. When a dismiss path has already cleared the field, the check fails and nothing
            // is reset.
            if (openNotificationDialog === currentNotificationDialog) {
                openNotificationDialog = null
            }
            if (null != onDismissEnd) {
                onDismissEnd.invoke()
            }
        }

        // If the dialog is already showing, its content is not rebound and onShowEnd is not
        // called.
        openNotificationDialog?.let {
            // 已显示展示后无需再次展示
            if (!it.isShowing) {
                // 弹窗内容使用服务端下发的文案
                it.bindContent(
                    operationActivity?.pushAlterTitle,
                    operationActivity?.pushAlterExplain,
                    operationActivity?.pushBackButton,
                    operationActivity?.pushNextButton,
                )

                // When isActivityAlive returns false, the dialog stays built but unshown and
                // onShowEnd is skipped.
                if (AdContext.isActivityAlive(activity)) {
                    it.show()
                    if (null != onShowEnd) {
                        onShowEnd.invoke()
                    }
                    XlogUtils.info(TAG, "OpenNotificationDialog -> dialog shown")
                }
                return
            }
        }
    }

    /**
     * 显示 OpenFullScreenDialog 样式的通知引导弹窗
     *
     * @param pushDialogTiming 上报使用的字段
     * */
    fun showOpenFullScreenDialog(pushDialogTiming: String) {
        XlogUtils.info(TAG, "showOpenFullScreenDialog called, timing=$pushDialogTiming")
        val activity = activityRef.get() ?: return
        // The dialog is built once, and the timing from the building call stays until a button
        // dismisses and clears it. Example: MSG_FOR_U_2 builds it with foruKeepTag, and a
        // handleWelfare call while it still exists shows it again with that tag.
        if (openFullScreenDialog == null) {
            openFullScreenDialog = OpenFullScreenDialog(activity, pushDialogTiming, object : DialogCallback {
                // Both buttons only dismiss; neither reports nor requests the permission.
                override fun onLater() {
                    XlogUtils.info(TAG, "OpenFullScreenDialog -> onLater")
                    dismissOpenFullScreenDialog()
                }

                override fun onOpen() {
                    XlogUtils.info(TAG, "OpenFullScreenDialog -> onOpen")
                    dismissOpenFullScreenDialog()
                }
            })
        }
        // The dialog is shown only when isActivityAlive returns true. Unlike the notification
        // dialog, show() is called even if it is already showing.
        if (AdContext.isActivityAlive(activity)) {
            openFullScreenDialog?.show()
            XlogUtils.info(TAG, "showOpenFullScreenDialog -> dialog shown")
        }
    }

    /**
     * The message codes must stay distinct because handleMessage dispatches on msg.what. The
     * string constants are compared with OperationActivity fields or passed to showPopup as page
     * and type.
     */
    companion object {
        private const val TAG = "PushDialogManager"

        private const val MSG_FOR_U_1 = 1
        private const val MSG_FOR_U_2 = 2
        private const val MSG_PLAYER_POPUP = 3

        private const val BENEFITS_PAGE_POP_UP = "BENEFITS_PAGE_POP_UP"
        private const val POP_UP_WINDOW = "POP_UP_WINDOW"
        private const val POP_UP_PLAY_PAGE = "POP_UP_PLAY_PAGE"
        private const val PAGE_FOR_U = "PAGE_FOR_U"
        private const val PLAYER_POPUP = "PLAYER_POPUP"
        private const val MEMBER_POINTS = "MEMBER_POINTS"

        /** Click type the collect notification prompt reports (opaque tag). */
        const val REFRESH_COLLECT = "REFRESH_COLLECT"

    }
}
