package com.obvenor.drama.viewmodel

import android.text.TextUtils
import app.QualityUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.google.gson.Gson
import com.lib.data.ConfigBean
import com.lib.data.QualityConf
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.compensate.CompensateAttrManager
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.ad.MotivateAdvertManager
import resource.Resource
import config.DramaBoxConfig
import app.push.LocalPushFrequencyManager
import login.LoginManager
import kotlinx.coroutines.flow.FlowCollector

suspend fun MainVM.getConfig(mainActivity: MainActivity) {
    // Each emission is handled by ConfigCollector, which writes into DramaBoxConfig, the
    // activity and this VM's booleanLiveData.
    RequestApiLib.getInstance().getConfig().collect(
        ConfigCollector(
            mainActivity,
            this
        )
    )
}

private class ConfigCollector(
    private val activity: MainActivity,
    private val vm: MainVM,
) : FlowCollector<Resource<ConfigBean?>> {
    override suspend fun emit(value: Resource<ConfigBean?>) {
        when (value) {
            is Resource.Success -> {
                // A Success with null data returns here and leaves every stored setting
                // untouched.
                val data = value.data ?: return
                val count = data.attConf
                // 存配置数据
                CompensateAttrManager.onLaunch(
                    count?.duration ?: 600,
                    count?.interval ?: 5
                )

                data.cvFlag?.let {
                    DramaBoxConfig.setCvEnabled("1" == it)
                }
                DramaBoxConfig.setReadUploadSecond(data.readUploadSecond)
                DramaBoxConfig.setAutoUnlock(data.autoUnlock)
                // autoUnlock 1 also forces mode 1. Other values leave the stored mode
                // unchanged.
                if (data.autoUnlock == 1) {
                    DramaBoxConfig.setAutoUnlockMode(1)
                }
                DramaBoxConfig.setStartPage(data.startPage)
                data.bubbleConf?.let {
                    DramaBoxConfig.setBubbleSecond(it.second)
                    DramaBoxConfig.setBubbleText(it.text)
                }
                DramaBoxConfig.setNotPullBookTime(data.notPullBookTime)
                data.pushAuthOptimize?.let {
                    DramaBoxConfig.setPushAuthOptimize(it)
                }
                DramaBoxConfig.setNewPushAuthUiSwitch(data.newPushAuthUiSwitch ?: 0)
                // 画质配置
                data.playerConf?.let {
                    DramaBoxConfig.setDownQualityTime(it.downQualityTime)
                    DramaBoxConfig.setSwitchLineAppearTime(it.switchLineAppearTime)
                    DramaBoxConfig.setLagPercent(it.lagPercent)
                    DramaBoxConfig.setUpQualityTime(it.upQualityTime)
                    DramaBoxConfig.setLoadingAppearTime(it.loadingAppearTime)
                    DramaBoxConfig.setLoadingCopyAppearTime(it.loadingCopyAppearTime)
                    // Inserts a QualityConf(0, 0) entry at index 0 of the received list, so
                    // every server-provided entry shifts one place and lookups by position
                    // must allow for it.
                    it.qualityList.add(
                        0,
                        QualityConf(0, 0)
                    )
                }
                DramaBoxConfig.setShowSearch(data.showSearch)
                // When search is shown, auto quality is switched off if it was on. Otherwise
                // the stored setting is kept.
                if (data.showSearch == 1 && DramaBoxConfig.isAutoQualityEnabled()) {
                    DramaBoxConfig.setAutoQuality(false)
                }

                DramaBoxConfig.setOpenBackButton(data.openBackButton)
                activity.forUSignEnter = data.forUSignEnter
                // A zero or negative interval is ignored and the previously stored interval
                // stays.
                if (data.theaterFlushInterval > 0) {
                    DramaBoxConfig.setTheaterFlushInterval(data.theaterFlushInterval)
                }
                DramaBoxConfig.setAppRefreshTime(data.appRefreshTime)
                DramaBoxConfig.setAdAutoRetry(data.adAutoRetry)
                DramaBoxConfig.setAdPreloadingInterval(data.adPreloadingInterval)
                DramaBoxConfig.setAddShelfNum(data.addShelfNum)
                DramaBoxConfig.setAdvertPlatFormType(data.advertPlatFormType ?: 1)
                // Null and any value other than 1 are stored as false.
                DramaBoxConfig.setNewChannelStyle(data.newChannelStyle != null && data.newChannelStyle == 1)
                data.androidRetainShowNotify?.let {
                    DramaBoxConfig.setAndroidRetainShowNotify(it)
                }

                // LiveData.setValue must be called on the main thread, so this collector has
                // to run there. A null or non-1 value posts false.
                vm.getBooleanLiveData().value =
                    data.androidRetainShowNotify != null && data.androidRetainShowNotify == 1

                MotivateAdvertManager.setMotivateAdvert(data.motivateAdvertVo)

                LocalPushFrequencyManager.setPlayExitPush(data.localPushVo)
                LocalPushFrequencyManager.refreshPushes(data.exitAppLocalPushs)
                XlogUtils.d("ExitPushXX", "local push: ${data.exitAppLocalPushs}")
                data.logBackConfVo?.let {
                    vm.uploadLog(it)
                }

                // 登录机会字段
                data.loginChanceVo?.let {
                    DramaBoxConfig.setLoginShowTimes(it.loginShowTimes!!)
                    DramaBoxConfig.setLoginInterval(it.loginInterval!!)
                    DramaBoxConfig.setLoginShieldTimes(it.loginShieldTimes!!)
                }


                // A non-empty list is stored as JSON and handed to LoginManager. A null or
                // empty list only clears the stored JSON and leaves LoginManager's list as it
                // was.
                data.loginWayVos.let {
                    if (it != null && it.isNotEmpty()) {
                        try {
                            val json = Gson().toJson(data.loginWayVos)
                            DramaBoxConfig.setLoginWayJson(json)
                        } catch (e: Exception) {
                            XlogUtils.e("cast to json Exception")
                        }
                        LoginManager.getInstance().setLoginWayList(data.loginWayVos)
                    } else {
                        DramaBoxConfig.setLoginWayJson("")
                    }
                }


                if (data.offlineDownloadInfo != null) {
                    data.offlineDownloadInfo?.downloadLimitNum?.let {
                        DramaBoxConfig.setDownloadLimit(it)
                    }
                    data.offlineDownloadInfo?.downloadType?.let {
                        DramaBoxConfig.setDownloadType(it)
                    }
                }
                DramaBoxConfig.setUserCenterUiType(data.userCenterUiType ?: 0)
                DramaBoxConfig.setDetailSwitch(data.detailSwitch ?: 0)
                DramaBoxConfig.setMyListPageNoticeSwitch(data.myListPageNoticeSwitch ?: 0)
                DramaBoxConfig.setTry1080pSwitch(data.try1080pSwitch ?: 0)
                DramaBoxConfig.setTry1080pTimes(data.try1080pTimes ?: 0)

                try {
                    // Gson serialises a null list as the text "null". On failure, "" is stored
                    // so that earlier impressions don't stay in place.
                    val json = Gson().toJson(data.adimpressionList)
                    DramaBoxConfig.setAdImpressionJson(json)
                } catch (e: Exception) {
                    XlogUtils.e("cast to json Exception")
                    DramaBoxConfig.setAdImpressionJson("")
                }

                data.maxRatingPopup?.let {
                    DramaBoxConfig.setMaxRatingPopup(it)
                }
                DramaBoxConfig.setRatingSwitch(data.ratingSwitch ?: 0)
                DramaBoxConfig.setUpDataConf(data.upDataConf ?: "")
                val lastClickTopics = DramaBoxConfig.getClickSceneTopics()
                // For example, clickScene ["a", "b"] joins to "a,b". The stored topics are
                // rewritten only when the joined string differs from the stored one. A missing
                // tagPageConf yields null, which never equals the stored string, so the topics
                // are stored as "".
                val currentClickTopics = data.tagPageConf?.clickScene?.joinToString(",")
                if (lastClickTopics != currentClickTopics) {
                    DramaBoxConfig.setClickSceneTopics("")
                    DramaBoxConfig.setClickSceneTopics(
                        data.tagPageConf?.clickScene?.joinToString(",") ?: ""
                    )
                }
                DramaBoxConfig.setPlaybackSpeedSwitch(data.playbackSpeedSwitch ?: 0)
                QualityUtils.instance.setDefaultQuality(
                    data.wifiResolution,
                    data.cellularResolution,
                    data.weakNetworkResolution
                )
                DramaBoxConfig.setChapterEndIntoNextBookSwitch(
                    data.chapterEndIntoNextBookSwitch ?: 0
                )
                DramaBoxConfig.setSenseRightsAfterPay(data.senseRightsAfterPay ?: 0)
                DramaBoxConfig.setRemainIntervalDramaNum(data.remainIntervalDramaNum ?: 0)
                DramaBoxConfig.setMyListPageRankSwitch(data.myListPageRankSwitch ?: 0)
                // A missing limit is stored as -1, not 0 like the neighbouring settings.
                DramaBoxConfig.setMyListPageNoticeLimit(data.myListPageNoticeLimit ?: -1)
                DramaBoxConfig.setMyListPageNoticeInterval(data.myListPageNoticeInterval ?: 0)
                DramaBoxConfig.setShowClaimPointsGuide(data.showClaimPointsGuide ?: false)
                // 通知订阅方配置已更新
                RxBus.getDefault().post(BusEvent(10110))

                // Ad init runs last, after every setting is stored and the bus event is
                // posted.
                vm.handleAdInit(activity, data)
            }

            is Resource.Error -> {
                // Compensation still starts with the default duration and interval when the
                // config request fails. Loading emissions change nothing.
                CompensateAttrManager.onLaunch(600, 5)
            }

            is Resource.Loading -> {}
        }
    }
}
