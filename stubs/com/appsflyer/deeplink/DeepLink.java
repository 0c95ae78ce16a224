// Stand-in for AppsFlyer's DeepLink: a deep link's click data, read from its JSON
// (getMonetizationNetwork is the SDK's minified factory name the app calls).
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject clickEvent;

    private DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public static DeepLink getMonetizationNetwork(JSONObject json) {
        return new DeepLink(json);
    }

    public String getDeepLinkValue() {
        return clickEvent.has("deep_link_value") ? clickEvent.optString("deep_link_value") : null;
    }

    public Boolean isDeferred() {
        return clickEvent.has("is_deferred") ? clickEvent.optBoolean("is_deferred") : null;
    }

    @Override
    public String toString() {
        return clickEvent.toString();
    }
}
