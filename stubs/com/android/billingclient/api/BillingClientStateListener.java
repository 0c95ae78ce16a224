// Stand-in for Play Billing's BillingClientStateListener (connection state callbacks).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
