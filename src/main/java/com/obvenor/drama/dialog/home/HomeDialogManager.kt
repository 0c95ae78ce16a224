package com.obvenor.drama.dialog.home

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog.OperationDialog
import app.popup.AttributionDialog
import app.popup.PopupCallback
import app.purchase.TpPaymentAdapter
import com.lib.data.ClipboardPopup
import com.lib.data.OperationActivity
import com.lib.data.PullBookResult
import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.fragment.StoreFragment
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.viewmodel.HomeDialogVM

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
        popupList.firstOrNull { it?.position == "HOME_PAGE_POP_UP" }?.let { showOperation(it) }
    }

    private fun showOperation(operation: OperationActivity) {
        if (isPopupShowing() || activity.isFinishing) return
        val dialog = OperationDialog(activity)
        current = dialog
        dialog.bindOperation(operation, object : PopupCallback {
            override fun onShow() {
                homeDialogVM.reportActivity(operation.id, 1)
            }

            override fun onOperation(operation: OperationActivity) {
                homeDialogVM.reportActivity(operation.id, 2)
            }

            override fun onClose() {
                current = null
            }
        })
        dialog.show()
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
