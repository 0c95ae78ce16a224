// Stand-in for the support library's NestedScrollView (android.support.v4.widget.NestedScrollView), which the SmartRefreshLayout kernel AAR served here
// (io.github.scwang90:refresh-layout-kernel, built on the support library) still names and which cannot
// be had: it forwards to AndroidX's androidx.core.widget.NestedScrollView.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
