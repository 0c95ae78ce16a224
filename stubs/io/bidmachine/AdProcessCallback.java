// Stand-in for the BidMachine SDK's AdProcessCallback (the SDK is bundled only in part): the
// callbacks the bundled code implements.
package io.bidmachine;

import io.bidmachine.core.VisibilitySource;
import java.util.Map;

public interface AdProcessCallback {
    boolean processVisibilityTrackerShown();

    void onBrokenCreativeEvent(Map<String, Object> map);

    void setVisibilitySource(VisibilitySource visibilitySource);

    void processStartVisibilityTracker();
}
