/*
 * Helpers that translate between the Ad Manager SDK and the waterfall protobuf types. buildRequest
 * turns an ad unit's request agent and custom targeting into an AdManagerAdRequest.
 * toEstimatedPrice and toError convert SDK paid-event values and SDK errors. Each per-ad-type Info
 * method pairs a price read from inside a loaded ad with its ResponseInfo text as an AdPriceInfo.
 * That price comes from extractPrice, which walks a fixed field path for each ad type by
 * reflection and returns null instead of throwing.
 */
package ib;

import util.AdapterError;
import app.util2.ReflectionUtil;

import android.text.TextUtils;

import com.explorestack.protobuf.DoubleValue;
import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.UInt32Value;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ads.AdPriceInfo;

import io.bidmachine.protobuf.Waterfall;

import java.util.Map;

public class AdUtils {

    public static AdManagerAdRequest buildRequest(Waterfall.Configuration.AdUnit adUnit) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // setup request agent
        String requestAgent = adUnit.getRequestAgent();
        // A null or empty agent is skipped, so no request agent is set on the builder.
        if (!TextUtils.isEmpty(requestAgent)) {
            builder.setRequestAgent(requestAgent);
        }
        // setup custom targeting
        Map<String, String> targeting = adUnit.getCustomTargetingMap();
        // Entries with an empty key or value are dropped: the map {tier=gold, slot=""} adds only
        // tier=gold.
        for (Map.Entry<String, String> entry : targeting.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.addCustomTargeting(key, value);
            }
        }
        return builder.build();
    }

    public static Waterfall.Result.EstimatedPrice toEstimatedPrice(AdValue adValue) {
        // The value stays in micros and is not converted to currency units: an AdValue of
        // 1,500,000 micros in USD gives the value 1500000.0, the currency USD and the SDK's
        // precision type as an integer.
        return Waterfall.Result.EstimatedPrice.newBuilder()
                .setValue(DoubleValue.newBuilder()
                        .setValue(adValue.getValueMicros())
                        .build())
                .setCurrency(StringValue.newBuilder()
                        .setValue(adValue.getCurrencyCode())
                        .build())
                .setPrecision(UInt32Value.newBuilder()
                        .setValue(adValue.getPrecisionType())
                        .build())
                .build();
    }

    /**
     * The given AdapterError is kept as the category and the SDK's numeric code and message are
     * carried over, so load and show failures are told apart by the first argument.
     */
    public static AdapterError toError(AdapterError abstractNetwork, AdError adError) {
        return new AdapterError(
                abstractNetwork,
                adError.getCode(),
                adError.getMessage()
        );
    }

    public static AdPriceInfo interstitialInfo(InterstitialAd interstitial) {
        // A null ad gives null; otherwise an AdPriceInfo is always built, even when the reflected
        // price is null.
        if (interstitial == null) {
            return null;
        }
        Waterfall.Result.EstimatedPrice estimatedPrice = extractPrice(interstitial, new String[]{"zzc", "zza", "a", "a", "k", "ae"});
        ResponseInfo responseInfo = interstitial.getResponseInfo();
        return new AdPriceInfo(estimatedPrice, responseInfo.toString());
    }

    public static AdPriceInfo rewardedInfo(RewardedAd rewarded) {
        if (rewarded == null) {
            return null;
        }
        // The field path differs for each ad class, and a path that no longer matches yields only
        // a null price, not an error.
        Waterfall.Result.EstimatedPrice estimatedPrice = extractPrice(rewarded, new String[]{"zzb", "zza", "b", "k", "ae"});
        ResponseInfo responseInfo = rewarded.getResponseInfo();
        return new AdPriceInfo(estimatedPrice, responseInfo.toString());
    }

    public static AdPriceInfo bannerInfo(BaseAdView bannerAdView) {
        if (bannerAdView == null) {
            return null;
        }
        Waterfall.Result.EstimatedPrice estimatedPrice = extractPrice(bannerAdView, new String[]{"zza", "zzj", "zza", "a", "a", "k", "ae"});
        ResponseInfo responseInfo = bannerAdView.getResponseInfo();
        // A banner with no ResponseInfo yields a null string instead of an exception.
        String responseInfoString = responseInfo != null ? responseInfo.toString() : null;
        // Null is returned only when both the price and the response text are missing, so callers
        // get either partial data or nothing.
        if (estimatedPrice == null && responseInfoString == null) {
            return null;
        }
        return new AdPriceInfo(estimatedPrice, responseInfoString);
    }

    // Follows the SDK's internal field path by name and reads the price data stored there
    public static Waterfall.Result.EstimatedPrice extractPrice(Object ad, String[] path) {
        try {
            // A failure at any step of the walk, or in any cast below, lands in the catch and
            // gives null, so a changed SDK layout silently yields no price.
            Object adResponseInfo = ReflectionUtil.getNestedField(ad, path);
            if (adResponseInfo == null) {
                return null;
            }
            Integer precision = (Integer) ReflectionUtil.getField(adResponseInfo, "b");
            String currency = (String) ReflectionUtil.getField(adResponseInfo, "c");
            Number valueMicros = (Number) ReflectionUtil.getField(adResponseInfo, "d");
            // Any Number type is widened to double, so an int or a long is accepted alike.
            Double value = valueMicros != null ? valueMicros.doubleValue() : null;
            // There is no price only when all three reads are null; otherwise a partial price is
            // built from just the parts found, for example a currency with no value.
            if (precision == null && currency == null && value == null) {
                return null;
            }
            Waterfall.Result.EstimatedPrice.Builder builder = Waterfall.Result.EstimatedPrice.newBuilder();
            if (value != null) {
                builder.setValue(DoubleValue.newBuilder()
                        .setValue(value)
                        .build());
            }
            if (currency != null) {
                builder.setCurrency(StringValue.newBuilder()
                        .setValue(currency)
                        .build());
            }
            if (precision != null) {
                builder.setPrecision(UInt32Value.newBuilder()
                        .setValue(precision)
                        .build());
            }
            return builder.build();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
