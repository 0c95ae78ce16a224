// Stand-in for the video player SDK's AliPlayer (com.aliyun.player.AliPlayer): a single-source player.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
