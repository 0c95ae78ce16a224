/*
 * Adds label, advertiser, sponsor and privacy-sheet accessors to the icon, image and video
 * accessors of NativeAdMedia.
 */
package app.nativead;

import io.bidmachine.LabelData;
import io.bidmachine.PrivacySheetData;

public interface NativeAdContent extends NativeAdMedia {

    LabelData getLabel();

    String getAdvertiser();

    String getSponsoredBy();

    PrivacySheetData getPrivacySheet();

}
