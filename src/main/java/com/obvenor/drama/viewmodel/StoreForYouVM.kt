/*
 * Backs a recommendation screen. Most methods run a coroutine through launchUI, collect a flow
 * from RequestApiLib and write the result into one of the MutableLiveData fields the UI observes.
 * getForYouData keeps paging state (pageNo, pageFlag, startType, pageState) across calls. It also
 * keeps its running job so that a request for a specific book can cancel a pending page load. The
 * shelf methods show their toast before any network work, report failure by posting the caller's
 * addOrRemove value to shelfStateLive, and post bus event 10008 on success.
 */
package com.obvenor.drama.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lib.data.ForYouData
import com.lib.data.OperationActivity
import com.lib.data.RateResult
import com.lib.data.RatingConf
import com.lib.data.ShareAward
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import app.dramabox.AppState
import kotlinx.coroutines.Job
import login.LoginManager
import resource.Resource as RequestResult
import app.dimen.ToastUtils
import app.util3.DeviceInfo
import app.util3.ListUtils2
import app.util3.NetworkUtils

class StoreForYouVM : BaseViewModel() {

    /**
     * True while a getForYouData request is in flight; only a Success or Error result clears it,
     * and while it is set only calls that pass a bookId may start a new request.
     */
    var loading: Boolean = false

    /**
     * 0 尚未请求
     * 1 冷启动后的首次请求
     * 2 已请求过
     */
    private var pageState = 0

    /**
     * Holds the latest getForYouData coroutine so that a bookId request can cancel it, which stops
     * the older request from posting to forYouDataLive.
     */
    private var forYouJob: Job? = null

    //为你推荐
    var forYouDataLive = MutableLiveData<RequestResult<ForYouData>>()
    /**
     * getForYouData sets this to true only when the device is offline.
     */
    var loginRequiredLive = MutableLiveData<Boolean>()
    /**
     * Receives the caller's addOrRemove value when a shelf change fails or the device is offline.
     */
    var shelfStateLive = MutableLiveData<Boolean>()
    var shelfAddedLive = MutableLiveData<Boolean>()
    var operationActivitiesLive = MutableLiveData<List<OperationActivity>>()
    val loginResultLive = MutableLiveData<Int>()
    val shareAwardLive = MutableLiveData<RequestResult<ShareAward>>()
    var ratingConfLive = MutableLiveData<RatingConf>()
    /**
     * Nullable because a Success result may carry no data.
     */
    var rateResultLive = MutableLiveData<RateResult?>()

    /**
     * Paging cursor from the last successful page; it is sent only on plain non-fresh loads and
     * becomes empty when a response has no data.
     */
    private var pageFlag: String = ""
    /**
     * Stays 1 until the first successful page, then becomes 0 for the rest of this view model's
     * life.
     */
    private var startType: Int = 1
    /**
     * Reset to 1 on a fresh load and raised by one after each Success.
     */
    private var pageNo: Int = 1

    //评分
    fun commentAdd(
        bookId: String?,
        from: String?,
        popName: String?,
        chapterIndex: Int?,
        comment: String?,
        rate: Int?
    ) {
        launchUI {
            RequestApiLib.getInstance()
                .commentAdd(
                    bookId,
                    from,
                    popName,
                    chapterIndex,
                    comment,
                    rate,
                )
                .collect { response ->
                    if (response is RequestResult.Success) {
                        // Overwrites the response's rating with the submitted rate before posting
                        // it; Loading results are ignored.
                        rateResultLive.value = response.data?.apply {
                            rating = rate
                        }
                    } else if (response is RequestResult.Error) {
                        ToastUtils.showToastRes(R.string.timeout_check_network)
                    }
                }
        }
    }

    fun commentGet(bookId: String?, rateConf: RatingConf?) {
        launchUI {
            RequestApiLib.getInstance()
                .commentGet(bookId)
                .collect { response ->
                    if (response is RequestResult.Success) {
                        // If rateConf is null a new RatingConf is used; otherwise the caller's
                        // object is changed in place and posted. If data is null, conf is posted
                        // unchanged.
                        val conf = rateConf ?: RatingConf()
                        ratingConfLive.value = conf.apply {
                            response.data?.apply {
                                conf.comment = this.comment
                                conf.userRate = this.userRate
                            }
                        }
                    } else if (response is RequestResult.Error) {
                        ToastUtils.showToastRes(R.string.timeout_check_network)
                    }
                }
        }
    }

    //移除书架
    fun deleteShelfBookByNet(
        toastView: Activity?,
        bookIds: List<String>?,
        addOrRemove: Boolean,
        chapterId: String,
        chapterIndex: Int,
    ) {
        // The toast is shown first, so it appears even when offline or when bookIds is empty.
        toastView?.apply {
            getString(R.string.cancelled_shelf)?.let { ToastUtils.showToast(it) }
        }
        // 断网的情况
        if (!NetworkUtils.isConnected()) {
            shelfStateLive.value = addOrRemove
            return
        }
        // A null or empty list sends no request and leaves shelfStateLive untouched.
        if (ListUtils2.isEmpty(bookIds)) return

        launchUI {
            RequestApiLib.getInstance()
                .deleteBatchShelfWithChapter(bookIds, null, chapterId, chapterIndex)
                .collect {
                    // Loading is skipped; every result other than Success counts as a failure.
                    if (it != RequestResult.Loading) {
                        if (it is RequestResult.Success) {
                            RxBus.getDefault().post(BusEvent(10008))
                        } else {
                            shelfStateLive.value = addOrRemove
                        }
                    }
                }
        }
    }

    //添加书架
    fun addShelf(
        toastView: Activity?, bookId: String, addOrRemove: Boolean, chapterId: String, chapterIndex: Int
    ) {
        toastView?.apply {
            getString(R.string.added_shelf)?.let { ToastUtils.showToast(it) }
        }
        // 断网的情况
        if (!NetworkUtils.isConnected()) {
            shelfStateLive.value = addOrRemove
            return
        }

        launchUI {
            RequestApiLib.getInstance()
                .addShelfAtChapter(bookId, chapterId, chapterIndex)
                .collect {
                    // Unlike deleteShelfBookByNet, any result that is not Error or Loading counts
                    // as success.
                    if (it is RequestResult.Error) {
                        shelfStateLive.value = addOrRemove
                    } else if (it != RequestResult.Loading) {
                        RxBus.getDefault().post(BusEvent(10008))
                        shelfAddedLive.value = true
                    }
                }
        }
    }

    fun login(
        token: String,
        userName: String,
        cover: String,
        type: Int,
        email: String,
        bindBookName: String? = null,
        bindBookId: String? = null
    ) {
        launchUI {
            // Null bind fields are sent as empty strings; LoginManager posts the outcome to
            // loginResultLive.
            LoginManager.getInstance().submitLoginInfo(
                token,
                userName,
                cover,
                type,
                email,
                bindBookName ?: "",
                bindBookId ?: "",
                1,
                loginResultLive,
                "收藏登录弹窗",
                "video_collection"
            )
        }
    }

    fun getForYouData(
        context: Context?,
        isFresh: Boolean,
        bookId: String = "",
        isShowLoading: Boolean = false,
        bookPosition: Int = -1
    ) {
        // Example: a scroll fires a second page load while the first is pending, so it is dropped;
        // a bookId call passes and cancels the first.
        if (loading && bookId.isEmpty()) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            // The toast appears only when the app is in the foreground and a context is given.
            if (!DeviceInfo.isAppBackground() && context != null) {
                ToastUtils.showToast(context.getString(R.string.connect_tip))
            }
            loginRequiredLive.value = true
            return
        }
        if (isShowLoading) {
            liveData().value = true
        }
        if (isFresh) {
            pageNo = 1
        }
        loading = true

        val map = hashMapOf<String, Any?>()
        // Three request shapes: with a bookId, only bookId is sent; with a non-fresh load,
        // pageFlag is sent; with a fresh load, neither is sent.
        if (bookId != "") {
            map["bookId"] = bookId
            forYouJob?.cancel()
        } else if (!isFresh) {
            map["pageFlag"] = pageFlag
        }

        // Example: on the first call after the app's first open, pageState goes 0 to 1, so
        // firstStartUp is true; it then becomes 2, and later calls send false.
        if (AppState.isFirstOpen() && pageState == 0) {
            pageState = 1
        }
        map["firstStartUp"] = (pageState == 1)
        map["startType"] = startType
        map["pageNo"] = pageNo
        pageState = 2

        forYouJob = launchUI {
            RequestApiLib.getInstance()
                .getForYouData(map)
                .collect { response ->
                    when (response) {
                        is RequestResult.Success -> {
                            loading = false
                            startType = 0
                            // Example: a fresh load sends pageNo 1, and a Success makes it 2 for
                            // the next page.
                            pageNo++
                            response.data?.isNewFresh = isFresh
                            pageFlag = response.data?.pageFlag ?: ""
                        }

                        is RequestResult.Error -> loading = false

                        is RequestResult.Loading -> {}
                    }

                    // Every emission, including Loading and Error, is forwarded to observers.
                    forYouDataLive.value = response
                }
        }
    }

    /**
     * 分享奖励
     */
    fun shareAward(onlyText: Boolean) {
        launchUI {
            RequestApiLib.getInstance()
                .shareAward(onlyText)
                .collect { response ->
                    if (response is RequestResult.Success) {
                        // Records which share mode was asked for on the returned award.
                        response.data?.onlyText = onlyText
                    }
                    shareAwardLive.value = response
                }
        }
    }

    /**
     * 上报活动
     */
    fun reportActivity(id: Int, type: Int) {
        launchUI {
            // The flow is collected only so the report runs; its results are discarded.
            RequestApiLib.getInstance()
                .operationReport(id.toString(), type)
                .collect { }
        }
    }
}
