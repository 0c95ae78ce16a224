// Stand-in for Play Billing's BillingConfigResponseListener (billing config result).
package com.android.billingclient.api;

public interface BillingConfigResponseListener {
    void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig);
}
