/*
 * Pairs an AdFlags instance with a TargetingParams object under the AdMarker type. Both are fixed
 * at construction and read directly through the public final fields.
 */
package adapter;

import app.ads.AdMarker;
import app.ads.AdFlags;

import io.bidmachine.TargetingParams;

public class TargetingHolder implements AdMarker {

    public final AdFlags flags;
    public final TargetingParams targetingParams;

    public TargetingHolder(AdFlags flags, TargetingParams targetingParams) {
        this.flags = flags;
        this.targetingParams = targetingParams;
    }

}
