package com.obvenor.drama.net

import com.lib.data.BasicUserInfo
import com.lib.data.RewardRecords
import com.lib.data.SubInfo
import com.lib.data.SubInfoList
import com.lib.data.SwitchBean
import com.lib.data.UserEverLoginInfo
import com.lib.data.Welfare
import com.lib.data.membership.CouponPushData
import com.lib.data.retain.UninstallRetainData
import com.lib.http.model.BaseEntity
import com.obvenor.drama.model.RtbAdvertising

/**
 * Each method calls getApiService() at call time and returns its response entity unchanged, so
 * callers handle errors and payloads themselves.
 */
object RequestApiLib {

    /**
     * The payload is nullable, so a response may carry no coupon.
     */
    suspend fun matchVisitCheckpointCoupon(): BaseEntity<CouponPushData?> {
        return getApiService().matchCheckpointCoupon()
    }

    suspend fun getUninstallRetain(params: HashMap<String, Any>): BaseEntity<UninstallRetainData> {
        return getApiService().getUninstallRetain(params)
    }


    /**
     * Backed by the getSignPage endpoint; the map is passed through unchanged.
     */
    suspend fun getWelfarePage(hashMap: HashMap<String, Any>): BaseEntity<Welfare> {
        return getApiService().getSignPage(hashMap)
    }

    suspend fun getSwitch(): BaseEntity<SwitchBean> {
        return getApiService().getConfSwitch()
    }

    suspend fun getUserEverLoginInfo(): BaseEntity<UserEverLoginInfo> {
        return getApiService().getUserEverLoginInfo()
    }

    suspend fun getSubInfo(): BaseEntity<SubInfo> {
        return getApiService().getSubInfo()
    }

    /**
     * Uses getSubInfoV2, not the endpoint behind getSubInfo.
     */
    suspend fun getSubInfoList(): BaseEntity<SubInfoList> {
        return getApiService().getSubInfoV2()
    }

    suspend fun getRtbAdvertising(params: HashMap<String, Any>): BaseEntity<RtbAdvertising?> {
        return getApiService().getRtbAdvertising(params)
    }

    /**
     * Routed to manageWebSub; its Boolean payload may be null.
     */
    suspend fun manageSubscribe(hashMap: HashMap<String, Any>): BaseEntity<Boolean?> {
        return getApiService().manageWebSub(hashMap)
    }

    /**
     * Both login and logout may return null user info.
     */
    suspend fun login(params: HashMap<String, Any>): BaseEntity<BasicUserInfo?> {
        return getApiService().login(params)
    }

    suspend fun logout(params: HashMap<String, Any>): BaseEntity<BasicUserInfo?> {
        return getApiService().logout(params)
    }

    suspend fun getRewardRecords(hashMap: HashMap<String, Any>): BaseEntity<RewardRecords> {
        return getApiService().getRewardRecords(hashMap)
    }

}
