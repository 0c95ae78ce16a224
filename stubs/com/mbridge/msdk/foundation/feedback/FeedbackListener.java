// Stand-in for Mintegral's FeedbackListener (ad feedback dialog callbacks).
package com.mbridge.msdk.foundation.feedback;

public interface FeedbackListener {
    void onShow();

    void close();

    void onSubmit(String id);
}
