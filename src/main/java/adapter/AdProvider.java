/*
 * Builds one signal store from the given key and hands each rewarded, banner or interstitial
 * request to a matching loader, whose load is started on the UI thread. Rewarded and interstitial
 * loaders are filed in loadedAds under the request's placement id only when their callback reports
 * a loaded ad. Banner loaders get no callback and are not filed. Every loader shares the same
 * client and errorHandler.
 */
package adapter;

import adbase.AdContext;
import adbase.AdError;
import adbase.BannerListener;
import adbase.CdnSource;
import adbase.RewardedListener;
import adbase.ShareManager;
import adbase.ThreadUtils;
import adbase.ToastUtil;

import adloaders.BannerAdLoader;
import adloaders.InterstitialAdLoader;
import adloaders.RewardedAdLoader;

import request.AdLoadCallback;
import request.AdRequest;

import signals.SignalCollector;

import storage.SignalStorage;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdProvider extends AdContext implements ToastUtil {

    public SignalStorage client;

    public AdProvider(CdnSource<AdError> executor, String scarKey) {
        super(executor);
        // client must be set before the collector is built, because the collector wraps this same
        // storage.
        client = new SignalStorage(new signalinfo.SignalMetadata(scarKey));
        signalCollector = new SignalCollector(client);
    }

    @Override
    public void loadRewardedAd(Context context, AdRequest request, RewardedListener listener) {
        // The loader is built on the calling thread, and only the loadAd call is posted to the UI
        // thread.
        RewardedAdLoader loader = new RewardedAdLoader(context, client, request, errorHandler, listener);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        // This runs only on a successful load, so a failed load leaves no entry
                        // for this placement.
                        loadedAds.put(request.getPlacementId(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, RelativeLayout bannerView, AdRequest request, int bannerType,
                   int sendLossNotification, BannerListener listener) {
        BannerAdLoader loader = new BannerAdLoader(context, bannerView, client, request, bannerType,
                sendLossNotification, errorHandler, listener);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null callback, banner loaders are never added to loadedAds.
                loader.loadAd(null);
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest request, ShareManager listener) {
        InterstitialAdLoader loader = new InterstitialAdLoader(context, client, request, errorHandler, listener);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        loadedAds.put(request.getPlacementId(), loader);
                    }
                });
            }
        });
    }
}
