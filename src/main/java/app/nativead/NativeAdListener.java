/*
 * Narrows the library's AdListener to NativeAdUnit events and declares no methods of its own.
 */
package app.nativead;

import io.bidmachine.AdListener;

public interface NativeAdListener extends AdListener<NativeAdUnit> {

}
