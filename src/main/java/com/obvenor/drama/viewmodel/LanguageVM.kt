/*
 * Fetches boot data after a language change to reconcile the stored theme settings and relaunch
 * the app, and sends a newly chosen language to the server. Both methods run inside launchUI and
 * collect a flow from RequestApiLib. refreshTheme writes its results into AppSettings and restarts
 * through an activity alias. updateLanguage forwards every emitted Resource to languageLiveData
 * for observers, and on success it refreshes the home page style before that.
 */
package com.obvenor.drama.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import settings.AppSettings
import com.lib.data.InfoData
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource
import org.json.JSONObject

class LanguageVM : BaseViewModel() {
    private val languageLiveData = MutableLiveData<Resource<InfoData>>()

    fun getLanguageResult(): MutableLiveData<Resource<InfoData>> = languageLiveData

    /** 语言切换后拉取最新 theme 并重启应用 */
    fun refreshTheme(context: Context) {
        launchUI {
            // Start time of the request, used to report elapsed milliseconds on both the success
            // and the failure trace.
            val startRequestTime = System.currentTimeMillis()
            SensorLog.getInstance().reportInterfaceTrace("settings", "", "", "theme")
            RequestApiLib.getInstance().startBoot(1)
                .collect { result ->
                    when (result) {
                        is Resource.Loading -> {}
                        is Resource.Success -> {
                            com.lib.log.XlogUtils.info("Success")
                            SensorLog.getInstance().reportInterfaceTrace("success", "${System.currentTimeMillis() - startRequestTime}", "", "theme")
                            val model = result.data
                            // When the response has no data, no settings are written and no
                            // restart happens.
                            if (model != null) {
                                com.lib.log.XlogUtils.debug("ThemeXX", "refresh theme after language change: switch: ${model.appThemeColorSwitch}, new color: ${model.appThemeColor}")
                                AppSettings.setThemeColorSwitch(model.appThemeColorSwitch)
                                // Branch order matters. A switch value of 0 wins over everything.
                                // Next, a saved color other than -1 overrides the server values.
                                // Otherwise the server's localTheme is applied, with the override
                                // flag true only when appThemeColor is 2. Example: switch 1, saved
                                // -1 and appThemeColor 2 reach the else branch, which sets
                                // override true and color to localTheme.
                                when {
                                    model.appThemeColorSwitch == 0 -> {
                                        com.lib.log.XlogUtils.debug("ThemeXX", "101010强制为1  ")
                                        AppSettings.setThemeColor(1)
                                        AppSettings.setLocalTheme(1)
                                    }
                                    AppSettings.getSavedThemeColor() != -1 -> {
                                        AppSettings.setThemeOverride(true)
                                        AppSettings.setThemeColor(AppSettings.getSavedThemeColor())
                                        com.lib.log.XlogUtils.debug("ThemeXX", "10101212121   强制为 ${AppSettings.getCurrentThemeColor()}  ")
                                    }
                                    model.appThemeColor != 2 -> {
                                        AppSettings.setThemeOverride(false)
                                        // The applied color comes from localTheme, not from
                                        // appThemeColor, in this branch and in the else branch.
                                        AppSettings.setThemeColor(model.localTheme)
                                        AppSettings.setLocalTheme(model.localTheme)
                                        com.lib.log.XlogUtils.debug("ThemeXX", "1313131313   强制为 ${AppSettings.getCurrentThemeColor()}  ")
                                    }
                                    else -> {
                                        AppSettings.setThemeOverride(true)
                                        AppSettings.setThemeColor(model.localTheme)
                                        AppSettings.setLocalTheme(model.localTheme)
                                        com.lib.log.XlogUtils.debug("ThemeXX", "1141414134   强制为 ${AppSettings.getCurrentThemeColor()}  ")
                                    }
                                }
                                // Posted only after all theme settings are written, so subscribers
                                // read the updated values.
                                RxBus.getDefault().post(BusEvent(10112))
                                // 用 alias 重启应用
                                val launchIntent = Intent().setClassName(context, "${context.packageName}.mainActivityStandardAlias")
                                launchIntent.putExtra("from_language", true)
                                context.startActivity(launchIntent)
                                (context as? Activity)?.finish()
                            }
                        }
                        is Resource.Error -> {
                            // The failure trace carries the error code and message. A second event
                            // records "register" when the stored login token is empty and "login"
                            // otherwise.
                            SensorLog.getInstance().reportInterfaceTrace("failed", "${System.currentTimeMillis() - startRequestTime}", "${result.data.errCode} ${result.data.errMsg}", "theme")
                            SensorLog.getInstance().logEvent("login_start_failed", JSONObject().put("start_type",if (AppSettings.getLoginToken().isEmpty()) "register" else "login"))
                        }
                    }
                }
        }
    }

    fun updateLanguage(language: String) {
        launchUI {
            RequestApiLib.getInstance().updateLanguage(language)
                .collect {
                    if (it is Resource.Success) {
                        it.data?.run {
                            HomePageStyle.updateHomePageStyle(homePageStyle, true)
                        }
                    }
                    // Every emission is published, including Loading and Error, not just Success.
                    getLanguageResult().value = it
                }
        }
    }
}
