// Stand-in for the support library's NestedScrollingChildHelper (android.support.v4.view.NestedScrollingChildHelper), which the SmartRefreshLayout kernel AAR served here
// (io.github.scwang90:refresh-layout-kernel, built on the support library) still names and which cannot
// be had: it forwards to AndroidX's androidx.core.view.NestedScrollingChildHelper.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
