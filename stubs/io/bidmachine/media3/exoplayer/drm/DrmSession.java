// Stand-in for the DrmSession of the BidMachine SDK's media3 fork, with the members the bundled
// code calls: acquire takes a reference, release lets one go (the argument is the event
// dispatcher, null here), queryKeyStatus gives the key status of the session.
package io.bidmachine.media3.exoplayer.drm;

import java.util.Map;

public interface DrmSession {
    void acquire(Object eventDispatcher);

    void release(Object eventDispatcher);

    Map<String, String> queryKeyStatus();
}
