/*
 * Loads and shows a Google Ad Manager interstitial for the bidding layer. ygh starts an
 * asynchronous load, and InterstitialLoadCallback either stores the returned ad, calls yiu and
 * reports success, or wraps the SDK error. show attaches a new FullScreenCallback and presents the
 * stored ad, or reports a show failure when no ad is held. lo detaches the content callback and
 * drops the ad, so a later show fails until another load succeeds.
 */
package ads3;

import bidding.AdContext;
import bidding.AdSpec;
import ads.bidding.FullscreenAdCallback;
import ads.bidding.GamAdLoadCallback;
import ads.bidding.GamInterstitialAd;

import errors.AdapterError;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import io.bidmachine.AdsFormat;

public class InterstitialAdapter extends GamInterstitialAd {

    @Nullable
    public AdManagerInterstitialAd interstitialAd;

    public InterstitialAdapter(@NonNull AdContext context, @NonNull AdsFormat adsFormat, @NonNull AdSpec adSpec) {
        super(context, adsFormat, adSpec);
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull FullscreenAdCallback callback) {
        if (interstitialAd != null) {
            // The content callback is attached before show so no full-screen event is missed.
            interstitialAd.setFullScreenContentCallback(new FullScreenCallback(callback));
            interstitialAd.show(activity);
        } else {
            // Reached when show comes before a successful load, after a failed load, or after lo.
            callback.onAdShowFailed(AdapterError.fromMessage("InternalGAM interstitial object is null or not loaded"));
        }
    }

    @Override
    public void lo() {
        if (interstitialAd != null) {
            // Detaching the callback stops the released ad's events from reaching the old
            // FullscreenAdCallback.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
    }

    @Override
    public void ygh(@NonNull Context context, @NonNull GamAdLoadCallback listener) {
        AdManagerInterstitialAd.load(context, OT(), AdRequests.build(ppo(), pos()), new InterstitialLoadCallback(this, listener));
    }

    public static final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {

        public final InterstitialAdapter adapter;
        public final GamAdLoadCallback listener;

        public InterstitialLoadCallback(InterstitialAdapter adapter, GamAdLoadCallback listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            listener.onAdLoadFailed(adapter, new AdapterError(AdapterError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage()));
        }

        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
            // Stored before yiu and onAdLoaded run, so a show triggered by the success report
            // finds the ad.
            adapter.interstitialAd = interstitialAd;
            adapter.yiu();
            listener.onAdLoaded(adapter);
        }
    }
}
