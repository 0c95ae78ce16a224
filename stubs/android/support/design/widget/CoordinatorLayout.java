// Stand-in for the support library's CoordinatorLayout (android.support.design.widget.CoordinatorLayout),
// which the SmartRefreshLayout kernel AAR served here (built on the support library) still names and which
// cannot be had: an AndroidX CoordinatorLayout. The app's own layouts use AndroidX's, so the kernel's
// instanceof check on this type does not match them.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
