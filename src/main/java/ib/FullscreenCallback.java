/*
 * Forwards full-screen ad callbacks from the SDK to a framework FullscreenAdListener and converts
 * show errors into an AdapterError tagged SHOW_ERROR.
 */
package ib;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ads.FullscreenAdListener;

import util.AdapterError;

public class FullscreenCallback extends FullScreenContentCallback {

    public final FullscreenAdListener callback;

    public FullscreenCallback(FullscreenAdListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        callback.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A dismissal raises two framework events, onAdDismissed first and then onAdClosed.
        callback.onAdDismissed();
        callback.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        callback.onAdShowFailed(AdUtils.toError(AdapterError.SHOW_ERROR, adError));
    }

    @Override
    public void onAdImpression() {
        callback.onAdShown();
    }
}
