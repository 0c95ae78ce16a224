// Stand-in for the video player SDK's ErrorCode (com.aliyun.player.bean.ErrorCode). The numbers are
// this stand-in's own.
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The source did not answer within the configured network timeout. */
    ERROR_LOADING_TIMEOUT(0x20030001),
    /** The source could not be opened or read as media. */
    ERROR_GENERAL_EIO(0x20030002);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
