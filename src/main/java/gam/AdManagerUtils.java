/*
 * Turns Google ad SDK objects into the waterfall protobuf types, and builds ad requests from ad
 * units. Price details are read from each loaded ad by walking a chain of internal fields by
 * reflection, then paired with the ad's response info in an AdPriceInfo. The AdValue path builds
 * the same price message from public getters. Errors are wrapped with the SDK code and message.
 * Requests carry the ad unit's request agent and custom targeting.
 */
package gam;

import support.LoadError;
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

import pricing.AdPriceInfo;

import io.bidmachine.protobuf.Waterfall;

import java.util.Map;

public class AdManagerUtils {
    // Follows the field path reflectively and reads precision ("b"), currency ("c") and value ("d") from the object found there.
    public static Waterfall.Result.EstimatedPrice readPrice(Object adCarrier, String[] fieldPath) {
        try {
            Object pricePayload;
            // Any failure along the path, such as a missing field or a wrong cast below, is caught
            // at the end and gives null instead of an exception.
            pricePayload = ReflectionUtil.getNestedField(adCarrier, fieldPath);
            if (pricePayload == null) {
                return null;
            }
            Integer precision = (Integer) ReflectionUtil.readField(pricePayload, "b");
            String currency = (String) ReflectionUtil.readField(pricePayload, "c");
            Number valueMicros = (Number) ReflectionUtil.readField(pricePayload, "d");
            Double value = valueMicros != null ? Double.valueOf(valueMicros.doubleValue()) : null;
            // Null is returned only when all three reads come back null. If only the currency is
            // found, for example, the price has just that field set.
            if (precision == null && currency == null && value == null) {
                return null;
            }
            Waterfall.Result.EstimatedPrice.Builder priceBuilder = Waterfall.Result.EstimatedPrice.newBuilder();
            if (value != null) {
                priceBuilder.setValue(DoubleValue.newBuilder().setValue(value.doubleValue()).build());
            }
            if (currency != null) {
                priceBuilder.setCurrency(StringValue.newBuilder().setValue(currency).build());
            }
            if (precision != null) {
                priceBuilder.setPrecision(UInt32Value.newBuilder().setValue(precision.intValue()).build());
            }
            return priceBuilder.build();
        } catch (Throwable th) {
            return null;
        }
    }

    public static Waterfall.Result.EstimatedPrice toEstimatedPrice(AdValue adValue) {
        Waterfall.Result.EstimatedPrice.Builder priceBuilder = Waterfall.Result.EstimatedPrice.newBuilder();
        // Copies the micro amount into the value without scaling, so 1500000 micros is stored as
        // 1500000.0. The precision type integer becomes the precision field.
        return priceBuilder.setValue(DoubleValue.newBuilder().setValue(adValue.getValueMicros()).build()).setCurrency(StringValue.newBuilder().setValue(adValue.getCurrencyCode()).build()).setPrecision(UInt32Value.newBuilder().setValue(adValue.getPrecisionType()).build()).build();
    }

    public static LoadError wrapError(LoadError cause, AdError error) {
        // Keeps the given cause and adds the SDK error code and message.
        return new LoadError(cause, error.getCode(), error.getMessage());
    }

    public static AdPriceInfo bannerPrice(BaseAdView bannerAd) {
        if (bannerAd == null) {
            return null;
        }
        // A null price is allowed here. The result is dropped only when neither a price nor
        // response info was found.
        Waterfall.Result.EstimatedPrice price = readPrice(bannerAd, new String[]{"zza", "zzj", "zza", "a", "a", "k", "ae"});
        ResponseInfo responseInfo = bannerAd.getResponseInfo();
        String networkInfo;
        if (responseInfo != null) {
            networkInfo = responseInfo.toString();
        } else {
            networkInfo = null;
        }
        if (price == null && networkInfo == null) {
            return null;
        }
        return new AdPriceInfo(price, networkInfo);
    }

    public static AdPriceInfo rewardedPrice(RewardedAd rewardedAd) {
        if (rewardedAd == null) {
            return null;
        }
        Waterfall.Result.EstimatedPrice price = readPrice(rewardedAd, new String[]{"zzb", "zza", "b", "k", "ae"});
        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
        // Unlike the banner case, an AdPriceInfo is returned even when no price was read, holding
        // a null price.
        return new AdPriceInfo(price, responseInfo.toString());
    }

    public static AdPriceInfo interstitialPrice(InterstitialAd interstitialAd) {
        if (interstitialAd == null) {
            return null;
        }
        // Same shape as the rewarded case, but follows the interstitial's own field path.
        Waterfall.Result.EstimatedPrice price = readPrice(interstitialAd, new String[]{"zzc", "zza", "a", "a", "k", "ae"});
        ResponseInfo responseInfo = interstitialAd.getResponseInfo();
        return new AdPriceInfo(price, responseInfo.toString());
    }

    public static AdManagerAdRequest adRequest(Waterfall.Configuration.AdUnit adUnit) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        String requestAgent = adUnit.getRequestAgent();
        // A null or empty agent is skipped, so no agent is set on the builder.
        if (!TextUtils.isEmpty(requestAgent)) {
            builder.setRequestAgent(requestAgent);
        }
        for (Map.Entry<String, String> pair : adUnit.getCustomTargetingMap().entrySet()) {
            String key = pair.getKey();
            String value = pair.getValue();
            // Pairs with an empty key or empty value are dropped. From {a: "", b: "1"}, only b=1
            // is added.
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                builder.addCustomTargeting(key, value);
            }
        }
        return builder.build();
    }
}
