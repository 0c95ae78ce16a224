/*
 * Runs a recharge screen. It loads the product list and user info from RequestApiLib, starts and
 * restores purchases through the injected billing client, and reports activities and failed
 * subscriptions. Results reach the UI through LiveData fields, and purchase events come through
 * the billing client's shared flow. failProductId is shared state: reportUserFailSub sets it,
 * getActivity sends it, and a Loading state in getActivity or a successful loadData clears it. For
 * the failed product to be sent, reportUserFailSub must run before getActivity.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.transition.koYL.WUNcnqLmpWhy

import settings.AppSettings as AccountManager

import billing.SkuLocalCurrency

import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivities
import com.lib.data.RechargeInfo
import com.lib.data.RechargePopUp
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.RechargeUtils

import resource.Resource

import app.util3.UserSessionManager

import kotlinx.coroutines.flow.SharedFlow

class RechargeVM(private val billingClientLifecycle: BillingClientLifecycle,private val skuLocalCurrency: SkuLocalCurrency) : BaseViewModel() {
    val rechargeInfoLiveData = MutableLiveData<Resource<RechargeInfo?>>()
    val payResultLiveData = MutableLiveData<Resource<Any>>()
    var rechargePopUp : RechargePopUp? = null
    var bookId = ""
    /**
     * Product id of the last failed subscription; empty means none is waiting to be sent.
     */
    var failProductId = ""
    var failTime = 0L
    var subSource = ""
    var playSource = ""
    var pageSource = ""

    var popVisible = false

    var activityLiveData = MutableLiveData<OperationActivities>()
    /**
     * Re-exposes the billing client's event stream so the screen can collect purchase results
     * without holding the client.
     */
    val billingEventFlow = billingClientLifecycle.sharedEventFlow

    fun getUserInfo() {
        launchUI {
            RequestApiLib.getInstance().getBasicUserInfo().collect {
                if (it is Resource.Success) {
                    it.data?.let { userInfo ->
                        if (AccountManager.isLogin()) {
                            // Session info is applied only while logged in, so a response that
                            // arrives after logout is dropped.
                            UserSessionManager.applyBasicUserInfo(userInfo)
                        }
                    }
                }
            }
        }
    }

    fun updateSources(
        page: String?,
        subSource: String?,
        playSource: String?,
    ) {
        // A null argument keeps the earlier value instead of clearing it; for example,
        // updateSources(null, "a", null) changes only subSource.
        page?.let { this.pageSource = it }
        subSource?.let { this.subSource = it }
        playSource?.let { this.playSource = it }
    }

    fun restore(isClickRestore: Boolean = false) {
        launchUI {
            billingClientLifecycle.restorePurchase(isClickRestore)
        }
    }

    fun getActivity(bookId : String, currencyPlaySource: String, requestType: Int, isSubFail: Boolean = false) {
        val list = mutableListOf<String>()
        // Exactly one position is requested: the subscription-failure pop-up when isSubFail is
        // true, otherwise the retention pop-up.
        if(isSubFail){
            list.add("SUB_FAIL_POP_UP")
        }else {
            list.add("RECHARGE_RETENTION_POP_UP")
        }
       launchUI {
             // failProductId is read here, when the request is built, so the id stored by
             // reportUserFailSub is sent before the Loading branch below clears it.
             RequestApiLib.getInstance()
                .operationActivity(
                    bookId,
                    position = list,
                    currencyPlaySource = currencyPlaySource,
                    requestType = requestType,
                    productId = failProductId,
                    rechargeRetentionFrom = 2
                ).collect{
                    when(it){
                        Resource.Loading -> {
                            // After this clear, a later call sends an empty product id unless
                            // reportUserFailSub runs again.
                            failProductId = ""
                        }

                        is Resource.Success -> {
                            // Error states are ignored, so activityLiveData keeps its last value.
                            activityLiveData.value = it.data
                        }
                        is Resource.Error -> {}
                    }
                }
        }
    }

    fun loadData(bookId: String, requestType: Int, needOnceVip: Int, requestScene: Int?) {
        this.bookId = bookId
        launchUI {
            RequestApiLib.getInstance().getRechargeList(requestType, needOnceVip, requestScene).collect {
                if (it is Resource.Success) {
                    // a successful result without data is not published
                    val info = it.data ?: return@collect
                    failProductId = ""
                    rechargePopUp = info.rechargePopUp
                    // Payment entries receive local-currency SKU details before they are
                    // published; the once-VIP pay list is enriched only when both onceVipInfo and
                    // its payList are present.
                    info.paymentList = skuLocalCurrency.attachSkuDetails(info.paymentList)
                    info.onceVipInfo?.payList = info.onceVipInfo?.payList?.let { payList ->
                        skuLocalCurrency.attachSkuDetails(payList)
                    }
                }
                // Loading and Error states are published too, so observers see progress and
                // failures. Success data was changed in place above, so observers get the enriched
                // lists.
                rechargeInfoLiveData.value = it
            }
        }
    }

    fun reportUserFailSub(failProductId: String, failTime: Long) {
        this.failProductId = failProductId
        this.failTime = failTime
        launchUI {
            // Sends the field that was just assigned, so the id is still there for a following
            // getActivity call; every state, including Loading, goes to payResultLiveData.
            RequestApiLib.getInstance().reportUserFailSub(this@RechargeVM.failProductId).collect {
                payResultLiveData.value = it
            }
        }
    }

    fun recharge(context: BaseActivity<*, *>, item: BillingParamsInfo) {
        // The page source is set before the order starts, so the result handlers read it even if
        // the order then fails.
        RechargeUtils.setPageSource(WUNcnqLmpWhy.omSlendBnJuBL)
        launchUI {
            // The return value is not read here; the screen observes billingEventFlow for the
            // outcome.
            billingClientLifecycle.orderEntry(context, item)
        }
    }

    fun reportActivity(id: String, type: Int, reasonType: Int? = null){
        launchUI {
            // Responses are collected and ignored, so a failed report shows nothing to the user.
            RequestApiLib.getInstance().operationReport(
                id,
                type,
                reasonIndex = reasonType
            ).collect {

            }
        }
    }
}
