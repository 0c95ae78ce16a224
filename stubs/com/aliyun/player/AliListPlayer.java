// Stand-in for the video player SDK's AliListPlayer (com.aliyun.player.AliListPlayer): the list player.
package com.aliyun.player;

public interface AliListPlayer extends AliPlayer, IListPlayer {
}
