/*
 * Ties WebView pages to the logged-in session. syncCookie writes the stored token as an
 * Authorization cookie for a domain derived from the page URL. appendSignature wraps request JSON
 * in headers signed over the bridge name, device identifiers and token. executeJs runs a built
 * script on the activity's UI thread, and both syncCookie and executeJs log exceptions instead of
 * throwing.
 */
package app.util3;

import app.js.JsScriptBuilder;
import prefs.AppPrefs;
import signing.SignUtils;
import signing.StringEncoder;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lib.download.consts.DownloadConstants;
import com.lib.log.XlogUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.obvenor.drama.config.Global;

public class WebBridgeUtils {

    public static void syncCookie(String url) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String domain = getCookieDomain(url);
            // An empty domain means no cookie is written.
            if (TextUtils.isEmpty(domain)) {
                return;
            }
            String cookie = "Authorization=" + AppPrefs.INSTANCE.getToken()
                    + ";domain=" + domain + ";path=/";
            // The log line masks the token value.
            XlogUtils.d("Authorization=***;domain=" + domain + ";path=/");
            cookieManager.setCookie(domain, cookie);
            // flush writes the cookie store to persistent storage so the cookie survives beyond
            // memory.
            cookieManager.flush();
        } catch (Exception exception) {
            XlogUtils.e(exception);
        }
    }

    public static String appendSignature(String bridgeName, String requestJson) {
        String signature = buildSignature(bridgeName);
        return Global.INSTANCE.buildHeadersJson(signature, requestJson);
    }

    public static void executeJs(Activity activity, WebView webView, String script, String... args) {
        // The script is built before the activity check, so with a null activity nothing runs.
        String sourceJs = JsScriptBuilder.build(script, args);
        if (activity == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(sourceJs)) {
                // WebView calls must happen on the UI thread, so calls from other threads are
                // posted with runOnUiThread, and the posted block repeats the same API split.
                if (Looper.myLooper() != activity.getMainLooper()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // API 24 and up evaluate the script and ignore its result; older
                            // versions pass it to loadUrl after the JSHookAop call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                webView.evaluateJavascript(sourceJs, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            } else {
                                JSHookAop.loadUrl(webView, sourceJs);
                                webView.loadUrl(sourceJs);
                            }
                        }
                    });
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    webView.evaluateJavascript(sourceJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    JSHookAop.loadUrl(webView, sourceJs);
                    webView.loadUrl(sourceJs);
                }
            }
        } catch (Exception exception) {
            XlogUtils.e(exception);
        }
    }

    public static String getCookieDomain(String url) {
        String domain = DownloadConstants.DEFAULT_DOMAIN;
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Host a.b.c splits into three parts and becomes .b.c, which covers sibling
                // subdomains, while b.c stays b.c. A host without a dot, a non-http URL or a parse
                // error keeps the DownloadConstants default.
                if (host != null && !TextUtils.isEmpty(host) && host.contains(".")) {
                    String[] hostS = host.split("\\.");
                    if (hostS.length >= 3) {
                        domain = host.substring(host.indexOf("."), host.length());
                    } else {
                        domain = host;
                    }
                }
            } catch (Exception exception) {
                XlogUtils.d(exception.getMessage());
            }
        }
        XlogUtils.d(domain);
        return domain;
    }

    public static String buildSignature(String bridgeName) {
        // The signed string is the bridge name followed by the encoded device id or its fallback,
        // then the device UUID, then the token; changing this order changes the signature.
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(bridgeName);
        signBuilder.append(StringEncoder.encode(DeviceInfo.INSTANCE.getDeviceIdOrFallback()));
        signBuilder.append(StringEncoder.encode(DeviceInfo.getDeviceUuid()));
        signBuilder.append(StringEncoder.encode(AppPrefs.INSTANCE.getToken()));
        return SignUtils.sign(signBuilder.toString());
    }
}
