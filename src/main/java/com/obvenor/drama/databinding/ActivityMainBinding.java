package com.obvenor.drama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.obvenor.drama.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final FrameLayout flContainer;
    public final LinearLayout llBottomNav;
    public final LinearLayout llEditBar;
    public final TextView tvDelete;
    public final TextView tvSelectAll;
    public final TextView tvTabDiscover;
    public final TextView tvTabForYou;
    public final TextView tvTabMyList;
    public final TextView tvTabProfile;
    public final TextView tvTabRewards;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout flContainer, LinearLayout llBottomNav, LinearLayout llEditBar, TextView tvDelete,
            TextView tvSelectAll, TextView tvTabDiscover, TextView tvTabForYou, TextView tvTabMyList,
            TextView tvTabProfile, TextView tvTabRewards) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.llBottomNav = llBottomNav;
        this.llEditBar = llEditBar;
        this.tvDelete = tvDelete;
        this.tvSelectAll = tvSelectAll;
        this.tvTabDiscover = tvTabDiscover;
        this.tvTabForYou = tvTabForYou;
        this.tvTabMyList = tvTabMyList;
        this.tvTabProfile = tvTabProfile;
        this.tvTabRewards = tvTabRewards;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot);
    }
}
