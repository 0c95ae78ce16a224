package com.lib.data.retain;

/**
 * Why the uninstall-retention shortcuts are fetched; sourceScene is sent with the request.
 */
public enum UninstallRetainScene {
    MEMBER_EXPIRED("memberExpired"),
    MEMBER_SUBSCRIBE("memberSubscribe"),
    REWARD_COINS("rewardCoins"),
    REWARD_CENTER("rewardCenter"),
    LANGUAGE_SWITCH("languageSwitch");

    private final String sourceScene;

    UninstallRetainScene(String sourceScene) {
        this.sourceScene = sourceScene;
    }

    public String getSourceScene() {
        return sourceScene;
    }
}
