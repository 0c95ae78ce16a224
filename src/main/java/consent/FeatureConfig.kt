// The app's wrapper of Google UMP consent (UserMessagingPlatform, ConsentInformation, ConsentForm),
// as consent.FeatureConfig; written from its callers (CMPHelper, SettingActivity, RtbTestActivity).
package consent

import android.app.Activity
import appcontext.AppContextHolder
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * One shared object, reached through getInstance or consentManager, that asks the UMP library for
 * consent state and shows its forms.
 */
class FeatureConfig private constructor() {
    interface ConsentFormCallback {
        fun onConsentFormDismissed(formError: FormError?)
    }

    /**
     * Looks the consent information up again on each call, using AppContextHolder's context rather
     * than an activity.
     */
    private fun consentInformation(): ConsentInformation =
        UserMessagingPlatform.getConsentInformation(AppContextHolder.getContext())

    fun hasSavedConsent(): Boolean =
        consentInformation().consentStatus == ConsentInformation.ConsentStatus.OBTAINED

    fun isPrivacyOptionsEnabled(): Boolean =
        consentInformation().privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Both outcomes reach one listener: success calls it with null and failure with the FormError,
     * so null means the update worked.
     */
    fun requestConsentInfoUpdate(activity: Activity, listener: (FormError?) -> Unit) {
        consentInformation().requestConsentInfoUpdate(
            activity, ConsentRequestParameters.Builder().build(), { listener(null) }, { listener(it) })
    }

    /** Updates the consent info, then shows the form if one is required and [showIfRequired]. */
    fun requestConsent(activity: Activity, callback: ConsentFormCallback?, showIfRequired: Boolean) {
        // The form is loaded only after a successful update, and only when showIfRequired is true.
        // Otherwise the callback gets the update's error, which is null when the update worked.
        requestConsentInfoUpdate(activity) { error ->
            if (error == null && showIfRequired) {
                // The library decides whether a form is needed; its dismissal error, or null, goes
                // to the callback.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { callback?.onConsentFormDismissed(it) }
            } else {
                callback?.onConsentFormDismissed(error)
            }
        }
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: (FormError?) -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { listener(it) }
    }

    companion object {
        private val instance = FeatureConfig()

        @JvmStatic
        fun getInstance(): FeatureConfig = instance

        /**
         * Returns the same object as getInstance.
         */
        val consentManager: FeatureConfig
            get() = instance
    }
}
