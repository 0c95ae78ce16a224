/*
 * Sends a chapter unlock request and feeds each result into an UnlockCollector. The request
 * combines the caller's arguments with albumParam fields, AppInfo.checkFlag() and unlockSource().
 * The collector also receives the click flag, activity and chapterType, so the response can be
 * tagged and errors can close the screen.
 */
package com.obvenor.drama.viewmodel

import app.AppInfo
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.net.RequestApiLib

suspend fun AlbumVM.unlockRemote(
    autoPay: Boolean, chapterId: String, confirmPay: Boolean, index: Int, locationId: Int?, rid: String?,
    source: String, unLockType: Int, alreadyViewedAdNums: Int, coinsExchangeRate: Int?, coinsExchangeDays: Int?,
    isRelease: Boolean, isReview: Boolean, isClickUnlockBtn: Boolean, interactionChapter: Boolean,
    activity: MultiAlbumActivity, chapterType: Int
) {
    // Arguments are positional and must follow requestUnlock's parameter order. A null locationId
    // is sent as 0.
    RequestApiLib.getInstance().requestUnlock(
        autoPay,
        albumParam.bookId,
        chapterId,
        confirmPay,
        albumParam.currencyPlaySource,
        albumParam.currencyPlaySourceName,
        albumParam.hintName,
        albumParam.hintType,
        index,
        albumParam.lastChapterUtime,
        locationId ?: 0,
        albumParam.queryKeyword,
        rid,
        source,
        unLockType,
        AppInfo.checkFlag(),
        albumParam.bookCategory,
        alreadyViewedAdNums,
        coinsExchangeRate,
        coinsExchangeDays,
        albumParam.fromShare,
        isRelease,
        isReview,
        unlockSource(),
        isClickUnlockBtn,
        interactionChapter
    ).collect( UnlockCollector(
        this,
        isClickUnlockBtn,
        activity,
        chapterType
    ) )
}
