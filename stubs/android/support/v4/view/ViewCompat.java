// Stand-in for the support library's ViewCompat (android.support.v4.view.ViewCompat), which the SmartRefreshLayout kernel AAR served here
// (io.github.scwang90:refresh-layout-kernel, built on the support library) still names and which cannot
// be had: it forwards to AndroidX's androidx.core.view.ViewCompat.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
