package com.obvenor.drama.dialog.home

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog.OperationDialog
import app.dialog2.DialogCandidate
import app.dialog2.HomeDialogDispatcher
import app.popup.AttributionDialog
import app.popup.PopupCallback
import app.popup.SignInDialog
import app.popup2.RecommendDialogFactory
import app.purchase.TpPaymentAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lib.data.BillingParamsInfo
import com.lib.data.ClipboardPopup
import com.lib.data.OperationActivity
import com.lib.data.PullBookResult
import com.lib.data.SignPopVo
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.dialog.home.member.HomeMemberDialog
import com.obvenor.drama.dialog.home.strategy.DialogType
import com.obvenor.drama.fragment.StoreFragment
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.viewmodel.HomeDialogVM
import com.obvenor.drama.dialog.home.member.MemberListener

/**
 * The home page's popups (clipboard, pulled book, operation popups and pendants, resubscribe
 * notice), shown one at a time over StoreFragment. It follows the page's lifecycle and drops what
 * is showing when the page goes away.
 */
class HomeDialogManager(
    private val fragment: StoreFragment,
    private val activity: FragmentActivity,
    private val homeDialogVM: HomeDialogVM,
    private val tpPaymentAdapter: TpPaymentAdapter
) : DefaultLifecycleObserver {

    /** 1 when the page was entered from a cold start, 0 when it came back to the front. */
    private var enterType = 0
    private var current: Dialog? = null

    fun setEnterType(type: Int) {
        enterType = type
    }

    fun isPopupShowing(): Boolean = current?.isShowing == true

    /** The page shows no loading view over a popup. */
    fun isLoadingBlocked(): Boolean = isPopupShowing()

    fun showClipboardPopup(popup: ClipboardPopup?) {
        // The start-up request posts an empty popup when the server asks for none.
        if (popup?.popupCopy.isNullOrEmpty()) return
        if (isPopupShowing() || activity.isFinishing) return
        val dialog = AttributionDialog(activity as BaseActivity<*, *>)
        current = dialog
        dialog.setOnDismissListener {
            if (current === dialog) current = null
            dispatcher.requestDispatch("dismiss")
        }
        dialog.show()
        dialog.applyPopupText(popup)
    }

    /** A book pulled from an install link opens at once, at its chapter. */
    fun showPullBook(result: PullBookResult) {
        val bookId = result.chapterInfo?.bookId ?: return
        XlogUtils.info("HomeDialogManager showPullBook $bookId")
        JumpUtils.openBook(
            activity, bookId, "index_discover", "pull", "discover", "首页发现", null, null, null,
            null, null, null, null, null, null
        )
    }

    /**
     * The home activities list (HomeDialogVM.activities) holds both kinds the page asked for: a
     * DISCOVER_PENDANT goes into the page's pendant view and opens its popup on a tap, a
     * HOME_PAGE_POP_UP is shown at once.
     */
    fun showPendants(popupList: List<OperationActivity?>, pendantView: View) {
        val pendant = popupList.firstOrNull { it?.position == "DISCOVER_PENDANT" }
        if (pendant != null) {
            pendantView.visibility = View.VISIBLE
            pendantView.setOnClickListener { showOperation(pendant) }
        }
        val popups = popupList.filterNotNull().filter { it.position == "HOME_PAGE_POP_UP" }
        if (popups.isEmpty()) return
        // The home pop-ups of this answer go into home's queue, which shows them one after another
        // by their type's priority; each one shows the next when it is dismissed.
        dispatcher.resetWithTimeout(1)
        popups.forEach { dispatcher.addCandidate(candidateOf(it)) }
        dispatcher.onInterfaceDone()
    }

    private val dispatcher: HomeDialogDispatcher
        get() = (activity as MainActivity).homeDialogDispatcher

    private fun candidateOf(operation: OperationActivity): DialogCandidate {
        val signPopVo = operation.signPopVo
        return when {
            operation.actType == "REC_DRAMA" -> DialogCandidate(DialogType.RECOMMEND_DIALOG, canShow = true) { showRecommend(operation) }
            operation.actType == "MEMBERSHIP_POP_UP" -> DialogCandidate(DialogType.MEMBER_DIALOG, canShow = true) { showMember(operation) }
            signPopVo != null -> DialogCandidate(DialogType.SIGN_DIALOG, canShow = true) { showSign(signPopVo) }
            else -> DialogCandidate(DialogType.OPERATION_DIALOG, canShow = true) { showOperation(operation) }
        }
    }

    /** Shows [dialog] as the current popup; its dismissal lets the queue show the next one. */
    private fun showQueued(dialog: Dialog, show: () -> Unit) {
        current = dialog
        dialog.setOnDismissListener {
            if (current === dialog) current = null
            dispatcher.requestDispatch("dismiss")
        }
        show()
    }

    private fun reportingCallback(operation: OperationActivity, onOperation: () -> Unit = {}) = object : PopupCallback {
        override fun onShow() {
            homeDialogVM.reportActivity(operation.id, 1)
        }

        override fun onOperation(operation: OperationActivity) {
            homeDialogVM.reportActivity(operation.id, 2)
            onOperation()
        }

        override fun onClose() {}
    }

    private fun showOperation(operation: OperationActivity) {
        if (isPopupShowing() || activity.isFinishing) return
        val dialog = OperationDialog(activity)
        showQueued(dialog) {
            dialog.show()
            dialog.bindOperation(operation, reportingCallback(operation) { openOperation(operation) })
        }
    }

    /** The operation pop-up's button: an activity opens its web page, a drama opens the player. */
    private fun openOperation(operation: OperationActivity) {
        if (operation.contentId.isNullOrEmpty()) return
        when (operation.actType) {
            "ACTIVITY" -> JumpUtils.openWebViewWithOperation(
                activity, operation.contentId, operation.activityId, operation.id.toString(),
                operation.operationName, operation.position, operation.activityName, operation.actType,
                "", "", "sytc", "首页弹窗"
            )
            "DRAMA" -> JumpUtils.openBook(
                activity, operation.contentId, "index_discover", "", "sytc", "首页弹窗", null, null, null,
                null, null, null, null, "sytc", "首页弹窗"
            )
        }
    }

    /** The recommended drama's pop-up shows once its cover is loaded; its buttons open the drama. */
    private fun showRecommend(operation: OperationActivity) {
        if (isPopupShowing() || activity.isFinishing) return
        Glide.with(activity).asBitmap().load(operation.imgUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (isPopupShowing() || activity.isFinishing) return
                val popup = RecommendDialogFactory.create(activity, operation)
                showQueued(popup as Dialog) { popup.showPopup(operation, resource, reportingCallback(operation)) }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                dispatcher.requestDispatch("cover failed")
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** The membership offer: its button starts the purchase of the offered product. */
    private fun showMember(operation: OperationActivity) {
        if (isPopupShowing() || activity.isFinishing) return
        val dialog = HomeMemberDialog(activity, object : MemberListener {
            override fun onDialogShow() {
                homeDialogVM.reportActivity(operation.id, 1)
            }

            override fun onDialogAction(action: Int) {}

            override fun onRecharge(billingParams: BillingParamsInfo) {
                homeDialogVM.reportActivity(operation.id, 2)
                homeDialogVM.recharge(activity as BaseActivity<*, *>, billingParams)
            }
        })
        dialog.bindData(operation)
        showQueued(dialog) { dialog.showDialog() }
    }

    /** The week's sign-in calendar: its button signs in for today. */
    private fun showSign(signPopVo: SignPopVo) {
        if (isPopupShowing() || activity.isFinishing) return
        val dialog = SignInDialog(activity as BaseActivity<*, *>, signPopVo)
        // The dialog takes the listener as the JVM's function type; its button calls it.
        dialog.setDismissListener(object : kotlin.jvm.functions.Function0<Unit> {
            override fun invoke() = homeDialogVM.signIn()
        })
        showQueued(dialog) { dialog.show() }
    }

    fun handleResubscribe() {
        homeDialogVM.loadResubscribeNotify(true)
    }

    fun refreshPopups() {
        homeDialogVM.loadHomeActivityDialog(enterType, false, true, false)
    }

    /** A theme change rebuilds the page, so what is showing is closed. */
    fun onAppThemeChanged() {
        dismiss()
    }

    /** An operation popup opened from a reserve push (tag) is shown over the page. */
    fun checkPushFromReserve(operationActivity: OperationActivity, tag: String?) {
        XlogUtils.info("HomeDialogManager checkPushFromReserve $tag")
        showOperation(operationActivity)
    }

    fun onHomeResume() {
        homeDialogVM.loadResubscribeNotify(homeDialogVM.firstLaunch)
        homeDialogVM.firstLaunch = false
    }

    /** The recharge sheet takes the screen, so a popup under it is closed. */
    fun onRechargeRequested() {
        dismiss()
    }

    private fun dismiss() {
        current?.dismiss()
        current = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
    }
}
