/*
 * Forwards Ad Manager full-screen content events to a FullscreenAdCallback under the bidding
 * layer's callback names; the interstitial and rewarded adapters attach a new instance on each
 * show.
 */
package ads3;

import ads.bidding.FullscreenAdCallback;

import errors.AdapterError;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenCallback extends FullScreenContentCallback {

    @NonNull
    public final FullscreenAdCallback listener;

    public FullScreenCallback(@NonNull FullscreenAdCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A dismissal is reported as two calls, dismissed first and then closed.
        listener.onAdDismissed();
        listener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
        // Show failures carry the SDK code and message under SHOW_FAILED.
        listener.onAdShowFailed(new AdapterError(AdapterError.SHOW_FAILED, error.getCode(), error.getMessage()));
    }

    @Override
    public void onAdImpression() {
        listener.onAdShown();
    }
}
