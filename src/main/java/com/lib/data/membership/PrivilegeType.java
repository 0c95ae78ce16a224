package com.lib.data.membership;

/**
 * Membership privilege kinds; type is the value the server sends in a privilege item.
 */
public enum PrivilegeType {
    NONE(0),
    POINTS(1),
    FREE_AD(2),
    UNLIMITED_WATCH(3),
    OFFLINE_DOWNLOAD(4),
    QUALITY_1080P(5),
    EARLY_ACCESS(6),
    MEMBER_ONLY(7),
    MEMBER_SEND_VIP_BENEFITS(8),
    MEMBER_SEND_FREE_VIDEO(9);

    private final int type;

    PrivilegeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
