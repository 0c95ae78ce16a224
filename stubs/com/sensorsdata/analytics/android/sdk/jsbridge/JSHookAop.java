// Stand-in for SensorsData's JSHookAop (hook injected before WebView.loadUrl /
// loadDataWithBaseURL). Pass-through: the WebView call that follows it loads the page.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.webkit.WebView;

public class JSHookAop {
    public static void loadUrl(WebView webView, String url) {
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {
    }
}
