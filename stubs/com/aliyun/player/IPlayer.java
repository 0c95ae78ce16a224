// Stand-in for the video player SDK's IPlayer (com.aliyun.player.IPlayer): the player interface,
// its states, modes and listeners. The SDK cannot be had; StandInPlayer implements this.
package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.Map;

public interface IPlayer {
    int idle = 0;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    /**
     * This stub's ScaleMode has only SCALE_ASPECT_FILL; the SDK's also has SCALE_ASPECT_FIT and
     * SCALE_TO_FILL.
     */
    enum ScaleMode { SCALE_ASPECT_FILL }

    /**
     * This stub's SeekMode has only Accurate; the SDK's also offers Inaccurate, which seeks to a
     * nearby key frame.
     */
    enum SeekMode { Accurate }

    interface OnPreparedListener { void onPrepared(); }

    interface OnRenderingStartListener { void onRenderingStart(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    interface OnStateChangedListener { void onStateChanged(int newState); }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnInfoListener { void onInfo(InfoBean infoBean); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnReportEventListener { void onEventParam(Map<String, String> params); }

    void setDataSource(UrlSource source);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long position, SeekMode mode);

    /** Duration in ms of the prepared source, 0 before prepared. */
    long getDuration();

    void setSurface(Surface surface);

    void surfaceChanged();

    void clearScreen();

    void setSpeed(float speed);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    void setLoop(boolean loop);

    void setAutoPlay(boolean autoPlay);

    void setMute(boolean mute);

    boolean isMute();

    void setScaleMode(ScaleMode mode);

    void setTraceId(String traceId);

    void setFastStart(boolean fastStart);

    void setOption(int key, int value);

    String getUserData();

    void setUserData(String userData);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnReportEventListener(OnReportEventListener listener);
}
