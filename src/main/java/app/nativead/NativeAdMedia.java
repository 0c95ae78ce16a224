/*
 * Declares the icon, main image and video-presence accessors that NativeAdContent builds on.
 */
package app.nativead;

import io.bidmachine.ImageData;

public interface NativeAdMedia {

    ImageData getIcon();

    ImageData getMainImage();

    boolean hasVideo();

}
