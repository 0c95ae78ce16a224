/*
 * Builds a static display request sized to the screen, optionally marked as a fullscreen
 * interstitial, and converts response ads into display ads. The request advertises MRAID 2.0, OMID
 * 1.0 and image MIME types, and carries either a header-bidding placement or a full SDK Placement
 * packed as an extension. buildAd prefers a creative already known to the ShareManager and
 * otherwise wraps the response markup.
 */
package app.bidding;

import request.AdRequestParams;

import android.graphics.Point;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.protobuf.Any;
import com.explorestack.protobuf.Message;
import com.explorestack.protobuf.adcom.Ad;
import com.explorestack.protobuf.adcom.ApiFramework;
import com.explorestack.protobuf.adcom.Placement;
import com.explorestack.protobuf.adcom.PlacementPosition;
import com.explorestack.protobuf.adcom.SizeUnit;

import ads.DisplayAd;
import utils.Utils;

import io.bidmachine.AdContentType;
import io.bidmachine.AdPlacementConfig;
import io.bidmachine.AdsType;
import io.bidmachine.Constants;
import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.NetworkConfig;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingPlacement;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class InterstitialDisplayRequest<UnifiedAdRequestParamsType extends AdRequestParams>
        extends AbstractDisplayRequest<UnifiedAdRequestParamsType> {

    /**
     * When true, the request sets instl and the fullscreen position; otherwise only the
     * screen-sized display placement is sent.
     */
    public final boolean interstitial;

    public InterstitialDisplayRequest(boolean interstitial) {
        // The content type is always Static for this request type.
        super(AdContentType.Static);
        this.interstitial = interstitial;
    }

    @NonNull
    @Override
    public Message.Builder buildRequest(@NonNull ContextProvider contextProvider,
                                        @NonNull UnifiedAdRequestParamsType requestParams,
                                        @NonNull AdsType adsType,
                                        @NonNull Collection<NetworkConfig> networkConfigs,
                                        @NonNull List<NetworkAdUnit> networkAdUnits,
                                        @Nullable AdPlacementConfig placementConfig,
                                        int seatId) throws Exception {
        Point screenSize = getScreenSize(contextProvider, requestParams);
        Placement.DisplayPlacement.Builder builder = Placement.DisplayPlacement.newBuilder()
                .addApi(ApiFramework.API_FRAMEWORK_MRAID_2_0)
                .addApi(ApiFramework.API_FRAMEWORK_OMID_1_0)
                .setUnit(SizeUnit.SIZE_UNIT_DIPS)
                .addAllMime(Arrays.asList(Constants.IMAGE_MIME_TYPES))
                .setW(screenSize.x)
                .setH(screenSize.y);
        if (interstitial) {
            builder.setInstl(true);
            builder.setPos(PlacementPosition.PLACEMENT_POSITION_FULLSCREEN);
        }
        // Built before the branch so the same builder can be sent alone or nested in a Placement.
        HeaderBiddingPlacement.Builder hb = buildHeaderBiddingPlacement(contextProvider, requestParams, adsType, networkConfigs, networkAdUnits, seatId);
        // With no config but a header-bidding placement, the bare HeaderBiddingPlacement is
        // packed; with a config, a Placement is packed even if hb is null; with neither, no
        // extension is added.
        if (placementConfig == null && hb != null) {
            builder.addExtProto(Any.pack(hb.build()));
        } else if(placementConfig != null) {
            builder.addExtProto(Any.pack(buildPlacement(placementConfig, hb)));
        }
        return builder;
    }

    @Override
    public DisplayAd buildAd(@NonNull Ad ad) {
        // Ads without a display part cannot be shown by this request type, so null is returned.
        if (!ad.hasDisplay()) {
            return null;
        }
        // A creative found by the shared manager takes priority; markup is used only when none is
        // found.
        DisplayAd displayAd = findCreative(ad);
        if (displayAd == null) {
            Ad.Display display = ad.getDisplay();
            // No markup means nothing to render, so null is returned instead of an empty
            // MarkupDisplayAd.
            if (TextUtils.isEmpty(display.getAdm())) {
                return null;
            }
            MarkupDisplayAd markupDisplayAd = new MarkupDisplayAd(ad);
            markupDisplayAd.setAdm(display.getAdm());
            markupDisplayAd.setWidth(display.getW());
            markupDisplayAd.setHeight(display.getH());
            displayAd = markupDisplayAd;
        }
        return displayAd;
    }

    @NonNull
    public Point getScreenSize(@NonNull ContextProvider contextProvider,
                               @NonNull UnifiedAdRequestParamsType requestParams) {
        // requestParams is unused here; a subclass can override this method to size the placement
        // differently.
        return Utils.getScreenSize(contextProvider.getContext());
    }
}
