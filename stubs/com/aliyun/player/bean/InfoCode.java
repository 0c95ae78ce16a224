// Stand-in for the video player SDK's InfoCode (com.aliyun.player.bean.InfoCode): kinds of info events.
package com.aliyun.player.bean;

public enum InfoCode {
    /** extraValue is the play position in ms. */
    CurrentPosition,
    /** A looping player went back to the start. */
    LoopingStart
}
