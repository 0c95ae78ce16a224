// Stand-in for the support library's ContextCompat (android.support.v4.content.ContextCompat), which the SmartRefreshLayout kernel AAR served here
// (io.github.scwang90:refresh-layout-kernel, built on the support library) still names and which cannot
// be had: it forwards to AndroidX's androidx.core.content.ContextCompat.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
