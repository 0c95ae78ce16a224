package com.obvenor.drama.viewmodel

import com.lib.data.PurchaseScene
import com.obvenor.drama.net.RequestApiLib

/**
 * Builds the request for getRechargeRecords based on PurchaseScene.
 *
 *   DOWNLOAD -> payTag 5, QUALITY_1080P/TRIAL_1080P -> payTag 6,
 *   SHARE_DRAMA -> 7, anything else -> default 1.
 *
 * Hands off to [RechargeListCollector] which filters payments and writes
 * the result to rateResultLiveData.
 */
internal suspend fun AlbumVM.loadRechargeList(purchaseSceneType: String?, chapterType: Int?) {
    // A null or unknown scene falls to 1. For example, TRIAL_1080P maps to 6, the same as
    // QUALITY_1080P.
    val payTag: Int = when {
        purchaseSceneType == PurchaseScene.DOWNLOAD.purchaseSceneType -> 5
        purchaseSceneType == PurchaseScene.QUALITY_1080P.purchaseSceneType ||
            purchaseSceneType == PurchaseScene.TRIAL_1080P.purchaseSceneType -> 6
        purchaseSceneType == PurchaseScene.SHARE_DRAMA.purchaseSceneType -> 7
        else -> 1
    }

    // The collector keeps the raw scene and chapter type to stamp onto the result.
    RequestApiLib.instance.getRechargeList(payTag)
        .collect(RechargeListCollector(this, purchaseSceneType, chapterType))
}
