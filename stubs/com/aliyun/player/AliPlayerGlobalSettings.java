// Stand-in for the video player SDK's AliPlayerGlobalSettings (com.aliyun.player.AliPlayerGlobalSettings).
// Cache and network tuning is kept but has no effect; the network callback is applied by the stand-in
// players to the bytes they read from a source.
package com.aliyun.player;

import java.nio.ByteBuffer;

public final class AliPlayerGlobalSettings {
    /** Processes the bytes read from url (inBuffer, size bytes) into outBuffer; true when it did. */
    public interface OnNetworkCallback {
        boolean onNetworkDataProcess(String url, ByteBuffer inBuffer, long size, ByteBuffer outBuffer);
    }

    private static volatile OnNetworkCallback networkCallback;

    private AliPlayerGlobalSettings() {
    }

    public static void setNetworkCallback(OnNetworkCallback callback) {
        networkCallback = callback;
    }

    static OnNetworkCallback getNetworkCallback() {
        return networkCallback;
    }

    public static void enableLocalCache(String dir, int maxSizeKb, boolean encrypted) {
    }

    public static void setCacheFileClearConfig(long expireMin, long maxCapacityMb, long freeStorageMb) {
    }

    public static void setUseHttp2(boolean use) {
    }

    public static void enableNetworkBalance(boolean enable) {
    }
}
