/*
 * Backs the membership points screen. Each public method launches a coroutine through launchUI,
 * collects a RequestApiLib flow and publishes the outcome into one LiveData field that the UI
 * observes, typically the data on Success and null on Failure. Purchases go through the injected
 * BillingClientLifecycle, whose event flow is re-exposed. SkuLocalCurrency enriches recharge lists
 * before they are published. failProductId is shared state: reportUserFailSub sets it, getActivity
 * sends and clears it, and getRechargeInfo clears it, so getActivity must run after
 * reportUserFailSub for the failed product to reach the server. Reservation changes are also
 * broadcast over RxBus.
 */
package com.obvenor.drama.viewmodel

import billing.SkuLocalCurrency

import app.dimen.ToastUtils

import androidx.lifecycle.MutableLiveData

import com.lib.data.AddReserve
import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivities
import com.lib.data.RechargeInfo
import com.lib.data.ReserveDetail
import com.lib.data.UpdateReserve
import com.lib.data.membership.ClaimPointsResult
import com.lib.data.membership.PointsBean
import com.lib.data.membership.PointsExchangeResult
import com.lib.data.retain.UninstallRetainScene
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.shortcut.UninstallRetainUtil
import com.obvenor.drama.utils.NetworkStateManager
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus

import resource.Resource as RequestResult

import kotlinx.coroutines.flow.SharedFlow

/**
 * 积分兑换vm
 */
class MembershipPointsVM(
    private val billingClientLifecycle: BillingClientLifecycle, private val skuLocalCurrency: SkuLocalCurrency
) : BaseViewModel() {

    /**
     * Passes the billing client's event flow through unchanged, so the screen can react to
     * purchase events without holding the client.
     */
    val billingEvents: SharedFlow<BillingEvent> = billingClientLifecycle.eventFlow

    val pointsBean = MutableLiveData<PointsBean?>()
    val pointsExchangeResult = MutableLiveData<PointsExchangeResult?>()
    val rechargeInfo = MutableLiveData<RechargeInfo?>()
    val claimPointsResult = MutableLiveData<ClaimPointsResult?>()
    val operationActivities = MutableLiveData<OperationActivities?>()
    val userFailSubState = MutableLiveData<RequestResult<Any>?>()
    /**
     * Holds the last product whose subscription failed, and empty means none. getActivity sends it
     * as productId, and both getActivity and a successful getRechargeInfo reset it to empty.
     */
    var failProductId: String = ""
    var failTimestamp: Long = 0L
    val reserveState = MutableLiveData<RequestResult<AddReserve>?>()
    val reserveDetailState = MutableLiveData<RequestResult<ReserveDetail>?>()

    fun reportUserFailSub(failProductId: String, timestamp: Long) {
        this.failProductId = failProductId
        failTimestamp = timestamp

        launchUI {
            // Every emission, including Loading, is pushed to userFailSubState, so observers see
            // the whole request sequence.
            RequestApiLib.getInstance().reportUserFailSub(this@MembershipPointsVM.failProductId).collect {
                userFailSubState.value = it
            }
        }
    }

    fun claimPoints(activity: BaseActivity<*, *>, pointsClaimChannel: Int) {
        activity.showLoadingDialog()
        launchUI {
            RequestApiLib.getInstance().claimPoints(pointsClaimChannel).collect {
                when (it) {
                    is RequestResult.Success -> {
                        claimPointsResult.value = it.data
                        // Only a successful claim refreshes the uninstall-retention data for the
                        // reward-center scene; a failure leaves it untouched.
                        UninstallRetainUtil.fetchUninstallRetain(UninstallRetainScene.REWARD_CENTER.sourceScene)
                    }

                    is RequestResult.Failure -> {
                        claimPointsResult.value = null
                    }

                    is RequestResult.Loading -> {}
                }
            }
        }
    }

    fun recharge(context: BaseActivity<*, *>, item: BillingParamsInfo) {
        // The page source is set before launching, so it is already in place when the order
        // begins.
        RechargeUtils.setPageSource("member_points")
        launchUI {
            billingClientLifecycle.orderEntry(context, item)
        }
    }

    fun getActivity(bookId: String, chapterId: String, currencyPlaySource: String, hasBagPopup: Boolean) {
        // For example, hasBagPopup true gives [SUB_FAIL_POP_UP, MEMBER_POINTS], and false gives
        // only [MEMBER_POINTS].
        val typeList = mutableListOf<String>()
        if (hasBagPopup) {
            typeList.add("SUB_FAIL_POP_UP")
        }
        typeList.add("MEMBER_POINTS")
        launchUI {
            RequestApiLib.getInstance().operationActivity(
                bookId,
                chapterId,
                typeList,
                currencyPlaySource,
                productId = failProductId,
            ).collect {
                when (it) {
                    RequestResult.Loading -> {
                        // The failed product id has already been passed to this request, so
                        // clearing it on Loading makes later calls send an empty productId unless
                        // reportUserFailSub sets a new one.
                        failProductId = ""
                    }

                    is RequestResult.Success -> {
                        operationActivities.value = it.data
                    }

                    is RequestResult.Failure -> {
                        operationActivities.value = null
                    }
                }
            }
        }
    }

    fun pointsExchange(productId: Long, exchangeId: Long, groupId: String, layerId: String) {
        launchUI {
            RequestApiLib.getInstance().pointsExchange(productId, exchangeId, groupId, layerId).collect {
                when (it) {
                    RequestResult.Loading -> {}
                    is RequestResult.Success -> {
                        pointsExchangeResult.value = it.data
                    }

                    is RequestResult.Failure -> {
                        pointsExchangeResult.value = null
                    }
                }
            }
        }
    }

    fun getRechargeInfo(activity: BaseActivity<*, *>, requestType: Int) {
        activity.showLoadingDialog()
        launchUI {
            RequestApiLib.getInstance().getRechargeList(requestType).collect {
                when (it) {
                    is RequestResult.Success -> {
                        // A Success with null data returns from the collect lambda for that
                        // emission, leaving both rechargeInfo and failProductId unchanged.
                        val bean = it.data ?: return@collect
                        failProductId = ""
                        // Local-currency SKU details are merged into the payment list before the
                        // bean is published, so observers receive the enriched list.
                        bean.paymentList = skuLocalCurrency.attachSkuDetails(bean.paymentList)

                        rechargeInfo.value = bean
                    }

                    is RequestResult.Failure -> {
                        rechargeInfo.value = null
                    }

                    is RequestResult.Loading -> {}
                }
            }
        }
    }

    fun getPointsBean(channel: Int) {
        launchUI {
            RequestApiLib.getInstance().getPointsBean(channel).collect {
                when (it) {
                    RequestResult.Loading -> {}
                    is RequestResult.Success -> {
                        pointsBean.value = it.data
                    }

                    is RequestResult.Failure -> {
                        pointsBean.value = null
                    }
                }
            }
        }
    }

    fun reportActivity(id: String, type: Int, reasonType: Int?) {
        launchUI {
            // The flow is collected only so the request runs; its emissions are discarded.
            RequestApiLib.getInstance().operationReport(id, type, reasonIndex = reasonType).collect {
            }
        }
    }

    // reserveStatus 0 adds the reservation, 1 cancels it
    fun reserve(bookId: String, reserveStatus: Int, from: String = "member_points") {
        launchUI {
            // A reserveStatus other than 0 or 1 makes no request.
            if (reserveStatus == 0) {
                RequestApiLib.getInstance().addReserveBook(bookId, from).collect {
                    if (it is RequestResult.Success) {
                        // The requested bookId is written into the response, so reserveState
                        // observers can tell which book it refers to.
                        it.data?.bookId = bookId
                        val updateList = mutableListOf<UpdateReserve>()
                        updateList.add(UpdateReserve(bookId, 1))
                        RxBus.getDefault().post(BusEvent(10093, updateList))
                    }
                    // Every emission, including Loading and Failure, is published to reserveState.
                    // Only a Success also posts the update event that marks the book with status
                    // 1.
                    reserveState.value = it
                }
            } else if (reserveStatus == 1) {
                RequestApiLib.getInstance().cancelReserveBook(listOf(bookId), from).collect {
                    if (it is RequestResult.Success) {
                        val bean = it.data
                        // The cancellation publishes only when the server reports delReserveStatus
                        // true. Loading, Failure and a false status leave reserveState unchanged
                        // and show no toast.
                        if (bean?.delReserveStatus == true) {
                            RxBus.getDefault().post(BusEvent(10092))
                            RxBus.getDefault().post(BusEvent(10103))
                            RxBus.getDefault().post(BusEvent(10093,
                                mutableListOf(UpdateReserve(bookId, 0))))

                            // Builds an AddReserve by hand, so reserveState observers receive
                            // cancellations through the same type as additions. The
                            // cancelReserveStatus and addReserveStatus flags tell the two apart.
                            val data = AddReserve().apply {
                                addReserveStatus = false
                                cancelReserveStatus = true
                                this.bookId = bookId
                            }
                            reserveState.value = RequestResult.Success(data)
                            ToastUtils.showRes(R.string.module_drama_cancel_reserve_toast)
                        }
                    }
                }
            }
        }
    }

    fun getReserveDetail(bookId: String, columnPos: String, contentPos: String) {
        // Without a network connection, a toast is shown and no request is made, so
        // reserveDetailState keeps its previous value.
        if (!NetworkStateManager.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.app_network_error_tip)
            return
        }
        launchUI {
            RequestApiLib.getInstance().getReserveDetail(bookId).collect {
                if (it is RequestResult.Success) {
                    // The caller's column and content positions are copied onto the detail before
                    // publishing, so the observer receives them together with the data.
                    it.data?.let { bean ->
                        bean.columnPos = columnPos
                        bean.contentPos = contentPos
                    }
                }
                reserveDetailState.value = it
            }
        }
    }

}
