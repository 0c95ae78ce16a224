/*
 * SmartRefreshLayout calls onStartAnimator when a refresh starts and onFinish when it ends. The
 * first starts the looping animation, and the second stops it. A report is sent for each refresh
 * only when the header was built with a page name.
 */
package com.obvenor.drama.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.obvenor.drama.R;
import com.obvenor.drama.log.SensorLog;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import app.dimen.DimenUtils;

/**
 * Pull-to-refresh header: the loading animation while a refresh runs. A header made with a page
 * name reports each refresh of that page.
 */
public class SmartRefreshLottieHeader extends SimpleComponent implements RefreshHeader {

    private final LottieAnimationView loadingView;
    /**
     * Null when the one-argument constructor is used. No refresh is reported then.
     */
    private final String from;

    public SmartRefreshLottieHeader(Context context) {
        this(context, null);
    }

    public SmartRefreshLottieHeader(Context context, String from) {
        super(context, null, 0);
        this.from = from;
        int size = DimenUtils.dpToPx(context, 36);
        loadingView = new LottieAnimationView(context);
        loadingView.setAnimation("loading.json");
        // Loops until onFinish cancels it.
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        // The margins keep 12dp of space above and below the 36dp animation.
        params.topMargin = DimenUtils.dpToPx(context, 12);
        params.bottomMargin = DimenUtils.dpToPx(context, 12);
        addView(loadingView, params);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        if (from != null) {
            SensorLog.getInstance().reportRefresh(from, null, null, null);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loadingView.cancelAnimation();
        // Zero tells the layout that no finish animation needs extra time before the header
        // closes.
        return 0;
    }
}
