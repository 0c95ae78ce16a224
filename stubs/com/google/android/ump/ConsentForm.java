// Stand-in for Google UMP's ConsentForm: only its dismissed callback is named by the app.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
