/*
 * Gives the rewards page its data: the welfare page, the sign-in result, operation pop-ups, and
 * the results of video and task reward claims, each sent out through its own MutableLiveData. Each
 * loader checks connectivity, may show a loading dialog on the given BaseActivity, then collects a
 * RequestApiLib flow in launchUI and writes the outcome on the main-thread LiveData. Welfare loads
 * and sign-in both write welfareLiveData, marked by isShowSuccessDialog. Both claim paths write
 * videoRewardLiveData and record the claimed task in currentTask, which observers read after a
 * result arrives.
 */
package com.obvenor.drama.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.dimen.ToastUtils
import app.util3.NetworkUtils
import app.util3.NotificationHelper
import appcontext.AppContextHolder
import resource.Resource as ApiResult
import com.lib.data.OperationActivities
import com.lib.data.OperationActivity
import com.lib.data.Task
import com.lib.data.VideoAward
import com.lib.data.Welfare
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib

class WelfareVM : BaseViewModel() {

    // 福利数据
    val welfareLiveData: MutableLiveData<Welfare?> = MutableLiveData()

    // 无网络时置为 true
    val loginRequiredLiveData: MutableLiveData<Boolean> = MutableLiveData()

    // 视频奖励结果
    val videoRewardLiveData: MutableLiveData<ApiResult<out VideoAward>> = MutableLiveData()

    /**
     * Only awardReceive sets this, to true, on error code 3401 after its toast; nothing in this
     * class ever resets it.
     */
    val rewardAlertLiveData: MutableLiveData<Boolean> = MutableLiveData()

    //活动
    val activitiesLiveData: MutableLiveData<OperationActivities> = MutableLiveData()

    /**
     * Set only when a claim succeeds, or by the 3402 path. The claimTask wrappers pass no Task, so
     * after their success it becomes null.
     */
    var currentTask: Task? = null

    // Operation pop-ups asked for by position (loadPopupActivities)
    val pushActivitiesLiveData: MutableLiveData<List<OperationActivity>?> = MutableLiveData()

    // The names the rewards page reads them by: a failed claim that was already granted (3401)
    // asks the page to reload, like a refresh.
    fun getWelfareData() = welfareLiveData
    fun getOperationActivities() = activitiesLiveData
    fun getRequestFinished() = loginRequiredLiveData
    fun getRewardResult() = videoRewardLiveData
    fun getRefreshResult() = rewardAlertLiveData
    fun getPushActivities() = pushActivitiesLiveData

    fun loadWelfare(activity: BaseActivity<*, *>?, showDialogLoading: Boolean = true) =
        getWelfareInfo(activity, showDialogLoading)

    /**
     * signFrom goes through unchanged to getWelfarePage; loadWelfare sends null instead.
     */
    fun loadWelfareAndSignIn(activity: BaseActivity<*, *>?, showDialogLoading: Boolean, signFrom: Int) =
        getWelfareInfo(activity, showDialogLoading, signFrom)

    fun loadActivities(bookId: String, currencyPlaySource: String) = getActivity(bookId, currencyPlaySource)

    /**
     * No Task is passed, so taskId is used as given and currentTask is cleared on success.
     */
    fun claimTaskReward(activity: BaseActivity<*, *>?, taskId: String, awardNumber: Int) =
        awardReceive(activity, awardNumber, taskId = taskId)

    fun claimVideoTaskReward(activity: BaseActivity<*, *>?, taskId: String, position: String) =
        getVideoReward(activity, position, taskId = taskId)

    fun reportPushAlert(id: String, type: Int) = reportActivity(id, type)

    /** The operation pop-ups of [position]; a failure leaves the last list. */
    fun loadPopupActivities(position: String) {
        launchUI {
            // Book id, second argument and play source go out empty; only the single position is
            // sent. A Success whose data is null still publishes null.
            RequestApiLib.instance.operationActivity("", "", listOf(position), "").collect { result ->
                if (result is ApiResult.Success) pushActivitiesLiveData.value = result.data?.activityList
            }
        }
    }

    /**
     * @param showDialogLoading 是否显示加载弹窗
     */
    @SuppressLint("CheckResult")
    fun getWelfareInfo(activity: BaseActivity<*, *>?, showDialogLoading: Boolean = true, signFrom: Int? = null) {
        // Offline, the call ends before any request or dialog; the flag is raised either way, but
        // the toast shows only when a dialog was wanted.
        if (!NetworkUtils.isConnected()) {
            loginRequiredLiveData.value = true
            if (showDialogLoading) activity?.getString(R.string.good_network_tip)
                ?.let { ToastUtils.showToast(it) }
            return
        }

        if (showDialogLoading) {
            activity?.showLoadingDialog()
        }
        // True unless notifications are known to be on: a null activity gives null, and null !=
        // true, so showPushAuth becomes true.
        val showPushAuth = activity?.let { NotificationHelper.areNotificationsEnabled(it as Context) } != true
        launchUI {
            RequestApiLib.instance.getWelfarePage(signFrom, showPushAuth).collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // A page load is marked so observers can tell it from a sign-in, which
                        // sets the same flag to true.
                        result.data?.isShowSuccessDialog = false
                        welfareLiveData.value = result.data
                    }

                    is ApiResult.Error -> {
                        // Observers receive null on any error, so they must treat null as a failed
                        // load.
                        welfareLiveData.value = null
                    }
                    ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * 福利签到 拉取最新数据
     */
    @SuppressLint("CheckResult")
    fun signIn(activity: BaseActivity<*, *>?, showDialogLoading: Boolean = true, signFrom: Int? = null) {
        // Unlike getWelfareInfo, being offline here returns with no toast and no LiveData update.
        if (!NetworkUtils.isConnected()) return
        if (showDialogLoading) {
            activity?.showLoadingDialog()
        }

        launchUI {
            RequestApiLib.instance.sign(signFrom).collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        result.data?.isShowSuccessDialog = true
                        welfareLiveData.value = result.data
                    }

                    is ApiResult.Error -> {
                        welfareLiveData.value = null
                    }
                    ApiResult.Loading -> {}
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getActivity(bookId: String, currencyPlaySource: String) {
        val list = mutableListOf<String>()
        // Only the benefits-page pop-up position is requested.
        list.add("BENEFITS_PAGE_POP_UP")
        launchUI {
            RequestApiLib.instance.operationActivity(bookId, "", list, currencyPlaySource).collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val data = result.data
                        // Null data and an empty or null activity list are both dropped, so
                        // observers only ever get a set with at least one activity.
                        if (data == null) return@collect
                        val activityList = data.activityList
                        if (activityList.isNullOrEmpty()) return@collect
                        activitiesLiveData.value = data

                    }

                    is ApiResult.Error -> {

                    }
                    ApiResult.Loading -> {}
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getVideoReward(
        activity: BaseActivity<*, *>?,
        position: String,
        isRefresh: Boolean = true,
        task: Task? = null,
        taskId: String = task?.id.toString(),
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(activity?.getString(R.string.good_network_tip) ?: "")
            return
        }
        activity?.showLoadingDialog()
        // Sent to the server as 1 when notifications are enabled, else 0, including when activity
        // is null.
        val isPushOpen = if (activity?.let { NotificationHelper.areNotificationsEnabled(it) } == true) 1 else 0
        launchUI {
            RequestApiLib.instance.uploadVideoAward(taskId, position, isPushOpen).collect { result ->
                if (result is ApiResult.Success) {
                    currentTask = task
                    // These fields are set on the returned object itself before it is published,
                    // so observers can tell which position and refresh mode it came from.
                    result.data?.isRefresh = isRefresh
                    result.data?.position = position
                }
                // Every emitted result is published, Loading and Error included, not only Success.
                videoRewardLiveData.value = result
            }
        }
    }

    /**
     * With neither task nor taskId, the default takes the text of task?.id, which for a null id is
     * "null".
     */
    @SuppressLint("CheckResult")
    fun awardReceive(
        activity: BaseActivity<*, *>?,
        awardNumber: Int,
        showDialogLoading: Boolean = true,
        isRefresh: Boolean = true,
        task: Task? = null,
        taskId: String = task?.id.toString(),
    ) {
        // The early return needs both no connection and a non-null activity; with a null activity
        // the request is sent regardless.
        if (!NetworkUtils.isConnected() && activity != null) {
            ToastUtils.showToast(activity.getString(R.string.good_network_tip))
            return
        }
        if (showDialogLoading) {
            activity?.showLoadingDialog()
        }
        val isPushOpen = if (activity?.let { NotificationHelper.areNotificationsEnabled(it) } == true) 1 else 0
        launchUI {
            RequestApiLib.instance.awardReceive(taskId, isPushOpen).collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        result.data?.isRefresh = isRefresh
                        currentTask = task
                        videoRewardLiveData.value = result
                    }

                    is ApiResult.Error -> {
                        // The code is read from the error's data, so the cases below branch on the
                        // server's error code, not on the exception.
                        when (result.data.errCode) {
                            // 3402 按领取成功处理
                            3402 -> {
                                currentTask = task
                                // A fresh VideoAward is built from the caller's awardNumber, since
                                // no server data comes with this error; for example, awardNumber
                                // 50 gives award 50.
                                videoRewardLiveData.value = ApiResult.Success(
                                    VideoAward(
                                        award = awardNumber,
                                        isRefresh = isRefresh
                                    )
                                )
                            }
                            // videoRewardLiveData is not touched here, so claim observers see
                            // nothing; only the toast and the refresh flag report this case.
                            3401 -> {
                                ToastUtils.showToast(AppContextHolder.context.getString(R.string.has_been_get_award))
                                rewardAlertLiveData.value = true
                            }
                            else -> {
                                // Every other code goes to observers unchanged as the Error
                                // result.
                                videoRewardLiveData.value = result
                            }
                        }
                    }
                    ApiResult.Loading -> {}
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun reportActivity(id: String, type: Int) {
        launchUI {
            // The emitted results are collected and discarded; nothing is published.
            RequestApiLib.instance.operationReport(id, type).collect {
            }
        }
    }

    /**
     * Returns a new list and never the input; a null or empty input gives an empty list, and the
     * kept tasks stay in input order.
     */
    fun filterTasks(taskList: List<Task>?): List<Task> {
        val cardTypeList: MutableList<Task> = ArrayList()
        if (taskList.isNullOrEmpty()) {
            return cardTypeList
        }
        taskList.forEach { item ->
            val actionType = item.actionType
            // Keeps action type 5 and every type from 11 to 22 inclusive; for example, types [5,
            // 7, 12, 23] yield the tasks with 5 and 12.
            if (actionType == 5 || actionType == 11 || actionType == 12 || actionType == 13 || actionType == 14 || actionType == 15 || actionType == 16 || actionType == 17 || actionType == 18
                || actionType == 19 || actionType == 20 || actionType == 21 || actionType == 22) {
                cardTypeList.add(item)
            }
        }
        return cardTypeList
    }
}
