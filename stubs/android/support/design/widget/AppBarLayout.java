// Stand-in for the support library's AppBarLayout (android.support.design.widget.AppBarLayout), which
// the SmartRefreshLayout kernel AAR served here (built on the support library) still names and which
// cannot be had: a Material AppBarLayout taking the support-typed offset listener the kernel adds. The
// app's own layouts use Material's, so the kernel's instanceof check on this type does not match them.
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(
                (com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                        (bar, offset) -> listener.onOffsetChanged(this, offset));
    }
}
