/*
 * Runs the startup bootstrap request as a WorkManager coroutine job and applies the response to
 * local state. doWork collects the flow from RequestApiLib.startBoot() and reports traces at the
 * start and on success or failure, with elapsed milliseconds. A successful payload updates the
 * network timeout, the user session, the persona, the home page style and the theme in SpData,
 * then posts bus events. Both outcomes post a sticky ClipboardPopup. The Result returned reflects
 * the last Success or Failure that the flow emitted.
 */
package com.obvenor.drama.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lib.data.BootStrpModel
import com.lib.data.ClipboardPopup
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import kotlinx.coroutines.flow.FlowCollector
import config.AnalyticsConfig as NetConfig
import org.json.JSONObject
import resource.Resource
import app.util3.UserSessionManager
import storage.SpData

class StartBootWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Starts as failure, so a flow that completes after emitting only Loading, or nothing at
        // all, fails the job.
        var result = Result.failure()

        // The success and failure traces report the current time minus this value as the request
        // duration in milliseconds.
        val time = System.currentTimeMillis()

        XlogUtils.log("startBootInit")
        SensorLog.getInstance().reportInterfaceTrace(
            "start",
            ""
            , "", "worker"
        )
        val flow = RequestApiLib.getInstance().startBoot()
        // collect suspends until the flow completes, so result is returned only after every
        // emission has been handled; a later outcome overwrites an earlier one.
        flow.collect(object : FlowCollector<Resource<BootStrpModel>> {
            override suspend fun emit(it: Resource<BootStrpModel>) {
                when (it) {
                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        XlogUtils.log("Success")
                        SensorLog.getInstance().reportInterfaceTrace(
                            "success",
                            (System.currentTimeMillis() - time).toString(),
                            "",
                            "worker",
                        )

                        it.data?.apply {
                            // The timeout is converted from milliseconds to whole seconds by
                            // integer division, so 15500 becomes 15; a zero or negative value
                            // leaves the current setting unchanged.
                            if (timeout > 0) {
                                NetConfig.timeoutSeconds =
                                    (timeout / 1000).toInt()
                            }

                            // The session is stored before push binding and the daily subscription
                            // run, and all three are skipped when the payload has no user.
                            if (user != null) {
                                // 登录接口的成功处理
                                UserSessionManager.handleBootstrap(this)
                                UserSessionManager.saveAttribution(attributionPubParam)
                                BootService.bindPushId()
                                BootService.subDailyReceive()
                            }

                            // The persona is saved before the bus event is posted, so listeners
                            // that read SpData see the new value.
                            if (persona != null) {
                                SpData.setPersona(
                                    persona
                                )
                                RxBus.getDefault().post(BusEvent(10091))
                            }

                            // 刷新样式
                            HomePageStyle.updateHomePageStyle(homePageStyle)

                            //boot数据更新全局主题
                            XlogUtils.logWithTag(
                                "ThemeXX",
                                "set new theme in worker: switch: ${appThemeColorSwitch}, new color: ${appThemeColor}"
                            )
                            // The branch below picks the stored theme color. Switch 0 stores 1.
                            // Otherwise, an appThemeColor other than 2 stores localTheme. A value
                            // of 2 stores the saved user theme, or localTheme when that is -1.
                            SpData.setThemeColorSwitch(appThemeColorSwitch)
                            when (appThemeColorSwitch) {
                                //默认要跟随系统，不触发变更
                                0 -> {
                                    SpData.setThemeColor(1)
                                }

                                else -> {
                                    //不能为系统主题
                                    if (appThemeColor != 2) {
                                        SpData.setThemeColor(
                                            localTheme
                                        )
                                    } else {
                                        //使用用户本地主题
                                        if (SpData.getUserTheme() == -1) {
                                            SpData.setThemeColor(
                                                localTheme
                                            )
                                        } else {
                                            SpData.setThemeColor(
                                                SpData.getUserTheme()
                                            )
                                        }
                                    }
                                }
                            }

                            //更新主题
                            RxBus.getDefault().post(BusEvent(10112))
                        }

                        // Falls back to an empty ClipboardPopup when data or its clipboardPopup is
                        // null, so sticky subscribers still get a value from this run.
                        RxBus.getDefault().postSticky(it.data?.clipboardPopup ?: ClipboardPopup())

                        result = Result.success()
                    }

                    is Resource.Failure -> {
                        SensorLog.getInstance().reportInterfaceTrace(
                            "failed",
                            (System.currentTimeMillis() - time).toString(),
                            "${it.error.errCode} ${it.error.errMsg}",
                            "worker",
                        )
                        // start_type is login when a user id is already stored, and register when
                        // it is empty.
                        SensorLog.getInstance().logEvent(
                            "login_start_failed",
                            JSONObject().apply {
                                put(
                                    "start_type",
                                    if (SpData.getUserId().isNotEmpty()) "login" else "register"
                                )
                            }
                        )
                        // The failure path also posts a sticky empty popup, matching the success
                        // path's fallback.
                        RxBus.getDefault().postSticky(ClipboardPopup())
                        result = Result.failure()
                    }
                }
            }

        })
        return result
    }
}
