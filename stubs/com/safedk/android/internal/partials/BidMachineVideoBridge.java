// Stand-in for SafeDK's BidMachineVideoBridge: SafeDK's build step replaced these MediaPlayer calls
// with calls to the bridge, so the bridge makes the original MediaPlayer call (and monitors
// nothing).
package com.safedk.android.internal.partials;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class BidMachineVideoBridge {
    public static void MediaPlayerSetDataSource(MediaPlayer player, Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public static void MediaPlayerStart(MediaPlayer player) {
        player.start();
    }

    public static void MediaPlayerPause(MediaPlayer player) {
        player.pause();
    }

    public static void MediaPlayerStop(MediaPlayer player) {
        player.stop();
    }

    public static void MediaPlayerRelease(MediaPlayer player) {
        player.release();
    }
}
