// Stand-in for AppLovin's AppLovinSdkUtils: only its Size type, which MaxAd.getSize() returns.
package com.applovin.sdk;

public class AppLovinSdkUtils {
    public static final class Size {
        private final int width;
        private final int height;

        private Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
