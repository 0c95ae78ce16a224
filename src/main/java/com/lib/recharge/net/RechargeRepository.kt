/*
 * Builds request bodies for recharge server calls and wraps each call in the inherited request
 * helper, which yields a Flow of Resource. The companion lazily creates one shared repository and
 * one shared ApiService, each behind a volatile field and a synchronized block. Every request
 * method fetches the service through apiServiceOrInit. startOrder merges billing parameters with
 * app-wide values from AppParams into one flat map, with local pricing nested under localHitModel.
 */
package com.lib.recharge.net

import android.text.TextUtils
import api.ApiService
import api.ApiServiceProvider
import app.AppParams
import com.lib.data.BillingParamsInfo
import com.lib.http.repository.BaseRepository
import com.lib.recharge.bean.NotifyInfo
import com.lib.recharge.bean.OrderInfo
import kotlinx.coroutines.flow.Flow
import resource.Resource

/**
 * The private constructor means instances come only from repositoryOrInit.
 */
class RechargeRepository private constructor() : BaseRepository() {

    companion object {
        /**
         * Volatile lets the unlocked fast-path read see an instance stored inside the lock by
         * another thread.
         */
        @Volatile
        private var instance: RechargeRepository? = null

        @Volatile
        private var apiService: ApiService? = null

        // Lazily creates the shared API service (double-checked locking)
        fun apiServiceOrInit(): ApiService {
            Companion.apiService?.let { return it }
            synchronized(this) {
                // A thread that waited on the lock re-checks here and finds the service the first
                // thread stored, so only one ApiService is created.
                if (Companion.apiService == null) {
                    Companion.apiService = ApiServiceProvider.create()
                }
                return Companion.apiService!!
            }
        }

        fun repositoryOrInit(): RechargeRepository {
            Companion.instance?.let { return it }
            synchronized(this) {
                // Same re-check as for the service, so concurrent first callers share one
                // repository.
                if (Companion.instance == null) {
                    Companion.instance = RechargeRepository()
                }
                return Companion.instance!!
            }
        }
    }

    fun reportUserSub(subInfos: String?): Flow<Resource<Any>> {
        // subInfos is stored even when null, so the map then holds the key with a null value.
        val hashMap = hashMapOf<String, Any?>().apply { put("subInfos", subInfos)
        }
        return request { apiServiceOrInit().reportUserSub(hashMap) }
    }

    fun startNotifySever(
        item: java.util.HashMap<String, Any?>?
    ): Flow<Resource<NotifyInfo>> = request {  apiServiceOrInit().startNotifyServer(item) }

    fun startOrder(
        params: BillingParamsInfo
    ): Flow<Resource<OrderInfo>> {
        val hashMap = hashMapOf<String, Any?>().apply {
            val additionalInfo = hashMapOf<String, Any?>()
            put("moneyId", params.id)
            put("source", params.source)
            put("activityId", params.activityId)
            // activityType is always sent as "2", whatever params holds.
            put("activityType", "2")
            put("consumeRefId", params.customId)
            put("hintType", params.hinType)
            put("hintName", params.hintName)
            put("fromScene", params.fromScene)
            put("isSelectAmount", params.defaultGear)
            put("localPrice", params.dealWithSkuPrice())
            put("offerType", params.offerType)
            put("localOriginalPrice", params.dealWithSkuOriginPrice())
            // TextUtils.isEmpty is true for both null and "", so subId is sent only when it has
            // text.
            if (!TextUtils.isEmpty(params.subId)) put("subId", params.subId)
            //多档位
            if(params.gearType == 4){
                put("orderType", "NOT_AUTO_SUBSCRIBE")
            }else{
                if (params.isBillingSub()) {
                    put("orderType", "SUBSCRIBE")
                }
            }
            //多档位结束
            put("h5uid", AppParams.getH5Uid())
            put("campaignId", AppParams.getCampaignId())
            put("tf_group_id", AppParams.getTfGroupId())
            put("tf_ad_id", AppParams.getTfAdId())
            additionalInfo["localRealPrice"] = params.getLocalPriceNoSymbol()
            additionalInfo["localPrimalPrice"] = params.getLocalOriginalPriceNoSymbol()
            additionalInfo["localCurrency"] = params.skuPriceCurrencyCode
            // localPrice repeats the value of localRealPrice, since both come from
            // getLocalPriceNoSymbol.
            additionalInfo["localPrice"] = params.getLocalPriceNoSymbol()
            additionalInfo["localSign"] = params.getLocalCurrencySymbol()
            additionalInfo["localGroupId"] = AppParams.getLocalGroupId()
            additionalInfo["localLayerId"] = AppParams.getLocalLayerId()
            additionalInfo["countryCode"] = AppParams.getCountryCode()
            put("localHitModel", additionalInfo)
            put("firstPlaySource", params.firstPlaySource) //记录会员首播
            put("firstPlaySourceName", params.firstPlaySourceName) //记录会员首播
            //记录会员当前播放
            put("currencyPlaySource", params.currencyPlaySource)
            put("currencyPlaySourceName", params.currencyPlaySourceName)
            //订阅需求start
            put("subInfos", AppParams.getSubInfos())
            //订阅需求end
            //点券逻辑start
            put("coinsDeductionNum", params.coinsDeductionNum)
            put("coinsExchangeDays",  params.coinsExchangeDays)
            put("coinsExchangeVipConfId",  params.coinsExchangeVipConfId)
            if (!params.queryKeyword.isNullOrEmpty()) put("queryKeyword", params.queryKeyword)
            //点券逻辑end
            if (!TextUtils.isEmpty(params.pushTaskId)) put("pushTaskId", params.pushTaskId)
            // Null or non-positive values are left out. For example, 0 is omitted and 3 is sent.
            params.membershipCenterFrom?.let {
                if (it > 0) put("membershipCenterFrom", it)
            }
            put("algorithmRecomDot", params.algorithmRecomDot)
        }
        // The map is fully built before request runs, and the lambda only performs the service
        // call.
        return request { apiServiceOrInit().startOrder(hashMap) }
    }

}
