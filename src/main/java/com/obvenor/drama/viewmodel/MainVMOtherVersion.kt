/*
 * MainVM turns the callback-based Play Install Referrer client into a suspend call that returns
 * the install referrer string or null. fetchInstallReferrer builds the client, registers cleanup
 * for cancellation and starts a connection. The connection listener hands setup results to
 * onInstallReferrerSetupFinished, which resumes the coroutine and closes the connection.
 * Client-creation errors, failed reads and non-OK response codes are logged or mapped to null
 * rather than thrown. The class also holds a Boolean LiveData and two empty suspend and private
 * hooks.
 */
package com.obvenor.drama.viewmodel

import android.os.DeadObjectException
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.gson.Gson
import com.lib.data.ConfigBean
import com.lib.data.LogBackConfVo
import com.lib.data.QualityConf
import com.lib.data.UserEverLoginInfo
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.compensate.CompensateAttrManager
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.ad.MotivateAdvertManager
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource
import config.DramaBoxConfig
import app.push.LocalPushFrequencyManager
import app.App
import login.LoginManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

class MainVM {
    /**
     * The getter runs on every access, so each use fetches RequestApiLib.getInstance() again
     * instead of caching it in a field.
     */
    private val getRequestApi: RequestApiLib
        get() = RequestApiLib.getInstance()

    val booleanLiveData: MutableLiveData<Boolean> = MutableLiveData()


    private suspend fun handleAdInitSuspend(mainActivity: MainActivity, data: ConfigBean) {
    }

    /**
     * Suspends until the referrer service answers and resolves to a non-empty referrer string, or
     * to null for any failure the code handles.
     */
    suspend fun fetchInstallReferrer(mainActivity: MainActivity):String? =
        suspendCancellableCoroutine { continuation ->
            val referrerClient = try {
                InstallReferrerClient.newBuilder(mainActivity).build()
            } catch (e: Exception) {
                XlogUtils.e("Failed to create referrer client: ${e.message}")
                // The lambda returns right after resuming, so no cancellation handler or listener
                // is attached to a client that was never built.
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            // 确保在协程取消时关闭连接
            continuation.invokeOnCancellation {
                try {
                    referrerClient.endConnection()
                } catch (e: Exception) {
                    XlogUtils.e("Failed to end connection on cancellation: ${e.message}")
                }
            }
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    onInstallReferrerSetupFinished(responseCode, referrerClient, continuation)
                }

                override fun onInstallReferrerServiceDisconnected() {
                    XlogUtils.w("Install Referrer service disconnected - invoke resume")
                    continuation.resume(null)
                    referrerClient.endConnection()
                }
            })
        }

    private fun onInstallReferrerSetupFinished(
        responseCode: Int,
        referrerClient: InstallReferrerClient,
        continuation: CancellableContinuation<String?>
    ) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                try {
                    // The client is read only when it reports ready; otherwise the result is null.
                    if (referrerClient.isReady) {
                        val installReferrer =
                            referrerClient.installReferrer.installReferrer
                        // TextUtils.isEmpty is true for both null and "", so callers only ever
                        // receive a non-empty referrer.
                        if (TextUtils.isEmpty(installReferrer)) {
                            continuation.resume(null)
                        } else {
                            continuation.resume(installReferrer)
                        }
                    } else {
                        continuation.resume(null)
                    }
                } catch (e: DeadObjectException) {
                    XlogUtils.e("Install Referrer service died: ${e.message}")
                    continuation.resume(null)
                } catch (e: Exception) {
                    XlogUtils.e("Failed to get install referrer: ${e.message}")
                    continuation.resume(null)
                } finally {
                    // Because this is in finally, the connection is closed on the OK path whether
                    // the read succeeded or threw. Its own errors are logged so they do not escape
                    // the listener callback.
                    try {
                        referrerClient.endConnection()
                    } catch (e: Exception) {
                        XlogUtils.e("Error closing referrer client: ${e.message}")
                    }
                }
            }

            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED,
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                // 这些错误码表示服务不可用，resume 并返回 null
                referrerClient.endConnection()
                continuation.resume(null)
            }

            else -> {
                // Any response code not matched above is handled like the unavailable cases: close
                // the connection and return null.
                referrerClient.endConnection()
                continuation.resume(null)
            }
        }
    }

    private fun uploadLogConfig(config: LogBackConfVo) {
    }


}
