/*
 * Turns one OpenRTB bid, with its seat and its ad, into the metadata exposed through AdMetadata.
 * The constructor reads every value at once into final fields, so the getters return fixed values.
 * Custom parameters come from the ad extension, and header-bidding client parameters come from the
 * ad as the ads type reads it. The creative format depends on which ad sections are present.
 */
package adapter;

import app.ads.AdMetadata;

import android.text.TextUtils;

import com.explorestack.protobuf.adcom.Ad;
import com.explorestack.protobuf.openrtb.Response;

import io.bidmachine.AdsType;
import io.bidmachine.CreativeFormat;
import io.bidmachine.NetworkAdapter;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingAd;

import java.util.HashMap;
import java.util.Map;

public final class BidResult implements AdMetadata {
    public final CreativeFormat creativeFormat;
    public final String key;
    public final Map<String, String> headerBiddingParams;
    public final String id;
    public final double price;
    public final String creativeId;
    public final String cid;
    public final Map<String, String> customParams;
    public final String demandSource;

    public final String deal;
    /**
     * Null, not an empty array, when the ad lists no advertiser domains.
     */
    public final String[] adomains;

    public BidResult(
            AdsType adsType,
            Response.Seatbid seatbid,
            Response.Seatbid.Bid bid,
            Ad ad,
            NetworkAdapter networkAdapter,
            AdExtension ext
    ) {
        this.id = bid.getId();
        this.demandSource = seatbid.getSeat();
        this.price = bid.getPrice();
        this.deal = bid.getDeal();
        this.creativeId = ad.getId();
        this.cid = bid.getCid();

        if (ad.getAdomainCount() > 0) {
            adomains = ad.getAdomainList().toArray(new String[0]);
        } else {
            adomains = null;
        }
        this.customParams = extractCustomParams(ext);
        this.key = networkAdapter.getKey();
        // The ads type picks the header-bidding ad out of the ad; a null result gives an empty
        // map.
        this.headerBiddingParams = extractClientParams(adsType.obtainHeaderBiddingAd(ad));
        this.creativeFormat = resolveCreativeFormat(ad);
    }

    /**
     * Display wins over video. An ad with a display section is checked only for banner and native,
     * so a display with no banner, markup or native returns null even when video is present. A
     * display holding both markup and a native object gives Banner, because banner and markup are
     * checked first.
     */
    public static CreativeFormat resolveCreativeFormat(Ad ad) {
        if (ad.hasDisplay()) {
            Ad.Display display = ad.getDisplay();
            if (display.hasBanner() || !TextUtils.isEmpty(display.getAdm())) {
                return CreativeFormat.Banner;
            }
            if (display.hasNative()) {
                return CreativeFormat.Native;
            }
        } else if (ad.hasVideo()) {
            return CreativeFormat.Video;
        }
        return null;
    }

    public final Map<String, String> extractCustomParams(AdExtension extension) {
        Map<String, String> params = new HashMap<>();
        // A null extension gives an empty map, and an exception while copying is ignored, so the
        // method always returns a map and never null.
        if (extension != null) {
            try {
                params.putAll(extension.getCustomParamsMap());
            } catch (Exception ignore) {
            }
        }
        return params;
    }

    @Override
    public CreativeFormat getCreativeFormat() {
        return creativeFormat;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Map<String, String> getHeaderBiddingParams() {
        return headerBiddingParams;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public Map<String, String> getCustomParams() {
        // Returns the same HashMap instance built in the constructor on every call.
        return customParams;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public double getPrice() {
        return price;
    }

    public Map<String, String> extractClientParams(HeaderBiddingAd headerBiddingAd) {
        Map<String, String> map = new HashMap<>();
        if (headerBiddingAd != null) {
            Map<String, String> clientParamsMap = headerBiddingAd.getClientParamsMap();
            // Null-checked as well; a missing ad or a missing map leaves the result empty.
            if (clientParamsMap != null) {
                map.putAll(clientParamsMap);
            }
        }
        return map;
    }

    @Override
    public String toString() {
        // Prints only the id, source, price and creative fields; the parameter maps, domains, deal
        // and format are left out.
        return "id=" + id +
                ", demandSource=" + demandSource +
                ", price=" + price +
                ", creativeId=" + creativeId +
                ", cid=" + cid;
    }
}
