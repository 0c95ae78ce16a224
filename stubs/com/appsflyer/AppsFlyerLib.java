// Stand-in for the AppsFlyer SDK entry point (com.appsflyer.AppsFlyerLib). Accepts the calls and
// sends nothing: no conversion data or deep link ever arrives, and start() with a listener reports
// that the launch could not be sent. The UID is made on the device, as the SDK does, and kept in
// the app's preferences; the settings the app gives are kept.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private AppsFlyerConsent consentData;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    public void enableTCFDataCollection(boolean enable) {
    }

    public void addPushNotificationDeepLinkPath(String... path) {
    }

    public void enableFacebookDeferredApplinks(boolean enable) {
    }

    public void setCustomerUserId(String id) {
        this.customerUserId = id;
    }

    public void setConsentData(AppsFlyerConsent consent) {
        this.consentData = consent;
    }

    public void start(Context context) {
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey != null) this.devKey = devKey;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onError(AppsFlyerRequestListener.NETWORK_FAILURE, "stand-in: nothing is sent"));
        }
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
            prefs.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    public void updateServerUninstallToken(Context context, String token) {
    }
}
