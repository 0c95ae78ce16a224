// Stand-in for AppsFlyer's DeepLinkListener (subscribeForDeepLink callback).
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
