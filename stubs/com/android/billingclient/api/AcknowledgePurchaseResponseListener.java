// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (acknowledge result).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
