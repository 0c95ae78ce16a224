// Stand-in for the status-bar library's ImmersionBar (com.gyf.immersionbar.ImmersionBar): the entry
// the code keeps under its real name. with / public__3 (minified name of the same entry) give the
// builder; its members are on O_2, the library's minified bar class.
package com.gyf.immersionbar;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ImmersionBar extends O_2 {
    private ImmersionBar(Activity activity) {
        super(activity);
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar public__3(Activity activity) {
        return with(activity);
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return fragment.getContext() == null ? 0 : JKi(fragment.getContext());
    }

    public void init() {
        Jvf();
    }
}
