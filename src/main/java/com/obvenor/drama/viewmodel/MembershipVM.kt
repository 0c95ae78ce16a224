/*
 * Backs the membership screen: it loads the membership center, starts purchases, reports failed
 * subscriptions, fetches pop-up activities, exchanges points, adds or cancels reservations, loads
 * reservation details and reports shares. Each request runs in launchUI and collects a flow of
 * Resource results, which are written into LiveData fields for the UI to observe. Membership
 * center payment lists are replaced with the lists returned by skuLocalCurrency before they are
 * posted. failProductId is shared state: reportUserFailSub stores it and getActivity later sends
 * it as productId.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.AddReserve
import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivities
import com.lib.data.RechargeInfo
import com.lib.data.RechargePopUp
import com.lib.data.ReserveDetail
import com.lib.data.UpdateReserve
import com.lib.data.membership.MembershipCenterBean
import com.lib.data.membership.MembershipChannel
import com.lib.data.membership.PointsExchangeResult
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.NetworkStateManager
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import kotlinx.coroutines.flow.SharedFlow
import resource.Resource as ResponseResult
import billing.SkuLocalCurrency
import app.dimen.ToastUtils

/**
 * billingClientLifecycle both starts purchases in recharge and supplies billingEvents, while
 * skuLocalCurrency is used only to attach SKU details after a membership center load.
 */
class MembershipVM(
    private val billingClientLifecycle: BillingClientLifecycle,
    private val skuLocalCurrency: SkuLocalCurrency,
) : BaseViewModel() {
    /** 计费事件流 */
    val billingEvents: SharedFlow<BillingEvent> = billingClientLifecycle.sharedEventFlow

    /**
     * Null is posted on a request error, so observers must read null as a failed load.
     */
    var membershipCenterLiveData = MutableLiveData<MembershipCenterBean?>()
    /**
     * Overwritten, possibly with null, on every Success that carries data, and left unchanged when
     * the data is null.
     */
    var rechargePopUp: RechargePopUp? = null
    /**
     * Drops repeat calls while a load is in flight; it is cleared only when an Error or Success
     * arrives.
     */
    private var requesting = false
    fun getMembershipCenterBean(
        channelSource: Int? = MembershipChannel.InValid.ordinal,
        needOnceVip: Int = 0,
        requestScene: Int? = 1,
    ) {
        if (requesting) {
            return
        }
        requesting = true
        // Only DuringMemSwitchGear is remapped, to channel 15. Any other value, such as the
        // default InValid.ordinal or null, is sent unchanged.
        val channelParam = if (channelSource == MembershipChannel.DuringMemSwitchGear.ordinal) {
            //会员期间加档位时使用专用请求渠道
            15
        } else {
            channelSource
        }
        launchUI {
            RequestApiLib.getInstance().getMembershipCenterBean(
                channelParam, needOnceVip, requestScene,
            ).collect {
                when (it) {
                    is ResponseResult.Error -> {
                        requesting = false
                        membershipCenterLiveData.value = null
                    }
                    ResponseResult.Loading -> {
                    }
                    is ResponseResult.Success -> {
                        requesting = false
                        // The lists are swapped in place on the response object before posting.
                        // paymentList is passed even when null, but the onceVip payList is
                        // replaced only when it is non-null.
                        it.data?.apply {
                            rechargePopUp = this.productInfo?.rechargePopUp
                            this.productInfo?.paymentList =
                                skuLocalCurrency.attachSkuDetails(
                                    this.productInfo?.paymentList,
                                )
                            productInfo?.onceVipInfo?.payList =
                                productInfo?.onceVipInfo?.payList?.let { payList ->
                                    skuLocalCurrency.attachSkuDetails(payList)
                                }
                        }
                        membershipCenterLiveData.value = it.data
                    }
                }
            }
        }
    }

    /**
     * 充值：记录充值来源后发起购买
     */
    fun recharge(context: BaseActivity<*, *>, item: BillingParamsInfo) {
        // The page source is set synchronously, before the coroutine that calls orderEntry is
        // launched.
        RechargeUtils.setPageSource("my_membership")
        launchUI {
            billingClientLifecycle.orderEntry(context, item)
        }
    }

    /**
     * Holds the last failed product for getActivity, and getActivity clears it to an empty string
     * once its request reaches Loading.
     */
    var failProductId = ""
    var failTime: Long = 0L
    val userFailSubLiveData =
        MutableLiveData<ResponseResult<Any>>()

    var subscribed = false

    val rechargeInfoLiveData = MutableLiveData<ResponseResult<RechargeInfo>>()

    /**
     * Both values are stored in fields, but only failProductId is sent. Every emitted Resource,
     * including Loading and Error, is posted unchanged to userFailSubLiveData.
     */
    fun reportUserFailSub(failProductId: String, failTime: Long) {
        this.failProductId = failProductId
        this.failTime = failTime
        launchUI {
            RequestApiLib.getInstance().reportUserFailSub(
                this@MembershipVM.failProductId,
            ).collect {
                userFailSubLiveData.value = it
            }
        }
    }

    /**
     * bFail picks the single pop-up position: SUB_FAIL_POP_UP when true, RECHARGE_RETENTION_POP_UP
     * otherwise.
     */
    fun getActivity(bFail: Boolean = false) {
        val typeList: ArrayList<String> = ArrayList()
        if (bFail) {
            typeList.add("SUB_FAIL_POP_UP")
        } else {
            typeList.add("RECHARGE_RETENTION_POP_UP")
        }
        launchUI {
            // productId is read when this call is built, so clearing failProductId on Loading does
            // not change this request. It leaves the field empty for later calls unless
            // reportUserFailSub runs again.
            RequestApiLib.getInstance().operationActivity(
                position = typeList,
                requestType = 3,
                productId = failProductId,
                rechargeRetentionFrom = 3,
            ).collect {
                // Errors are ignored, so activityLiveData keeps whatever value it held before.
                when (it) {
                    is ResponseResult.Error -> {
                    }
                    ResponseResult.Loading -> {
                        failProductId = ""
                    }
                    is ResponseResult.Success -> {
                        activityLiveData.value = it.data
                    }
                }
            }
        }
    }

    /**
     * The flow is collected only so the report runs; every result is discarded.
     */
    fun reportActivity(id: String, type: Int, reasonType: Int? = null) {
        launchUI {
            RequestApiLib.getInstance().operationReport(id, type, reasonIndex = reasonType).collect {
            }
        }
    }

    var activityLiveData = MutableLiveData<OperationActivities?>()

    /**
     * An id of -1 is sent as a null id, and any other id is sent as its decimal string.
     */
    private fun reportActivity(id: Int, type: Int) {
        launchUI {
            RequestApiLib.getInstance().operationReport(
                if (id == -1) null else id.toString(),
                type,
            ).collect {
            }
        }
    }


    var pointsExchangeLiveData = MutableLiveData<PointsExchangeResult?>()
    fun pointsExchange(productId: Long, exchangeId: Long, groupId: String, layerId: String) {
        launchUI {
            RequestApiLib.getInstance().pointsExchange(
                productId, exchangeId,
                groupId, layerId
            ).collect {
                // Null on error and the response data on success; Loading leaves the current value
                // as is.
                when (it) {
                    is ResponseResult.Error -> {
                        pointsExchangeLiveData.value = null
                    }

                    ResponseResult.Loading -> {
                    }

                    is ResponseResult.Success -> {
                        pointsExchangeLiveData.value = it.data
                    }
                }
            }
        }
    }
    /**
     * 预约或取消预约
     * @param bookId 剧集id
     * @param reserveStatus 1=取消预约 0=预约
     */
    var addReserveLiveData = MutableLiveData<ResponseResult<AddReserve?>>()//设置预约返回结果
    var reserveDetailLiveData =
        MutableLiveData<ResponseResult<ReserveDetail?>?>()//预约信息详情

    /**
     * reserveStatus values other than 0 or 1 launch a coroutine that does nothing.
     */
    fun reserve(bookId: String, reserveStatus: Int, from: String = "my_membership") {
        launchUI {
            when (reserveStatus) {
                0 -> { //预约
                    RequestApiLib.getInstance().addReserveBook(bookId, from)
                        .collect {
                            if (it is ResponseResult.Success) {
                                // The requested bookId is written into the response so observers
                                // know which book it belongs to. On success, event 10093 is also
                                // posted with UpdateReserve(bookId, 1).
                                it.data?.bookId = bookId
                                val listUpdate = mutableListOf<UpdateReserve>()
                                listUpdate.add(
                                    UpdateReserve(
                                        bookId,
                                        1
                                    )
                                )
                                RxBus.getDefault().post(
                                    BusEvent(
                                        10093,
                                        listUpdate
                                    )
                                )
                            }
                            // Every emission of the add flow, including Loading and Error, reaches
                            // addReserveLiveData.
                            addReserveLiveData.value = it
                        }
                }

                1 -> { //取消预约
                    val listBookIds = mutableListOf(bookId)
                    // Only a Success whose delReserveStatus is true has any effect. Other results,
                    // errors included, post nothing to addReserveLiveData.
                    RequestApiLib.getInstance().cancelReserveBook(listBookIds, from)
                        .collect {
                            if (it is ResponseResult.Success) {
                                if (it.data?.delReserveStatus == true) {
                                    // Events 10092 and 10104 are posted with no payload, followed
                                    // by 10093 carrying UpdateReserve(bookId, 0).
                                    RxBus.getDefault().post(BusEvent(10092))
                                    RxBus.getDefault()
                                        .post(BusEvent(10104))
                                    val listUpdate = mutableListOf<UpdateReserve>()
                                    listUpdate.add(
                                        UpdateReserve(
                                            bookId,
                                            0
                                        )
                                    )
                                    RxBus.getDefault().post(
                                        BusEvent(
                                            10093,
                                            listUpdate
                                        )
                                    )
                                    // A built AddReserve with addReserveStatus false and
                                    // cancelReserveStatus true is posted, so the add observer also
                                    // handles cancels.
                                    val data = AddReserve().apply {
                                        addReserveStatus = false
                                        cancelReserveStatus = true
                                        this.bookId = bookId
                                    }
                                    addReserveLiveData.value = ResponseResult.Success(data)
                                    ToastUtils.showToastRes(R.string.reserve_canceled)
                                }
                            }
                        }
                }
            }
        }
    }

    fun getReserveDetail(bookId: String, columnPos: String, contentPos: String) {
        // When offline, the method shows a toast and returns without launching, leaving
        // reserveDetailLiveData unchanged.
        if (!NetworkStateManager.isConnected()) {
            ToastUtils.showToastRes(R.string.network_unavailable)
            return
        }
        launchUI {
            RequestApiLib.getInstance().getReserveDetail(bookId).collect {
                if (it is ResponseResult.Success) {
                    // The caller's column and content positions are copied onto the detail so
                    // observers get them with the data. Every emission is posted, including
                    // Loading and Error.
                    it.data?.columnPos = columnPos
                    it.data?.contentPos = contentPos
                }
                reserveDetailLiveData.value = it
            }
        }
    }

    /**
     * 分享数据上报
     * @param shareType 分享类型
     * @param shareId 分享id
     * @param bookId 剧集id
     */
    fun reportShareInfo(shareType: Int, shareId: String, bookId: String?) {
        // Fire-and-forget: the share report runs and its results are discarded.
        launchUI {
            RequestApiLib.getInstance().shareReport(shareType, shareId, bookId).collect {
            }
        }
    }

}
