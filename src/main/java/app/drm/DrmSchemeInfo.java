/*
 * Keeps a DRM scheme UUID, its data bytes and a deprecated multiSession flag in public final
 * fields, next to a static device check.
 */
package app.drm;

import crypto.DrmScheme;

import java.util.UUID;

public final class DrmSchemeInfo implements DrmScheme {

    /** True on Amazon AFTM and AFTB devices. */
    public static final boolean isAmazonFireTv =
            "Amazon".equals(android.os.Build.MANUFACTURER)
                    && ("AFTM".equals(android.os.Build.MODEL) || "AFTB".equals(android.os.Build.MODEL));


    public final UUID uuid;
    /**
     * The array reference is stored as passed, so the caller's later writes to it show through.
     */
    public final byte[] data;
    @Deprecated
    public final boolean multiSession;

    /**
     * Delegates with multiSession set to false.
     */
    public DrmSchemeInfo(UUID uuid, byte[] data) {
        this(uuid, data, false);
    }

    @Deprecated
    public DrmSchemeInfo(UUID uuid, byte[] data, boolean multiSession) {
        this.uuid = uuid;
        this.data = data;
        this.multiSession = multiSession;
    }
}
