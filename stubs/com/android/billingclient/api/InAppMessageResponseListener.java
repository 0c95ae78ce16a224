// Stand-in for Play Billing's InAppMessageResponseListener (in-app messaging result).
package com.android.billingclient.api;

public interface InAppMessageResponseListener {
    void onInAppMessageResponse(InAppMessageResult inAppMessageResult);
}
