package com.lib.data;

/**
 * Where a purchase starts: purchaseSceneType is the tag passed between screens, fromScene the
 * scene value a purchase reports ("0" when none is known).
 */
public enum PurchaseScene {
    INVAlId("invalid", "0"),
    PAY_DIALOG("pay_dialog", "1"),
    ACTIVITY("activity", "2"),
    MEMBERSHIP_CENTER("membership_center", "3"),
    MEMBERSHIP_POINTS("membership_points", "4"),
    RECHARGE_RETENTION_SUB("recharge_retention_sub", "5"),
    VIP_ONCE("vip_once", "6"),
    VIP_ONLY_DRAMA("vip_only_drama", "7"),
    DOWNLOAD("download", "8"),
    QUALITY_1080P("quality_1080p", "9"),
    TRIAL_1080P("trial_1080p", "10"),
    SHARE_DRAMA("share_drama", "11"),
    INTERACTIVE_OPTION("interactive_option", "12");

    private final String purchaseSceneType;
    private final String fromScene;

    PurchaseScene(String purchaseSceneType, String fromScene) {
        this.purchaseSceneType = purchaseSceneType;
        this.fromScene = fromScene;
    }

    public String getPurchaseSceneType() {
        return purchaseSceneType;
    }

    public String getFromScene() {
        return fromScene;
    }
}
