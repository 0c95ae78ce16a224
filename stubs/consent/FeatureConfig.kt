// Stand-in for the app's wrapper of Google UMP consent (ConsentInformation + ConsentForm), as
// consent.FeatureConfig. There is no consent service here: consent info is up to date with no form
// required, nothing is saved, no form is shown and privacy options are not required. Callbacks come
// on the main thread, as UMP delivers them.
package consent

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.ump.FormError

class FeatureConfig private constructor() {
    interface ConsentFormCallback {
        fun onConsentFormDismissed(formError: FormError?)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun hasSavedConsent(): Boolean = false

    fun isPrivacyOptionsEnabled(): Boolean = false

    fun requestConsentInfoUpdate(activity: Activity, listener: (FormError?) -> Unit) {
        mainHandler.post { listener(null) }
    }

    fun requestConsent(activity: Activity, callback: ConsentFormCallback?, showIfRequired: Boolean) {
        mainHandler.post { callback?.onConsentFormDismissed(null) }
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: (FormError?) -> Unit) {
        mainHandler.post { listener(FormError(INVALID_OPERATION, "Privacy options form is not required.")) }
    }

    companion object {
        /** FormError.ErrorCode.INVALID_OPERATION in UMP. */
        private const val INVALID_OPERATION = 3

        private val instance = FeatureConfig()

        @JvmStatic
        fun getInstance(): FeatureConfig = instance

        val consentManager: FeatureConfig
            get() = instance
    }
}
