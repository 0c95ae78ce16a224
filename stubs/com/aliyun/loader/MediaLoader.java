// Stand-in for the video player SDK's MediaLoader (com.aliyun.loader.MediaLoader): the preloader.
// The stand-in players keep no media cache, so a preload has nothing to fill and does nothing.
package com.aliyun.loader;

public class MediaLoader {
    private static final MediaLoader INSTANCE = new MediaLoader();

    public static MediaLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, long durationMs) {
    }
}
