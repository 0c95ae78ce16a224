// Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView), which the SmartRefreshLayout kernel AAR served here
// (io.github.scwang90:refresh-layout-kernel, built on the support library) still names and which cannot
// be had: it forwards to AndroidX's androidx.recyclerview.widget.RecyclerView.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
