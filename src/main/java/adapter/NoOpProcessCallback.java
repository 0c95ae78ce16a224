/*
 * Implements AdProcessCallback by ignoring every event: processVisibilityTrackerShown returns
 * false and the other three methods do nothing.
 */
package adapter;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.core.VisibilitySource;

import java.util.Map;

public class NoOpProcessCallback implements AdProcessCallback {
    @Override
    public boolean processVisibilityTrackerShown() {
        return false;
    }

    @Override
    public void onBrokenCreativeEvent(Map<String, Object> map) {

    }

    @Override
    public void setVisibilitySource(VisibilitySource visibilitySource) {

    }

    @Override
    public void processStartVisibilityTracker() {

    }
}
