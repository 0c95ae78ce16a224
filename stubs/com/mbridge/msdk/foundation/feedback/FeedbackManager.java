// Stand-in for Mintegral's FeedbackManager. No campaign is served, so no feedback entry exists.
package com.mbridge.msdk.foundation.feedback;

import com.mbridge.msdk.foundation.feedback.bean.FeedbackBean;

import java.util.HashMap;
import java.util.Map;

/**
 * getFeedbackBean always returns null here; listeners are stored but never called.
 */
public class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    private final Map<String, FeedbackBean> beans = new HashMap<>();
    private final Map<String, FeedbackListener> listeners = new HashMap<>();

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized FeedbackBean getFeedbackBean(String key) {
        return beans.get(key);
    }

    public synchronized void setFeedbackListener(String key, FeedbackListener listener) {
        listeners.put(key, listener);
    }
}
