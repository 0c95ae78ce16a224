/*
 * CreativeMarkupAd subtype that adds no behavior; only its type sets it apart.
 */
package app.bidding;

import androidx.annotation.NonNull;

import com.explorestack.protobuf.adcom.Ad;

public final class PositionedCreativeMarkupAd extends CreativeMarkupAd {

    public PositionedCreativeMarkupAd(@NonNull Ad ad) {
        super(ad);
    }
}
