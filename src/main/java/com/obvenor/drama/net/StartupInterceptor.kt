/*
 * Holds outgoing requests until bootstrap data has been loaded. The first request that finds
 * startup unfinished takes a shared lock. If the request has no device-id header, it collects the
 * advertising ID. It then calls the bootstrap endpoint synchronously through a separate client and
 * stores the timeout, theme, session, attribution and persona settings before the request
 * proceeds. Threads that waited on the lock check again and skip the work if another thread has
 * already finished it.
 */
package com.obvenor.drama.net

import android.text.TextUtils
import api.ApiService
import api.LockHolder
import app.analytics.AccountService
import config.AnalyticsConfig
import settings.AppSettings
import app.util3.DeviceInfo
import app.util3.SpannableTextUtils
import app.util3.UserSessionManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lib.data.BootStrpModel
import com.lib.data.ClipboardPopup
import com.lib.http.repository.BaseRepository
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.service.BootService
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import api.ApiConfig as HeaderManager
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import app.network.ApiClient
import theme.ThemeFlags
import okhttp3.Interceptor
import okhttp3.Response
import resource.Resource as RequestResult
import locator.ServiceLocator
import appcontext.AppContextHolder

class StartupInterceptor : Interceptor {
    companion object {
        private const val TAG = "StartupInterceptor"

        /**
         * True while either the stored persona is empty or the home page style flag is unset, so
         * both must be filled before startup counts as done.
         */
        fun needsStartup(): Boolean {
            return AppSettings.getPersona().isEmpty() || !HomePageStyle.homePageStyleInitialized.get()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        XlogUtils.log(TAG, "StartupInterceptor 1 " +chain.request().url)

        // Bootstrap requests also enter the lock, so they wait behind an in-flight startup. The
        // second needsStartup check inside the lock makes later waiters skip the work once startup
        // is complete.
        if (needsStartup() || chain.request().url.encodedPath.contains("ap001/bootstrap")) {
            synchronized(LockHolder.lock) {
                XlogUtils.log(TAG, "StartupInterceptor 2")
                if (needsStartup()) {
                    XlogUtils.log(TAG, "StartupInterceptor 3 ${Thread.currentThread().id}   ${Thread.currentThread().name}")
                    try {

                        // An empty or missing device-id header triggers advertising ID collection
                        // before the bootstrap call.
                        val connectorAliasId = chain.request().headers["device-id"]
                        XlogUtils.log(TAG, "StartupInterceptor adid： $connectorAliasId")

                        // 确保 advertising ID 采集完成后再同步请求

                        if (TextUtils.isEmpty(connectorAliasId)) {
                            val begin = System.currentTimeMillis()
                            // This is a blocking call. Any exception from it goes to the catch
                            // below, which lets the original request proceed and leaves startup
                            // pending.
                            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.instance.application())
                            val adid = adInfo.id
                            val adTrackingEnabled = adInfo.isLimitAdTrackingEnabled
                            AppSettings.setAdTracking(adTrackingEnabled)

                            if (!SpannableTextUtils.isBlankOrNull(adid)) {
                                AppSettings.setAdvertisingId(adid!!)
                                // The header is registered for later requests only;
                                // chain.request() is not rebuilt, so this request proceeds without
                                // it.
                                HeaderManager.addHeader("device-id", DeviceInfo.deviceIdOrFallback)
                            }
                            val klass = ServiceLocator.get(AccountService::class.java)
                            klass?.registerGaid()
                            XlogUtils.log(TAG, "StartupInterceptor adid cost time:  ${System.currentTimeMillis() - begin}")
                        }


                        // runBlocking holds the calling thread until the flow completes. data
                        // keeps the last Success payload and stays null if only Loading or Error
                        // results arrive.
                        val startupData = runBlocking {
                            var data : BootStrpModel? = null

                            val attributedData = HashMap<String, Any>()
                            attributedData["distinctId"] = SensorsDataAPI.sharedInstance().anonymousId
                            // A separate client is built for the bootstrap call instead of using
                            // AppApiClient.apiService.
                            val apiService = object : ApiClient() {
                                val service: ApiService = createService(ApiService::class.java)
                            }.service
                            val repository = BaseRepository()
                            val flow: Flow<RequestResult<BootStrpModel>> = repository.request {
                                XlogUtils.log(TAG,"fetchStartupData 2")
                                apiService.getBootstrap(attributedData)
                            }

                            flow.collect { result ->
                                when (result) {
                                    is RequestResult.Success -> {
                                        // Each Success or Error result posts a sticky
                                        // ClipboardPopup, an empty one when none came back, so
                                        // sticky subscribers always get a value.
                                        var clipboardPopup = result.data?.clipboardPopup
                                        if (clipboardPopup == null){
                                            clipboardPopup = ClipboardPopup()
                                        }
                                        RxBus.getDefault().postSticky(clipboardPopup)
                                        XlogUtils.log(TAG,"请求成功: ${result.data}")
                                        data = result.data
                                    }
                                    is RequestResult.Loading -> {
                                    }
                                    is RequestResult.Error -> {
                                        RxBus.getDefault().postSticky(ClipboardPopup())
                                        XlogUtils.log(TAG,"请求失败: ${result.error.errMsg}")
                                    }
                                }
                            }
                            data
                        }
                        if (startupData != null) {
                            if (startupData.timeout > 0){
                                // Integer division truncates to whole seconds, so 4500 becomes 4.
                                // A value of 0 or below leaves the config untouched.
                                AnalyticsConfig.timeoutSeconds = (startupData.timeout/1000).toInt()
                            }

                            HomePageStyle.updateHomePageStyle(startupData.homePageStyle, true)
                            // Theme settings are written only if no theme has been applied yet.
                            if (!ThemeFlags.themeApplied.get()) {
                                val switch = startupData.appThemeColorSwitch
                                val appThemeColor = startupData.appThemeColor
                                XlogUtils.print("ThemeXX", "set theme intercept worker: switch: ${switch}, color: ${appThemeColor}" )
                                AppSettings.setThemeColorSwitch(switch)
                                // Switch 0 forces mode 1. Otherwise color 2 keeps a stored mode
                                // other than -1 and falls back to localTheme; any other color
                                // takes localTheme. For example, switch 1, color 2 and stored mode
                                // 0 keeps 0.
                                if (switch == 0) {
                                    XlogUtils.print("ModeXXX", "111 重置为1")
                                    AppSettings.setThemeMode(1)
                                } else if (appThemeColor == 2){
                                    XlogUtils.print("ModeXXX", "8888  重置为${startupData.localTheme}")
                                    var themeMode = startupData.localTheme
                                    if (AppSettings.getThemeMode() != -1) {
                                        themeMode = AppSettings.getThemeMode()
                                    }
                                    AppSettings.setThemeMode(themeMode)
                                } else {
                                    XlogUtils.print("ModeXXX", "222 重置为${startupData.localTheme}")
                                    AppSettings.setThemeMode(startupData.localTheme)
                                }
                                RxBus.getDefault().post(BusEvent(10112))
                            }

                            // Session data, attribution, push binding and the daily subscription
                            // run only when the response includes a user.
                            if (startupData.user != null) {
                                XlogUtils.log(TAG,"StartupInterceptor 4")
                                // 处理数据
                                UserSessionManager.handleBootstrap(startupData)
                                // 缓存广告参数
                                UserSessionManager.saveAttribution(startupData.attributionPubParam)

                                BootService.bindPushId()
                                BootService.subDailyReceive()
                            }

                            // Persona is stored only when present. Without it, needsStartup stays
                            // true and the next request repeats the whole bootstrap.
                            startupData.persona?.let {
                                AppSettings.setPersona(it)
                                RxBus.getDefault().post(BusEvent(10091))
                            }
                        } else {
                            // A null result becomes an IOException, which the catch below handles.
                            throw IOException("Failed to get startup data")
                        }
                        return chain.proceed(chain.request())
                    }catch (e:Exception){
                        // Every failure is logged and the original request still proceeds
                        // unchanged. Startup remains pending for the next request that passes the
                        // check.
                        XlogUtils.log(TAG, "StartupInterceptor 9 ${Thread.currentThread().id}")
                        XlogUtils.e(TAG,e)
                        return chain.proceed(chain.request())
                    }
                }
            }
        }
        // Reached when no startup was needed, or when another thread finished it while this one
        // waited for the lock.
        XlogUtils.log(TAG, "StartupInterceptor 5")
        return chain.proceed(chain.request())
    }
}
