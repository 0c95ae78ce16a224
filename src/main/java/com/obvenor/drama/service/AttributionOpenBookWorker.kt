/*
 * Runs an attribution request in the background after the app is opened from a link or clipboard
 * text, and acts on the server's answer. enqueue marks the launch as attribution and passes the
 * pull type, link and cold or warm start to WorkManager. doWork reads them back, decrypts the link
 * payload for the "LP_AT" type into k, bid, channel, media, cid and ext, and sends them to
 * tfAttribution. A successful response goes to handleAttributionData, which saves the attribution
 * fields to AppPrefs and Global, then posts a book to open or a screen jump on LiveEventBus.
 * Failures are reported through SensorLog rather than thrown.
 */
package com.obvenor.drama.service

import app.analytics.AccountService
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.data.Attribution
import com.lib.data.JumpType
import com.lib.data.PullUpBook
import com.lib.log.XlogUtils
import com.obvenor.drama.config.Global
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.FBEventUtils
import com.obvenor.framework.rxbus.RxBus
import crypto.AesHexEncryptor as EncryptUtils
import locator.ServiceLocator
import resource.Resource
import org.json.JSONObject
import prefs.AppPrefs
import app.dramabox.AppState
import cdn.LaunchSource
import startup.StartUpInfo
import crypto.AesHexEncryptor as ClipDecoder
import app.util3.ClipboardHelper
import app.util3.DeviceInfo
import app.util3.SpannableTextUtils.getQueryParamValue

class AttributionOpenBookWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    companion object {
        /**
         * startUpType is stored as 0 for a cold start and 1 otherwise, and doWork reads it back
         * with 0 as the default.
         */
        fun enqueue(context: Context?, pullType: String?, originLink: String?, isColdStart: Boolean) {
            // With a null context nothing is enqueued and launchType is left unchanged.
            context?.let {
                // launchType is set at enqueue time, before the worker runs, so it changes even if
                // the work later fails.
                LaunchSource.launchType = "attribution"
                val data = Data.Builder()
                    .putString("pullType", pullType)
                    .putString("originLink", originLink)
                    .putInt("startUpType", if (isColdStart) 0 else 1)
                    .build()
                WorkManager.getInstance(context)
                    .enqueue(
                        OneTimeWorkRequest
                            .Builder(AttributionOpenBookWorker::class.java)
                            .setInputData(data)
                            .build()
                    )
            }
        }
    }

    override suspend fun doWork(): Result {
        // Only a Success carrying non-null data turns this into success. A Success with null data,
        // a flow that emits only Loading, or a flow that emits nothing all return failure.
        var retResult: Result = Result.failure()

        try {
            // Missing keys become empty strings, and a missing startUpType reads as 0, the same as
            // a cold start.
            val pullType = inputData.getString("pullType").orEmpty()
            val originLink = inputData.getString("originLink").orEmpty()
            val startUpType = inputData.getInt("startUpType", 0)

            // These six fields stay empty unless the LP_AT branch decrypts and parses a payload,
            // and they are sent to tfAttribution either way.
            var k = ""
            var bid = ""
            var channel = ""
            var media = ""
            var cid = ""
            var ext = ""

            if ("LP_AT" == pullType && originLink.isNotEmpty()) {
                // substringAfter returns the whole link when the marker is absent, so
                // "abc[dramaBox]XYZ" gives "XYZ" and plain "XYZ" also gives "XYZ".
                val clipStr = originLink.substringAfter("[dramaBox]")
                XlogUtils.info("clipStr=" + clipStr)
                var decryptStr = ""
                try {
                    decryptStr = if (originLink.contains("lpat=") && originLink.contains("https")) {
                        // The encrypted payload follows "lpat=" in the link
                        val index = originLink.indexOf("lpat=")
                        var urlStr = originLink.substring(index + 5)
                        ClipDecoder.decrypt(urlStr.removeSuffix(" UA8322"))
                    } else {
                        ClipDecoder.decrypt(clipStr)
                    }
                    XlogUtils.info("剪切板解密后数据 $decryptStr")
                } catch (e: Exception) {
                    // After a decryption failure decryptStr is still empty, so JSONObject("")
                    // below throws as well and a second failure report follows.
                    SensorLog.getInstance().reportPullBook("LP_AT", "", originLink, "拉书失败-解密失败:" + e.message, "", "拉书失败", "", "")
                    XlogUtils.error(e)
                }

                try {
                    // optString returns "" for absent keys, so a partial payload fills only the
                    // fields it contains.
                    val jsonObject = JSONObject(decryptStr)
                    k = jsonObject.optString("k")
                    bid = jsonObject.optString("bid")
                    channel = jsonObject.optString("channel")
                    media = jsonObject.optString("media")
                    cid = jsonObject.optString("cid")
                    ext = jsonObject.optString("ext")
                } catch (e: Exception) {
                    SensorLog.getInstance().reportPullBook("LP_AT", "", originLink, "拉书失败-json解析失败:" + e.message, "", "拉书失败", "", "")
                    XlogUtils.error(e)
                }
            }

            // The whole original link is encrypted and sent for every pull type. collect suspends
            // until the flow completes, so the last Success or Failure it emits decides retResult.
            RequestApiLib.instance.tfAttribution(
                pullType, EncryptUtils.encrypt(originLink), startUpType,
                k, bid, channel, media, cid, ext, StartUpInfo.startUpKey, DeviceInfo.getLaunchTime()
            ).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        result.data?.let { data ->
                            handleAttributionData(data, pullType, originLink)
                            retResult = Result.success()
                        }
                    }
                    is Resource.Failure -> {
                        // isServerError picks between the network-error reason and the
                        // service-error reason, and the server message is appended.
                        var reason = if (!result.error.isServerError) "拉书失败-网络异常" else "拉书失败-服务异常"
                        SensorLog.getInstance().reportPullBook(pullType, "", originLink, "$reason, msg = ${result.error.errMsg}", "", "拉书失败", "", "")
                        retResult = Result.failure()
                    }
                    Resource.Loading -> {

                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown above, including one from handleAttributionData during collect,
            // ends the work as failure with no report.
            retResult = Result.failure()
        }
        return retResult
    }

    /**
     * Returns without a request for a null or empty id. Only a Success posts the id, as a sticky
     * RxBus event under the "sticky_fresh_attribution_book" tag, so subscribers that register
     * later still receive it. Other results are ignored.
     */
    private suspend fun requestOpenBook(bookId: String?, isAttribution: Boolean) {
        if (bookId.isNullOrEmpty()) {
            return
        }
        RequestApiLib.instance.addShelf(bookId, isAttribution).collect { result ->
            when (result) {
                is Resource.Success -> {
                    bookId.let {
                        RxBus.getDefault().postSticky(it, "sticky_fresh_attribution_book")
                    }
                }
                else -> {

                }
            }
        }
    }

    private suspend fun handleAttributionData(data: Attribution, pullType: String, originLink: String) {
        // When the server omits attributeType, the pull type fills it, so the reports and the
        // saved attribute type below still carry a value.
        if (data.attributeType.isNullOrEmpty()) {
            data.attributeType = pullType
        }

        // Only status 0 saves attribution data or navigates. Any other status only reports the
        // server message, though the clipboard and pending-event steps at the end still run.
        if (data.status == 0) {
            val pullUpBook = PullUpBook()
            // A null h5Uid is saved as an empty string, while pullUpBook keeps the raw nullable
            // value.
            AppPrefs.setH5Uid(data.h5Uid.orEmpty())
            pullUpBook.h5Uid = data.h5Uid
            var localMedia: String? = null
            var mchid: String? = null
            // chid through originChid are skipped when null or empty, and the two times are saved
            // only when positive. The fields from campaignId on are checked only for null, so an
            // empty string overwrites the stored value.
            data.attributionPubParam?.let {
                if (!it.chid.isNullOrEmpty()) {
                    AppPrefs.setChid(it.chid.orEmpty())
                    Global.setCid(it.chid)
                }
                if (it.chidTime > 0) {
                    AppPrefs.setChidTime(it.chidTime)
                }
                if (!it.mchid.isNullOrEmpty()) {
                    AppPrefs.setMchid(it.mchid.orEmpty())
                }
                if (it.mchidTime > 0) {
                    AppPrefs.setMchidTime(it.mchidTime)
                }
                if (!it.mbid.isNullOrEmpty()) {
                    AppPrefs.setMbid(it.mbid.orEmpty())
                }
                if (!it.chbid.isNullOrEmpty()) {
                    AppPrefs.setChbid(it.chbid.orEmpty())
                }
                if (!it.media.isNullOrEmpty()) {
                    AppPrefs.setMedia(it.media.orEmpty())
                }
                if (!it.originChid.isNullOrEmpty()) {
                    AppPrefs.setOriginChid(it.originChid.orEmpty())
                }
                if (it.campaignId != null) {
                    AppPrefs.setCampaignId(it.campaignId.orEmpty())
                    // The attribute type is saved only when campaignId is present.
                    AppPrefs.setAttributeType(data.attributeType.orEmpty())
                }
                if (it.campaignName != null) {
                    AppPrefs.setCampaignName(it.campaignName.orEmpty())
                }
                if (it.tfAdId != null) {
                    AppPrefs.setTfAdId(it.tfAdId.orEmpty())
                }
                if (it.tfAdName != null) {
                    AppPrefs.setTfAdName(it.tfAdName.orEmpty())
                }
                if (it.adId != null) {
                    AppPrefs.setAdId(it.adId.orEmpty())
                }
                if (it.mAdId != null) {
                    AppPrefs.setMAdId(it.mAdId.orEmpty())
                }
                if (it.adgroupId != null) {
                    AppPrefs.setAdgroupId(it.adgroupId.orEmpty())
                }
                if (it.mAdgroupId != null) {
                    AppPrefs.setMAdgroupId(it.mAdgroupId.orEmpty())
                }
                if (it.tfGroupId != null) {
                    AppPrefs.setTfGroupId(it.tfGroupId.orEmpty())
                }
                if (it.tfGroupName != null) {
                    AppPrefs.setTfGroupName(it.tfGroupName.orEmpty())
                }
                if (it.campaignNameNew != null) {
                    AppPrefs.setCampaignNameNew(it.campaignNameNew.orEmpty())
                }
                if (it.mediaSource != null) {
                    AppPrefs.setMediaSource(it.mediaSource.orEmpty())
                }
                if (it.mMediaSource != null) {
                    AppPrefs.setMMediaSource(it.mMediaSource.orEmpty())
                }
                if (it.mCampaignName != null) {
                    AppPrefs.setMCampaignName(it.mCampaignName.orEmpty())
                }
                if (it.mCampaignId != null) {
                    AppPrefs.setMCampaignId(it.mCampaignId.orEmpty())
                }
                // setMerchantIds receives mchid and mbid as they are, even when they are null or
                // empty.
                Global.setMerchantIds(it.mchid, it.mbid)
                localMedia = it.media
                mchid = it.mchid
                // refreshAttribution is called after every preference write above it, and is
                // skipped when no AccountService is registered.
                ServiceLocator.get(AccountService::class.java)?.refreshAttribution()
            }
            // This report is sent for every status-0 response, before the action is examined.
            SensorLog.getInstance().reportPullBook(data.attributeType, data.chapterId, originLink, "", data.chapterId, "获取到归因信息", "", data.bookId)
            val jumpType = JumpType()
            // The timestamp is set for every action, but jumpType is posted only in the points,
            // recharge, activity, discover and reward branches. A null or unknown action posts
            // nothing.
            jumpType.timeStamp = System.currentTimeMillis()
            when (data.pullAction?.action) {
                "openBook" -> {
                    if (data.openBook) {
                        // The default language is written only on first launch, while the book
                        // language is overwritten every time, with an empty string when it is
                        // null.
                        if (AppState.isFirstLaunch()) {
                            AppPrefs.setDefaultLanguage(data.defaultLanguage.orEmpty())
                        }
                        AppPrefs.setBookLanguage(data.bookLanguage.orEmpty())
                        ServiceLocator.get(AccountService::class.java)?.refreshLanguage()
                        pullUpBook.bookId = data.bookId
                        pullUpBook.chapterId = data.chapterId
                        pullUpBook.pullType = data.attributeType
                        pullUpBook.mchid = mchid
                        pullUpBook.originLink = originLink
                        pullUpBook.media = localMedia
                        pullUpBook.attributeTime = data.attributeTime
                        pullUpBook.blackPages = data.blackPages
                        pullUpBook.claimBenefitVideoParams = data.claimBenefitStatus?.toString()
                        // The pull-up book carries the attribution context alongside the book and
                        // chapter, and is posted under "attribution_open_book".
                        LiveEventBus.get<PullUpBook>("attribution_open_book").post(pullUpBook)
                    } else {
                        // When openBook is false, the book is only added to the shelf. The report
                        // follows once that request's flow completes, whatever its result.
                        requestOpenBook(data.bookId, true)
                        SensorLog.getInstance().reportPullBook(data.attributeType, data.chapterId, originLink, "不拉书-其他", data.chapterId, "拉书失败", "", data.bookId)
                    }
                }

                "points" -> {
                    jumpType.activity = "points"
                    LiveEventBus.get<JumpType>("attribution_jump_activity").post(jumpType)
                }

                "recharge" -> {
                    jumpType.activity = "recharge"
                    // The jump parameter is the value of the recharge key taken from
                    // pullAction.param.
                    jumpType.param = getQueryParamValue("recharge", data.pullAction?.param)
                    LiveEventBus.get<JumpType>("attribution_jump_activity").post(jumpType)
                }

                "activity" -> {
                    jumpType.activity = "activity"
                    // For activity jumps, the parameter is the url value taken from
                    // pullAction.param.
                    jumpType.param = getQueryParamValue("url", data.pullAction?.param)
                    LiveEventBus.get<JumpType>("attribution_jump_activity").post(jumpType)
                }

                "discover" -> {
                    jumpType.activity = "discover"
                    // scene and param are set only when claimBenefitStatus is non-null. Otherwise
                    // the discover jump goes out with just the activity and timestamp.
                    data.claimBenefitStatus?.let {
                        jumpType.scene = "claimBenefitMemVip"
                        jumpType.param = it.toString()
                    }
                    LiveEventBus.get<JumpType>("attribution_jump_activity").post(jumpType)
                }

                "reward" -> {
                    jumpType.activity = "reward"
                    LiveEventBus.get<JumpType>("attribution_jump_activity").post(jumpType)
                }
            }
        } else {
            SensorLog.getInstance().reportPullBook(data.attributeType, data.chapterId, originLink, "拉书失败-其他:" + data.message, data.chapterId, "拉书失败", "", data.bookId)
        }

        // clearLp is honoured for any status, after the status-0 branch or the failure report.
        if (data.clearLp) {
            ClipboardHelper.clearClipboard(applicationContext)
        }

        // Pending events are sent last on every path through this method that does not throw.
        FBEventUtils.sendPendingEvents()
    }

}
