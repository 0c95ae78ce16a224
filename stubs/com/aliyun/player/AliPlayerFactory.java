// Stand-in for the video player SDK's AliPlayerFactory (com.aliyun.player.AliPlayerFactory): hands out
// the stand-in players, which play no picture but run the SDK's states and callbacks.
package com.aliyun.player;

import android.content.Context;

public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new StandInListPlayer();
    }
}
