// Stand-in for Play Billing's SkuDetailsResponseListener (legacy SkuDetails query result).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
