/*
 * Adapts a Google Ad Manager banner view to the bidding layer's GamBannerAd contract. ygh creates
 * an AdManagerAdView with the AdSize chosen at construction, attaches a BannerAdListener and
 * starts the load. The listener reports load success or failure through the GamAdLoadCallback and
 * forwards clicks and impressions to a separate event listener. getAdView returns the view once
 * ygh has run, and lo destroys it and clears the field, so getAdView returns null again until the
 * next ygh.
 */
package ads3;

import bidding.AdContext;
import bidding.AdEventListener;
import bidding.AdSpec;
import ads.bidding.GamAdLoadCallback;
import ads.bidding.GamBannerAd;

import errors.AdapterError;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.InternalGAMAd;

public class BannerAdapter2 extends GamBannerAd {

    /**
     * Fixed for the adapter's lifetime; the factory picks it from the format, for example
     * Banner_300x250 becomes MEDIUM_RECTANGLE.
     */
    public final AdSize adSize;

    /**
     * Null before ygh runs and after lo.
     */
    @Nullable
    public AdManagerAdView adView;

    public BannerAdapter2(@NonNull AdContext adContext, @NonNull AdsFormat adsFormat, @NonNull AdSpec adSpec, @NonNull AdSize adSize) {
        super(adContext, adsFormat, adSpec);
        this.adSize = adSize;
    }

    @Nullable
    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void lo() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void ygh(@NonNull Context context, @NonNull GamAdLoadCallback listener) {
        adView = new AdManagerAdView(context);
        // Match-parent on both axes so the view takes the size of whatever container holds it.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setAdUnitId(OT());
        adView.setAdListener(new BannerAdListener(this, listener));
        adView.setAdSize(adSize);
        // Unit ID, listener and size are all set before loadAd, because the SDK reads them when
        // the request starts.
        adView.loadAd(AdRequests.build(ppo(), pos()));
    }

    /**
     * Bridges banner view events to the bidding callbacks, reporting results against the adapter
     * held as an InternalGAMAd.
     */
    public static final class BannerAdListener extends AdListener {

        public final InternalGAMAd ad;
        public final GamAdLoadCallback listener;

        public BannerAdListener(InternalGAMAd ad, GamAdLoadCallback listener) {
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            // The event listener can be absent, and the click is then dropped.
            AdEventListener eventListener = app.ads2.IO();
            if (eventListener != null) {
                eventListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // The SDK's error code and message are wrapped in an AdapterError tagged LOAD_FAILED.
            listener.onAdLoadFailed(ad, new AdapterError(AdapterError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage()));
        }

        @Override
        public void onAdImpression() {
            AdEventListener eventListener = app.ads2.IO();
            if (eventListener != null) {
                eventListener.onAdShown();
            }
        }

        @Override
        public void onAdLoaded() {
            // yiu is called before onAdLoaded reaches the callback, the same order the
            // interstitial and rewarded load callbacks use.
            ad.yiu();
            listener.onAdLoaded(ad);
        }

        @Override
        public void onAdOpened() {
        }
    }
}
