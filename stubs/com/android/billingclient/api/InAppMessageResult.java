// Stand-in for Play Billing's InAppMessageResult (0 = no action needed, 1 = subscription status
// updated).
package com.android.billingclient.api;

public final class InAppMessageResult {
    private final int responseCode;

    InAppMessageResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
