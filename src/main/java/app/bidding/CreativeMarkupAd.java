/*
 * Display ad that keeps its markup in the params map: the creative id is stored on construction,
 * and the ad is valid only after a non-empty markup string is set.
 */
package app.bidding;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.explorestack.protobuf.adcom.Ad;

import ads.DisplayAd;

public class CreativeMarkupAd extends DisplayAd {

    public CreativeMarkupAd(@NonNull Ad ad) {
        super(ad);
        getParams().put("creativeId", ad.getId());
    }

    @Override
    public boolean isValid() {
        Object creativeAdm = getParams().get("creativeAdm");
        return creativeAdm instanceof CharSequence && !TextUtils.isEmpty((CharSequence) creativeAdm);
    }

    public void setCreativeAdm(String creativeAdm) {
        // Null or empty markup is ignored, keeping any earlier value.
        if (TextUtils.isEmpty(creativeAdm)) {
            return;
        }

        getParams().put("creativeAdm", creativeAdm);
    }
}
