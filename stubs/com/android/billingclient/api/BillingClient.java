// Stand-in for Play Billing's BillingClient (billing-ktx 7.x surface the app calls). It connects at
// once, lists a product for each id asked (price from a small table, in USD), and answers unpaid:
// the user owns nothing and every purchase flow ends as cancelled by the user. Only a test's own
// call to setOwnedPurchasesForTest / setNextFlowPurchaseForTest makes a purchase exist. Results
// are delivered on the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        static final String PRODUCT_DETAILS = "fff";
    }

    /**
     * This stub has only a few codes, and it keeps SERVICE_DISCONNECTED and FEATURE_NOT_SUPPORTED
     * package-private; Play Billing makes all of them public and also defines codes such as
     * ITEM_ALREADY_OWNED and NETWORK_ERROR.
     */
    public static final class BillingResponseCode {
        static final int SERVICE_DISCONNECTED = -1;
        static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** Prices (micros, USD) of the recharge products the API stand-in lists (stubs/apistub/api-data.json). */
    private static final Map<String, Long> PRICE_TABLE = Map.of("coins_100", 990_000L, "coins_500", 4_990_000L);
    /** Price tiers (micros, USD) for any other product id; one is picked by the id. */
    private static final long[] PRICE_MICROS = {990_000L, 1_990_000L, 4_990_000L, 9_990_000L, 19_990_000L, 49_990_000L, 99_990_000L};

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static Purchase nextFlowPurchase;

    /** Test only: the purchases the user owns (returned by the purchase queries). */
    public static synchronized void setOwnedPurchasesForTest(List<Purchase> purchases) {
        ownedPurchases.clear();
        if (purchases != null) ownedPurchases.addAll(purchases);
    }

    /** Test only: the next billing flow ends with this purchase instead of a user cancel. */
    public static synchronized void setNextFlowPurchaseForTest(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored; Play Billing uses it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing it turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Only a missing listener is checked; Play Billing's build() also throws when pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult ok() {
        return result(BillingResponseCode.OK, "");
    }

    private BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only subscriptions and product details are reported as supported; Play Billing answers for
     * its other feature types according to the device's Play Store.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return disconnected();
        if (FeatureType.SUBSCRIPTIONS.equals(feature) || FeatureType.PRODUCT_DETAILS.equals(feature)) return ok();
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    private static long priceMicros(String productId) {
        Long listed = productId == null ? null : PRICE_TABLE.get(productId);
        if (listed != null) return listed;
        return PRICE_MICROS[Math.floorMod(String.valueOf(productId).hashCode(), PRICE_MICROS.length)];
    }

    private static String formatPrice(long micros) {
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    private static ProductDetails productDetails(String productId, String productType) {
        long micros = priceMicros(productId);
        String price = formatPrice(micros);
        if (ProductType.SUBS.equals(productType)) {
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(price, micros, "USD", "P1M", 0, 1);
            ProductDetails.SubscriptionOfferDetails basePlan = new ProductDetails.SubscriptionOfferDetails(
                    null, "offer-token-" + productId, new ProductDetails.PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(productId, productType, productId, productId, "", null,
                    Collections.singletonList(basePlan));
        }
        return new ProductDetails(productId, productType, productId, productId, "",
                new ProductDetails.OneTimePurchaseOfferDetails(price, micros, "USD"), null);
    }

    private static SkuDetails skuDetails(String productId, String type) {
        long micros = priceMicros(productId);
        try {
            JSONObject json = new JSONObject()
                    .put("productId", productId)
                    .put("type", type)
                    .put("title", productId)
                    .put("description", "")
                    .put("price", formatPrice(micros))
                    .put("price_amount_micros", micros)
                    .put("price_currency_code", "USD");
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            list.add(productDetails(product.productId, product.productType));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(skuDetails(sku, params.skuType));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(ok(), list));
    }

    /** A subscription purchase's JSON carries "autoRenewing"; a one-time purchase's does not. */
    private static boolean isSubscription(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson()).has("autoRenewing");
        } catch (JSONException e) {
            return false;
        }
    }

    private static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (isSubscription(purchase) == ProductType.SUBS.equals(productType)) list.add(purchase);
        }
        return list;
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> list = owned(productType);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok(), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    /** Index of the owned purchase with this token, or -1. */
    private static synchronized int indexOfOwned(String purchaseToken) {
        for (int i = 0; i < ownedPurchases.size(); i++) {
            if (ownedPurchases.get(i).getPurchaseToken().equals(purchaseToken)) return i;
        }
        return -1;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult billingResult;
        if (!ready) {
            billingResult = disconnected();
        } else {
            synchronized (BillingClient.class) {
                int index = indexOfOwned(params.purchaseToken);
                if (index < 0) {
                    billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                } else {
                    Purchase purchase = ownedPurchases.get(index);
                    try {
                        JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                        ownedPurchases.set(index, new Purchase(json.toString(), purchase.getSignature()));
                    } catch (JSONException ignored) {
                    }
                    billingResult = ok();
                }
            }
        }
        BillingResult finalResult = billingResult;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(finalResult));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult billingResult;
        if (!ready) {
            billingResult = disconnected();
        } else {
            synchronized (BillingClient.class) {
                int index = indexOfOwned(params.purchaseToken);
                if (index < 0) {
                    billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                } else {
                    ownedPurchases.remove(index);
                    billingResult = ok();
                }
            }
        }
        BillingResult finalResult = billingResult;
        mainHandler.post(() -> listener.onConsumeResponse(finalResult, params.purchaseToken));
    }

    /**
     * Ignores the activity and the products named in params and shows no screen; Play Billing
     * opens its purchase screen for those products. It returns OK here even when the flow then
     * ends as cancelled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = nextFlowPurchase;
            nextFlowPurchase = null;
            if (purchase != null) ownedPurchases.add(purchase);
        }
        if (purchase == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        } else {
            List<Purchase> list = new ArrayList<>(Collections.singletonList(purchase));
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(ok(), list));
        }
        return ok();
    }

    /**
     * Shows no message and always answers with the same result; Play Billing checks the user's
     * account and may show a message.
     */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params,
            InAppMessageResponseListener listener) {
        if (!ready) return disconnected();
        mainHandler.post(() -> listener.onInAppMessageResponse(new InAppMessageResult(0)));
        return ok();
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onBillingConfigResponse(disconnected(), null));
            return;
        }
        // The country is taken from the device's default locale; Play Billing gives the country of
        // the user's Play account.
        BillingConfig config = new BillingConfig(Locale.getDefault().getCountry());
        mainHandler.post(() -> listener.onBillingConfigResponse(ok(), config));
    }
}
