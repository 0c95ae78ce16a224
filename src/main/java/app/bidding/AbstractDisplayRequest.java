/*
 * Base for display ad requests: each subclass builds the outgoing protobuf request and turns a
 * response Ad into a DisplayAd, while this class supplies the shared pieces. Header-bidding
 * placement building, header-bidding ad building and creative lookup all delegate to one
 * ShareManager created per instance, so these calls on the same request share its state.
 * buildPlacement assembles an SDK Placement from a placement config, optionally embedding a
 * header-bidding placement builder.
 */
package app.bidding;

import request.AdRequestParams;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.protobuf.Message;
import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.Struct;
import com.explorestack.protobuf.adcom.Ad;

import ads.DisplayAd;
import utils.Utils;

import io.bidmachine.AdContentType;
import io.bidmachine.AdPlacementConfig;
import io.bidmachine.AdsType;
import io.bidmachine.ContextProvider;
import io.bidmachine.CustomParams;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.NetworkConfig;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingAd;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingPlacement;
import io.bidmachine.protobuf.sdk.Placement;

import java.util.Collection;
import java.util.List;

public abstract class AbstractDisplayRequest<UnifiedAdRequestParamsType extends AdRequestParams> {

    /**
     * Created in the constructor and never reassigned, so every header-bidding and creative lookup
     * call on this request goes through the same manager.
     */
    @NonNull
    public final ShareManager<UnifiedAdRequestParamsType> shareManager;
    /**
     * Passed on to ShareManager through getContentType when the header-bidding placement is built.
     */
    @NonNull
    public final AdContentType contentType;

    public AbstractDisplayRequest(@NonNull AdContentType contentType) {
        this.contentType = contentType;
        this.shareManager = new ShareManager<>();
    }

    /**
     * Returns the builder unbuilt so the caller can still change or wrap it; implementations may
     * throw while gathering device or network data.
     */
    @NonNull
    public abstract Message.Builder buildRequest(@NonNull ContextProvider contextProvider,
                                                 @NonNull UnifiedAdRequestParamsType requestParams,
                                                 @NonNull AdsType adsType,
                                                 @NonNull Collection<NetworkConfig> networkConfigs,
                                                 @NonNull List<NetworkAdUnit> networkAdUnits,
                                                 @Nullable AdPlacementConfig placementConfig,
                                                 int seatId) throws Exception;

    /**
     * Implementations may return null; InterstitialDisplayRequest does so when the Ad has no
     * usable display part.
     */
    public abstract DisplayAd buildAd(@NonNull Ad ad);

    @Nullable
    public DisplayAd findCreative(@NonNull Ad ad) {
        // Null means the manager has no display ad for this Ad, and callers such as
        // InterstitialDisplayRequest.buildAd then fall back to the raw markup.
        return shareManager.findDisplayAd(ad);
    }

    @NonNull
    public Placement buildPlacement(@NonNull AdPlacementConfig placementConfig,
                                    @Nullable HeaderBiddingPlacement.Builder hbPlacementBuilder) {
        Placement.Builder builder = Placement.newBuilder();
        builder.setAdType(placementConfig.getAdsFormat().getAdsType().getName());

        String placementId = placementConfig.getPlacementId();
        // A null or empty id leaves placement_id unset instead of wrapping an empty string.
        if (!TextUtils.isEmpty(placementId)) {
            builder.setPlacementId(StringValue.of(placementId));
        }

        // Custom params, when present, go through fillCustomData, which leaves custom_data unset
        // if they produce no fields.
        Utils.ifNotNull(placementConfig.getCustomParams(), customParams -> fillCustomData(builder, customParams));

        // Passing a protobuf builder to a setter builds it at this point, so later changes to
        // hbPlacementBuilder are not reflected in the returned Placement.
        if (hbPlacementBuilder != null) {
            builder.setHbPlacement(hbPlacementBuilder);
        }
        return builder.build();
    }

    @Nullable
    public HeaderBiddingPlacement.Builder buildHeaderBiddingPlacement(@NonNull ContextProvider contextProvider,
                                                                      @NonNull UnifiedAdRequestParamsType requestParams,
                                                                      @NonNull AdsType adsType,
                                                                      @NonNull Collection<NetworkConfig> networkConfigs,
                                                                      @NonNull List<NetworkAdUnit> networkAdUnits,
                                                                      int seatId){
        // Adds this request's content type to the caller's arguments, so subclasses fix the
        // content type through the constructor rather than per call.
        return shareManager.buildHeaderBiddingPlacement(contextProvider, requestParams, adsType, getContentType(),
                networkConfigs, networkAdUnits, seatId);
    }

    @Nullable
    public HeaderBiddingAd buildHeaderBiddingAd(@NonNull Ad ad) {
        return shareManager.buildHeaderBiddingAd(ad);
    }

    @NonNull
    public AdContentType getContentType() {
        return contentType;
    }

    /**
     * Static so it can fill any Placement builder, not only those made by buildPlacement.
     */
    public static void fillCustomData(@NonNull Placement.Builder builder,
                                      @NonNull CustomParams customParams) {
        Struct.Builder customDataBuilder = Struct.newBuilder();
        customParams.fillStructBuilder(customDataBuilder);
        // An empty struct is not attached, so placements without custom values carry no
        // custom_data field at all.
        if (customDataBuilder.getFieldsCount() > 0) {
            builder.setCustomData(customDataBuilder);
        }
    }
}
