/*
 * Plugs the Google Mobile Ads SDK into the AdNetwork framework as one ad network. isAvailable is
 * true only when the app manifest meta-data holds a non-empty application id and the Ad Manager
 * view class can be loaded. initialize starts the SDK, and getVersion reports the SDK version
 * found at run time. createAd turns a requested AdsFormat into a banner, interstitial or rewarded
 * object, passing each one the same context, placement, ad unit and request config.
 */
package ib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.AdContext;
import ads.AdPlacement;
import ads.AdRequestConfig;

import common.Version;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.protobuf.Waterfall;

import network.AdNetwork;

public class AdManagerNetwork extends AdNetwork {

    public AdManagerNetwork() {
        super(
                19,
                new Version(22, 0, 0)
        );
    }

    @Override
    public Version getVersion() {
        // Reads the version of the SDK linked at run time, not a compiled-in constant, and copies
        // its major, minor and micro parts into the framework's Version type.
        VersionInfo versionInfo = MobileAds.getVersion();
        return new Version(
                versionInfo.getMajorVersion(),
                versionInfo.getMinorVersion(),
                versionInfo.getMicroVersion()
        );
    }

    @Override
    public void initialize(Context context) {
        // No completion listener is passed, so nothing here learns when SDK initialization
        // finishes.
        MobileAds.initialize(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Short-circuits: when the manifest has no app id, the SDK class probe is never run.
        return hasAppId(context) && hasSdkClass();
    }

    private boolean hasSdkClass() {
        // Catches Throwable rather than Exception because a missing SDK shows up as
        // NoClassDefFoundError, which is an Error that a catch of Exception would let through.
        try {
            // Referencing a member of the Ad Manager view checks that the SDK is present
            int probe = AdManagerAdView.O;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private boolean hasAppId(Context context) {
        try {
            // GET_META_DATA is required, because without it the metaData bundle of ApplicationInfo
            // is not filled in.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // metaData is null when the manifest declares no meta-data at all, and that counts as
            // no app id.
            if (metaData == null) {
                return false;
            }
            // An id that is present but set to an empty string is treated the same as a missing
            // id.
            return !TextUtils.isEmpty(metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public InternalAd createAd(
            AdContext adContext,
            AdPlacement adPlacement,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            AdRequestConfig adRequestConfig) {
        // Banner and Banner_320x50 both map to the 320x50 BANNER size, Banner_728x90 maps to
        // LEADERBOARD and Banner_300x250 maps to MEDIUM_RECTANGLE, so the size is fixed before any
        // load.
        switch (adsFormat) {
            case Banner:
            case Banner_320x50:
                return new BannerAdapter(
                        adContext,
                        adPlacement,
                        adsFormat,
                        adUnit,
                        adRequestConfig,
                        AdSize.BANNER
                );
            case Banner_728x90:
                return new BannerAdapter(
                        adContext,
                        adPlacement,
                        adsFormat,
                        adUnit,
                        adRequestConfig,
                        AdSize.LEADERBOARD
                );
            case Banner_300x250:
                return new BannerAdapter(
                        adContext,
                        adPlacement,
                        adsFormat,
                        adUnit,
                        adRequestConfig,
                        AdSize.MEDIUM_RECTANGLE
                );
            // All three interstitial variants get the same object type, so static and video are
            // not told apart here, and the same holds for the rewarded variants below.
            case Interstitial:
            case InterstitialStatic:
            case InterstitialVideo:
                return new ShareManager(adContext, adPlacement, adsFormat, adUnit, adRequestConfig);
            case Rewarded:
            case RewardedStatic:
            case RewardedVideo:
                return new RewardedAdapter(adContext, adPlacement, adsFormat, adUnit, adRequestConfig);
            // Every format not listed above gets null, so callers must handle a format this
            // network cannot serve.
            default:
                return null;
        }
    }
}
