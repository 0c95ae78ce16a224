// Stand-in for Mintegral's ResourceUtils: no ad resource is ever downloaded or unzipped, so there
// is no unzip path.
package com.mbridge.msdk.foundation.tools;

public class ResourceUtils {
    public static String getUnzipPath(String zipUrl) {
        return "";
    }
}
