/*
 * Backs a user profile screen by loading basic user info into observable state, claiming a daily
 * reward and reporting the result by toast, and copying the session uid to the clipboard. Each
 * network call runs inside launchUI and collects a Flow of Resource values.
 */
package com.obvenor.drama.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import com.lib.data.BasicUserInfo
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import session.AppSession
import app.util3.ClipboardHelper
import resource.Resource
import app.dimen.ToastUtils
import java.util.Locale

class MineVM (private val billingClientLifecycle: BillingClientLifecycle) : BaseViewModel() {
    /**
     * Every Resource the fetch flow emits, including non-success states, is assigned here in
     * order.
     */
    val userInfo: MutableLiveData<Resource<BasicUserInfo>> = MutableLiveData()

    fun fetchUserInfo(){
        launchUI {
            RequestApiLib.getInstance().getBasicUserInfo().collect {
                userInfo.value = it
            }
        }
    }

    fun dailyReceive(context: Context?){
        launchUI {
            RequestApiLib.getInstance().dailyReceiveMine().collect {
                if (it is Resource.Success) {
                    val basicUserInfo = it.data
                    basicUserInfo?.let {
                        // Status 2 means already claimed and 1 a fresh claim; other values, null
                        // data and non-success Resources show nothing.
                        if (basicUserInfo.status == 2){
                            context?.let { context ->
                                ToastUtils.show(context.getString(R.string.claimed_reward))
                            }
                        } else if (basicUserInfo.status == 1){
                            // Refetching after a fresh claim updates the observed user info, even
                            // when context is null.
                            fetchUserInfo()
                            context?.let { context ->
                                val string = context.getString(R.string.claim_success_desc)
                                // Locale.ENGLISH keeps the award's formatting independent of the
                                // device locale.
                                val content = String.format(
                                    Locale.ENGLISH,
                                    string,
                                    basicUserInfo.award
                                )
                                ToastUtils.show(content)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the application context, so no screen Context is needed.
     */
    fun logEvent(){
        ClipboardHelper.copyToClipboard(
            AppContextHolder.getContext(),
            AppSession.getUid()
        )
    }


    private fun restore() {
        launchUI {
            billingClientLifecycle.restorePurchase(false)
        }
    }

}
