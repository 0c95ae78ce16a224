/*
 * Extends the Material TabLayout so tabs may grow to two thirds of the screen width and, once
 * setupListeners is called, restyles custom tab titles on selection. A selected tab with a visible
 * tvTabTitle turns white and bold on a background the TabListener picks for the selected position;
 * an unselected one returns to graphite text, normal weight and a fixed unselected background.
 * Select and reselect events go to the TabListener, every selection is reported to Sensors
 * analytics, and selectTab reaches the base class only while canSelect is true.
 */
package com.obvenor.drama.view.store;

import app.util3.ScreenUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.lib.log.XlogUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obvenor.drama.R;

import java.lang.reflect.Field;

public class StoreRankTabLayout extends TabLayout {

    private Context context;

    private TabListener tabListener;
    private boolean canSelect = true;

    public StoreRankTabLayout(Context context) {
        super(context);
        this.context = context;
        initTabWidth(context);
    }

    public StoreRankTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTabWidth(context);
    }

    public StoreRankTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTabWidth(context);
    }

    // Sets TabLayout's private maximum tab width to two thirds of the screen width via reflection
    private void initTabWidth(Context context) {
        try {
            // The superclass is TabLayout only when the runtime class is exactly this one; for a
            // subclass the field lookup throws, and the default width stays after the exception is
            // logged.
            Class<?> parentClazz = this.getClass().getSuperclass();
            if(null == parentClazz){
                return;
            }
            Field filed = parentClazz.getDeclaredField("requestedTabMaxWidth");
            filed.setAccessible(true);
            // Multiplying before dividing keeps integer precision, e.g. a real width of 1080 px
            // gives 2160 / 3 = 720 px.
            filed.setInt(this, ScreenUtils.getRealWidth() * 2 / 3);
        }catch (Exception e) {
            XlogUtils.logException(e);
        }
    }

    public void setupListeners() {
        // Each call adds another listener, so calling setupListeners twice doubles every restyle,
        // forwarded event and analytics report.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View customView = tab.getCustomView();
                // The TabListener hears about the selection before any restyling, and also for
                // tabs with no custom view.
                if (tabListener != null) tabListener.onTabSelected(tab);
                if (customView == null) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                TextView tvTabTitle = customView.findViewById(R.id.tvTabTitle);
                if (tvTabTitle != null && tvTabTitle.getVisibility() == VISIBLE) {
                    tvTabTitle.setTextColor(context.getColor(R.color.color_ffffff));
                    tvTabTitle.setTypeface(null, Typeface.BOLD);
                    // tabListener must be set before a tab with a visible title is selected, since
                    // getTabColor is called on it here without a null check.
                    tvTabTitle.setBackground(context.getDrawable(tabListener.getTabColor(getSelectedTabPosition())));
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }
            @Override
            public void onTabUnselected(Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) return;
                TextView tvTabTitle = customView.findViewById(R.id.tvTabTitle);
                if (tvTabTitle != null && tvTabTitle.getVisibility() == VISIBLE) {
                    tvTabTitle.setTextColor(context.getColor(R.color.color_graphite_3));
                    tvTabTitle.setTypeface(null, Typeface.NORMAL);
                    tvTabTitle.setBackground(context.getDrawable(R.drawable.bg_tab_unselected));
                }
            }
            @Override
            public void onTabReselected(Tab tab) {
                if (tabListener != null) tabListener.onTabReselected(tab);
            }
        });
        requestLayout();
    }


    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
    }

    @Override
    public void selectTab(Tab tab) {
        // While canSelect is false, selection requests are dropped, so no selected or unselected
        // callbacks fire.
        if (canSelect) super.selectTab(tab);
    }

    public void setTabReselectedListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public interface TabListener {
        void onTabSelected(Tab tab);
        void onTabReselected(Tab tab);
        /**
         * The result is passed to getDrawable, so it must be a drawable resource id, not a colour
         * value.
         */
        int getTabColor(int tabPosition);
    }


}
