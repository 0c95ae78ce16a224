// Stand-in for Google Mobile Ads' VideoController (video of a native ad; there is never one here).
package com.google.android.gms.ads;

public final class VideoController {
    private boolean muted;
    private VideoLifecycleCallbacks callbacks;

    private VideoController() {
    }

    /**
     * Always false here, while the SDK reports whether the ad has video.
     */
    public boolean hasVideoContent() {
        return false;
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute(boolean mute) {
        this.muted = mute;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean isMuted) {
        }
    }
}
