/*
 * Turns AppBarLayout scroll offsets into two flags for a CoordinatorUpdateListener.
 * bindAppBarListeners finds each AppBarLayout directly under a CoordinatorLayout root and
 * registers an offset listener that forwards every offset change to dispatchCoordinatorUpdate.
 */
package app.coordinator;

import app.base.ToastUtil;

import app.listener.CoordinatorUpdateListener;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorHelper {
    public static void dispatchCoordinatorUpdate(CoordinatorUpdateListener listener, AppBarLayout appbarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and goes down to minus its total scroll range
        // when collapsed. With a range of 300, offset 0 gives true/false, -150 gives false/false
        // and -300 gives false/true.
        boolean isAppbarVisible = verticalOffset >= 0;
        boolean isExpand = ((int) (appbarLayout.getTotalScrollRange() + verticalOffset)) <= 0;
        listener.onCoordinatorUpdate(isAppbarVisible, isExpand);
    }

    public static void bindAppBarListeners(View view, ToastUtil fragment, CoordinatorUpdateListener listener) {
        try {
            if (view instanceof CoordinatorLayout) {
                // Nested scrolling on the refresh layout is turned off only when the root is a
                // CoordinatorLayout; other views are left untouched.
                fragment.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    View childAt = viewGroup.getChildAt(i);
                    // Only direct children are checked, and each call adds a new listener, so
                    // binding the same view twice delivers each update twice.
                    if (childAt instanceof AppBarLayout) {
                        ((AppBarLayout) childAt).addOnOffsetChangedListener(
                                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                                        dispatchCoordinatorUpdate(listener, appBarLayout, verticalOffset));
                    }
                }
            }
        } catch (Throwable th) {
            // Any Throwable from the steps above is printed and swallowed, so a failed binding
            // does not reach the caller.
            th.printStackTrace();
        }
    }
}
