// Stand-in for Google Mobile Ads' VideoOptions (native video settings).
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    /**
     * This builder ignores both settings, unlike the SDK's builder.
     */
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public Builder setCustomControlsRequested(boolean requested) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
