/*
 * Loads and shows an Ad Manager banner of one AdSize, chosen at construction, as a BaseAd. loadAd
 * creates the view and wires a BannerAdListener for load, impression and click events and a
 * PaidEventListener for revenue, then starts the request. getView exposes that view and destroy
 * tears it down. Load success, load failure and paid events go through the banner's postTask
 * before reaching framework callbacks, while impressions and clicks go straight to the event
 * listener. On load success the price info is read from the view, stored on the adapter and passed
 * to the load callback.
 */
package ib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.AdContext;
import ads.AdEventListener;
import ads.AdLoadListener;
import ads.AdPlacement;
import ads.AdPriceInfo;
import ads.AdRequestConfig;
import ads.BaseAd;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import util.AdapterError;

public class BannerAdapter extends BaseAd {

    public AdManagerAdView bannerView;
    public final AdSize adSize;

    public BannerAdapter(AdContext adContext,
                AdPlacement adPlacement,
                AdsFormat adsFormat,
                Waterfall.Configuration.AdUnit adUnit,
                AdRequestConfig adRequestConfig,
                AdSize adSize) {
        super(adContext, adPlacement, adsFormat, adUnit, adRequestConfig);
        this.adSize = adSize;
    }

    @Override
    public void destroy() {
        // The null check and the reset make a second destroy, or a destroy before loadAd, do
        // nothing, and after it getView returns null.
        if (null != bannerView) {
            // The paid listener is cleared before the view is destroyed, which drops the view's
            // reference to this adapter.
            bannerView.setOnPaidEventListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void loadAd(Context context, AdLoadListener callback) {
        // Each call makes a fresh view and overwrites the field.
        bannerView = new AdManagerAdView(context);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerView.setAdUnitId(getAdUnitId());
        // Listeners and size are set before loadAd so that no early callback is missed, and the
        // SDK needs the ad size set before a load starts.
        bannerView.setAdListener(new BannerAdListener(this, callback));
        bannerView.setOnPaidEventListener(new PaidEventListener(this));
        bannerView.setAdSize(adSize);
        bannerView.loadAd(AdUtils.buildRequest(getRequestConfig()));
    }

    @Override
    public View getView() {
        return bannerView;
    }

    public static final class PaidEventListener implements OnPaidEventListener {

        public final BannerAdapter banner;

        public PaidEventListener(BannerAdapter banner) {
            this.banner = banner;
        }

        @Override
        public void onPaidEvent(AdValue adValue) {
            // The SDK value becomes an estimated price in micros and is delivered through
            // postTask, the same way as load events.
            postPaid(banner, () -> {
                banner.notifyPaid(AdUtils.toEstimatedPrice(adValue));
            });
        }
    }

    public static final class BannerAdListener extends AdListener {

        public final BannerAdapter banner;
        public final AdLoadListener loadCallback;

        public BannerAdListener(
                BannerAdapter banner,
                AdLoadListener loadCallback
        ) {
            this.banner = banner;
            this.loadCallback = loadCallback;
        }

        @Override
        public void onAdLoaded() {
            // Price info is read inside the posted task, so it reflects the state of the view when
            // the task runs.
            postLoaded(banner, this::notifyLoaded);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            postFailed(banner, () -> notifyFailed(loadAdError));
        }

        @Override
        public void onAdImpression() {
            // Impression and click events are forwarded directly instead of being posted, and they
            // are dropped when no event listener is set.
            AdEventListener adEventListener = banner.getEventListener();
            if (adEventListener != null) {
                adEventListener.onAdShown();
            }
        }

        @Override
        public void onAdClicked() {
            AdEventListener adEventListener = banner.getEventListener();
            if (adEventListener != null) {
                adEventListener.onAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
            // ignore
        }

        @Override
        public void onAdClosed() {
            // ignore
        }

        private void notifyLoaded() {
            // getBannerView reads the live field, so if destroy runs before this task, bannerInfo
            // receives null and the stored price info is null.
            AdPriceInfo priceInfo = AdUtils.bannerInfo(getBannerView(banner));
            banner.setPriceInfo(priceInfo);
            loadCallback.onAdLoaded(banner, priceInfo);
        }

        private void notifyFailed(LoadAdError adError) {
            // The failure is tagged LOAD_ERROR and keeps the SDK's code and message.
            loadCallback.onAdLoadFailed(
                    banner,
                    AdUtils.toError(AdapterError.LOAD_ERROR, adError)
            );
        }
    }

    public static AdManagerAdView getBannerView(BannerAdapter banner) {
        return banner.bannerView;
    }

    /**
     * These three helpers each just delegate to postTask; keeping them separate names only the
     * event being posted.
     */
    public static void postLoaded(BannerAdapter banner, Runnable task) {
        banner.postTask(task);
    }

    public static void postFailed(BannerAdapter banner, Runnable task) {
        banner.postTask(task);
    }

    public static void postPaid(BannerAdapter banner, Runnable task) {
        banner.postTask(task);
    }
}
