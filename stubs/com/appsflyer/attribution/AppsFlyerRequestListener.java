// Stand-in for AppsFlyer's AppsFlyerRequestListener (result of start()).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    int NETWORK_FAILURE = 40;

    void onSuccess();

    void onError(int code, String message);
}
