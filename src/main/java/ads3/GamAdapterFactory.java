/*
 * Registers Google Ad Manager as an ad network and maps each requested AdsFormat to the adapter
 * that loads it. isAvailable requires both an app ID in the manifest metadata and the Ad Manager
 * classes on the classpath. initialize starts the Mobile Ads SDK, and getVersion reports the
 * linked SDK's version. createAd returns BannerAdapter2 with a fixed AdSize for banner formats,
 * InterstitialAdapter or RewardedAdapter for the full-screen formats, and null for any other
 * format.
 */
package ads3;

import bidding.AdContext;
import bidding.AdSpec;

import networks.AdNetwork;

import versions.Version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.InternalGAMAd;

public class GamAdapterFactory extends AdNetwork {

    public GamAdapterFactory() {
        super(19, new Version(22, 0, 0));
    }

    // Touching an Ad Manager class checks that the SDK is present
    private boolean isAdManagerAvailable() {
        try {
            int i = AdManagerAdView.O;
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    private boolean hasAppId(@NonNull Context context) {
        try {
            // Manifest meta-data is only filled in when GET_META_DATA is requested.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle == null) {
                return false;
            }
            String appId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            // A missing key and an empty value both fail the check.
            return !TextUtils.isEmpty(appId);
        } catch (Exception ignore) {
            // Lookup failures such as NameNotFoundException count as having no app ID instead of
            // propagating.
            return false;
        }
    }

    @Nullable
    @Override
    public InternalGAMAd createAd(@NonNull AdContext context, @NonNull AdsFormat format, @NonNull AdSpec adSpec) {
        switch (format) {
            // Plain Banner gets the same AdSize.BANNER as Banner_320x50.
            case Banner:
            case Banner_320x50:
                return new BannerAdapter2(context, format, adSpec, AdSize.BANNER);
            case Banner_300x250:
                return new BannerAdapter2(context, format, adSpec, AdSize.MEDIUM_RECTANGLE);
            case Banner_728x90:
                return new BannerAdapter2(context, format, adSpec, AdSize.LEADERBOARD);

            case Interstitial:
            case InterstitialVideo:
            case InterstitialStatic:
                return new InterstitialAdapter(context, format, adSpec);

            case Rewarded:
            case RewardedVideo:
            case RewardedStatic:
                return new RewardedAdapter(context, format, adSpec);

            default:
                // Any other format yields null, so callers must handle the @Nullable result.
                return null;
        }
    }

    @Override
    public boolean isAvailable(@NonNull Context context) {
        // Because && short-circuits, the class probe only runs when an app ID is present.
        return hasAppId(context) && isAdManagerAvailable();
    }

    @Override
    public void initialize(@NonNull Context context) {
        MobileAds.initialize(context);
    }

    @NonNull
    @Override
    public Version getVersion() {
        // This is the SDK's own version, built from the VersionInfo fields rather than the Version
        // given to the base constructor.
        VersionInfo versionInfo = MobileAds.getVersion();
        return new Version(
                versionInfo.getMajorVersion(),
                versionInfo.getMinorVersion(),
                versionInfo.getMicroVersion());
    }
}
