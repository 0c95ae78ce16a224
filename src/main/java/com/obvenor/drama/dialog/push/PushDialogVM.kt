package com.obvenor.drama.dialog.push

import androidx.lifecycle.MutableLiveData
import com.lib.data.OperationActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

/**
 * State of the notification-permission prompts of one page, for PushDialogManager: whether the
 * page's first request is still to come, whether a prompt waits for its popup data, and the
 * popups the server sends for a position.
 */
class PushDialogVM : BaseViewModel() {

    private var firstRequest = true
    private var pendingShow = false

    /** The popups of the last requested position; null when the request failed. */
    val openNotificationDialogLiveData = MutableLiveData<List<OperationActivity>?>()

    fun openNotificationLiveData(): MutableLiveData<List<OperationActivity>?> = openNotificationDialogLiveData

    fun isFirstRequest(): Boolean = firstRequest

    fun setFirstRequest(value: Boolean) {
        firstRequest = value
    }

    fun isPendingShow(): Boolean = pendingShow

    fun setPendingShow(value: Boolean) {
        pendingShow = value
    }

    /** Marks that the player popup is to be shown as soon as its data arrives. */
    fun requestPlayerPopup(pending: Boolean) {
        pendingShow = pending
    }

    /** Requests the popups of [position] with [actType]; the list goes to openNotificationDialogLiveData. */
    fun showPopup(position: String, actType: String) {
        launchUI {
            RequestApiLib.getInstance().operationActivity(position = listOf(position), actType = actType).collect {
                when (it) {
                    is Resource.Success -> openNotificationDialogLiveData.value = it.data?.activityList
                    is Resource.Failure -> openNotificationDialogLiveData.value = null
                    else -> {}
                }
            }
        }
    }

    fun requestDialog(position: String, actType: String) = showPopup(position, actType)

    /** Reports what the user did with popup [id] ([action]: 4 later, 5 open, 6 system prompt shown). */
    fun reportPopupAction(id: Int, action: Int) {
        launchUI {
            RequestApiLib.getInstance().operationReport(id.toString(), action).collect { }
        }
    }
}
