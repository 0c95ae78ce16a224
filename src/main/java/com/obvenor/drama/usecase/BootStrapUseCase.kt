/*
 * Runs the startup bootstrap request and exposes its outcome as a flow that emits one Success or
 * Error result and then closes. It times the request and reports start, success or failure traces.
 * On success it applies the returned model to the analytics timeout, user session, persona and
 * theme preferences, then posts bus events so other components can react. Loading results are
 * ignored.
 */
package com.obvenor.drama.usecase

import com.lib.data.BootStrpModel
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.service.BootService
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.AnalyticsConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.json.JSONObject
import prefs.AppPrefs
import resource.Resource as ApiResult
import app.util3.UserSessionManager

class BootStrapUseCase {
    fun execute(): Flow<ApiResult<BootStrpModel>> {
        // Each terminal branch calls close(), so the flow ends after the first Success or Error
        // from the upstream request.
        return callbackFlow {
            // Both the success and failure traces report elapsed milliseconds measured from this
            // timestamp.
            val start = System.currentTimeMillis()
            XlogUtils.log("startBootInit")
            SensorLog.getInstance().reportInterfaceTrace("start", "", "", "worker")
            RequestApiLib.getInstance().startBoot().collect { result ->
                when (result) {
                    is ApiResult.Loading -> {
                    }

                    is ApiResult.Success -> {
                        XlogUtils.log("Success")
                        val time = System.currentTimeMillis() - start
                        SensorLog.getInstance()
                            .reportInterfaceTrace("success", time.toString(), "", "worker")
                        val model = result.data
                        if (model != null) {
                            if (model.timeout > 0) {
                                // Converts milliseconds to whole seconds by integer division, so
                                // 2500 becomes 2 and any value from 1 to 999 becomes 0.
                                AnalyticsConfig.timeoutSeconds = (model.timeout / 1000).toInt()
                            }
                            // The session, attribution and push steps run only when the response
                            // carries a user.
                            if (model.user != null) {
                                UserSessionManager.handleBootstrap(model)
                                UserSessionManager.saveAttribution(model.attributionPubParam)
                                BootService.bindPushId()
                                BootService.subDailyReceive()
                            }
                            model.persona?.let {
                                AppPrefs.savePersona(it)
                                RxBus.getDefault().post(BusEvent(10091))
                            }
                            // Event 10006 is posted on every success, carrying the popup when one
                            // is present. The error branch posts it without a payload, so
                            // listeners receive 10006 on either outcome.
                            if (model.clipboardPopup != null) {
                                RxBus.getDefault()
                                    .post(BusEvent(10006, model.clipboardPopup))
                            } else {
                                RxBus.getDefault().post(BusEvent(10006))
                            }

                            HomePageStyle.updateHomePageStyle(model.homePageStyle)

                            //主题
                            XlogUtils.logDebug("NewThemeXX", "set new theme in worker: " +
                                    "switch: ${model.appThemeColorSwitch}, new color: ${model.appThemeColor}")
                            AppPrefs.setAppThemeColorSwitch(model.appThemeColorSwitch)
                            // A switch of 0 forces theme 1. Otherwise a color other than 2 uses
                            // the server's localTheme, and color 2 prefers the stored savedTheme
                            // unless it is -1. For example, switch 1, color 2 and savedTheme 3
                            // give theme 3.
                            if (model.appThemeColorSwitch == 0) {
                                AppPrefs.setLocalTheme(1)
                            } else {
                                if (model.appThemeColor != 2) {
                                    AppPrefs.setLocalTheme(model.localTheme)
                                } else {
                                    if (AppPrefs.savedTheme != -1) {
                                        AppPrefs.setLocalTheme(AppPrefs.savedTheme)
                                    } else {
                                        AppPrefs.setLocalTheme(model.localTheme)
                                    }
                                }
                            }
                            // Posted only after the theme preferences are written, so listeners
                            // see the updated values.
                            RxBus.getDefault().post(BusEvent(10112))
                        }

                        // Sent even when data is null, so collectors still receive the Success.
                        trySend(result)
                        close()
                    }

                    is ApiResult.Error -> {
                        val time = System.currentTimeMillis() - start
                        SensorLog.getInstance()
                            .reportInterfaceTrace(
                                "failed",
                                time.toString(),
                                result.error.errCode.toString() + " " + result.error.errMsg,
                                "worker"
                            )
                        SensorLog.getInstance().reportJsonEvent(
                            "login_start_failed",
                            JSONObject().apply {
                                // Reports "register" when no user id is stored and "login"
                                // otherwise.
                                put(
                                    "start_type",
                                    if (AppPrefs.userId.isEmpty()) "register" else "login"
                                )
                            }
                        )
                        RxBus.getDefault().post(BusEvent(10006))
                        trySend(result)
                        close()
                    }
                }
            }
        }
    }
}
