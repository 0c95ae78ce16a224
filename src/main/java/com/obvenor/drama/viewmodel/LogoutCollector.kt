/*
 * Handles each result of the logout request. On success with data, it applies the returned home
 * page style. When a token came back, it also stores the user info and attribution. It then shows
 * a success toast, unless the shared ref names the paywall source.
 */
package com.obvenor.drama.viewmodel

import android.text.TextUtils
import com.lib.data.BasicUserInfo
import com.obvenor.drama.model.HomePageStyle
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import resource.Resource as NetResult
import app.util3.UserSessionManager
import app.dimen.ToastUtils

class LogoutCollector(private val ref: Ref.ObjectRef<String>) : FlowCollector<NetResult<BasicUserInfo>> {
    override suspend fun emit(value: NetResult<BasicUserInfo>) {
        if (value is NetResult.Success) {
            //处理登出逻辑
            val data = value.data ?: return
            HomePageStyle.updateHomePageStyle(data.homePageStyle, true)
            if (!TextUtils.isEmpty(data.token)) {
                UserSessionManager.updateUserInfo(data, false)
                UserSessionManager.saveAttribution(data.attributionPubParam)
            }

            // No toast when the logout was triggered from the paywall
            if (ref.element == "paywall_checkpoint") return
            ToastUtils.showToastRes(com.obvenor.drama.R.string.str_logout_success)
        }
    }
}
