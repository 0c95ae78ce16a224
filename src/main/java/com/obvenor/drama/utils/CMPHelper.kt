/*
 * Shows the consent form and privacy-options form through FeatureConfig's consent manager.
 * showConsent attaches a ConsentFormListener: when the form closes, it logs any error, updates
 * AppsFlyer's GDPR consent and, if the activity is still alive, launches requestPage in the
 * activity's view model to send the GDPR flag to the server.
 */
package com.obvenor.drama.utils

import consent.FeatureConfig
import android.app.Activity
import app.analytics2.AppsFlyerHelper
import com.google.android.ump.FormError
import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.ad.rtb.RtbHelper
import resource.Resource as ApiResult
import kotlinx.coroutines.flow.FlowCollector

object CMPHelper {

    /**
     * The activity must be a BaseActivity, because the dismissal handler casts it to reach its
     * view model.
     */
    private class ConsentFormListener(private val activity: Activity) : FeatureConfig.ConsentFormCallback {
        override fun onConsentFormDismissed(formError: FormError?) {
            if (formError != null) {
                log("Consent Error: ${String.format("%s: %s", formError.errorCode, formError.message)}")
            }
            log("onConsentFormDismissed gdpr=${RtbHelper.getInstance().gdprFlag()}")
            AppsFlyerHelper.updateGdprConsent()
            // If the activity is finishing or destroyed, the server update is skipped, but
            // AppsFlyer has already been updated.
            if (!activity.isDestroyed && !activity.isFinishing) {
                (activity as BaseActivity<*, *>).mViewModel.launch {
                    // A gdprFlag of 1 sends 1; any other value, such as 0, sends 0.
                    requestPage(if (RtbHelper.getInstance().gdprFlag() == 1) 1 else 0)
                }
            }
        }
    }
    fun loadConsentForm(activity: Activity?) {
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            // No callback is passed, so unlike showConsent, closing this form never reports
            // consent to AppsFlyer or the server.
            FeatureConfig.consentManager.requestConsent(activity, null, false)
        }
    }

    /** No consent is saved yet, so the welfare page asks for it. */
    fun needShowConsent(): Boolean = !FeatureConfig.consentManager.hasSavedConsent()

    fun showConsent(activity: Activity) {
        FeatureConfig.consentManager.requestConsent(activity, ConsentFormListener(activity), true)
    }

    fun showPrivacyOptions(activity: Activity) {
        // Errors are only logged; nothing is reported back to the caller.
        FeatureConfig.consentManager.showPrivacyOptionsForm(activity) { formError ->
            if (formError != null) {
                log("showPrivacyOptionsForm=${formError.message}")
            }
        }
    }

    private suspend fun requestPage(gdpr: Int) {
        // Suspends until the flow completes.
        RequestApiLib.instance.updateGdprConsent(gdpr).collect(object : FlowCollector<ApiResult<out Any>> {
            override suspend fun emit(value: ApiResult<out Any>) {
                // The response is ignored.
            }
        })
    }

    /**
     * A null message is logged as "null".
     */
    fun log(msg: String?) {
        XlogUtils.d("AdHelper", msg.toString())
    }
}
