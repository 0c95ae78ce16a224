/*
 * Extends the Material TabLayout so tabs may grow to two thirds of the screen width, and adds a
 * selection listener that makes a visible custom tab title bold when selected and normal when not,
 * optionally tinting its text. setupListeners installs that listener with tinting on, while
 * addTabListener lets the caller choose. Selection and reselection are forwarded to the
 * TabListener, selections are reported to Sensors analytics, and setCanSelectTab can make
 * selectTab ignore requests.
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

public class StoreTabLayout extends TabLayout {

    private Context context;

    private TabListener tabListener;
    private boolean canSelect = true;

    public StoreTabLayout(Context context) {
        super(context);
        this.context = context;
        initTabWidth(context);
    }

    public StoreTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTabWidth(context);
    }

    public StoreTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTabWidth(context);
    }

    // Sets TabLayout's private maximum tab width to two thirds of the screen width via reflection
    private void initTabWidth(Context context) {
        try {
            // For a subclass of this class the superclass is not TabLayout, the field lookup
            // throws, and the default maximum width stays after logging.
            Class<?> parentClazz = this.getClass().getSuperclass();
            if(null == parentClazz){
                return;
            }
            Field filed = parentClazz.getDeclaredField("requestedTabMaxWidth");
            filed.setAccessible(true);
            // Integer arithmetic, e.g. a real width of 1081 px gives 2162 / 3 = 720 px.
            filed.setInt(this, ScreenUtils.getRealWidth() * 2 / 3);
        }catch (Exception e) {
            XlogUtils.logException(e);
        }
    }

    public void setupListeners() {
        addTabListener(true);
    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
    }

    /**
     * Each call registers one more listener; with tintText false only the typeface changes and
     * text colours are left to the TabLayout itself.
     */
    public void addTabListener(boolean tintText) {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View customView = tab.getCustomView();
                // Forwarded before any restyling, even for tabs without a custom view.
                if (tabListener != null) tabListener.onTabSelected(tab);
                if (customView == null) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                TextView tvTabTitle = customView.findViewById(R.id.tvTabTitle);
                if (tvTabTitle != null && tvTabTitle.getVisibility() == VISIBLE) {
                    if (tintText) {
                        // Forces white on the selected title, replacing whatever colour it had.
                        tvTabTitle.setTextColor(context.getColor(R.color.color_ffffff));
                    }
                    tvTabTitle.setTypeface(null, Typeface.BOLD);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }
            @Override
            public void onTabUnselected(Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) return;
                TextView tvTabTitle = customView.findViewById(R.id.tvTabTitle);
                if (tvTabTitle != null && tvTabTitle.getVisibility() == VISIBLE) {
                    if (tintText) {
                        // Restores the TabLayout's own tab text colour list in place of the white
                        // set on selection.
                        tvTabTitle.setTextColor(getTabTextColors());
                    }
                    tvTabTitle.setTypeface(null, Typeface.NORMAL);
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
    public void selectTab(Tab tab) {
        // With canSelect false the request is dropped and the current tab stays selected.
        if (canSelect) super.selectTab(tab);
    }

    /**
     * Pass false to freeze the current tab; selectTab ignores requests until this is set true
     * again.
     */
    public void setCanSelectTab(boolean canSelectTab) {
        this.canSelect = canSelectTab;
    }

    public void setTabReselectedListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public interface TabListener {
        void onTabSelected(Tab tab);
        void onTabReselected(Tab tab);
    }
}
