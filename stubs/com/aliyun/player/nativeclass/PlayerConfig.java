// Stand-in for the video player SDK's PlayerConfig (com.aliyun.player.nativeclass.PlayerConfig). The
// stand-in player reads mNetworkTimeout and mNetworkRetryCount when it opens a source.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxBufferDuration = 50000;
    public int mHighBufferDuration = 3000;
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public boolean mClearFrameWhenStop = false;
    public boolean mEnableLocalCache = true;
    public boolean mDisableVideo = false;
}
