/*
 * Load-more footer for SmartRefreshLayout, laid out as a relative layout holding a centred,
 * looping animation and a full-width text row. Two fields decide the text row: noMoreData, set by
 * the refresh layout through setNoMoreData, and visible, set by the screen. The text shows only
 * when both allow it, and the animation shows only while more data may come. onStartAnimator
 * starts the animation on each load unless all pages are in, and onFinish stops it.
 */
package com.obvenor.drama.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.obvenor.drama.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import app.dimen.DimenUtils;

/**
 * Load-more footer: the loading animation while a page loads, and a line of text (setBottomText)
 * once every page is loaded. setVisible hides that text where the screen shows its own footer.
 */
public class LottieRefreshFooter extends SimpleComponent implements RefreshFooter {

    private final LottieAnimationView loadingView;
    private final TextView bottomText;
    /**
     * Set only by setNoMoreData; while it is true, the animation is neither shown nor started.
     */
    private boolean noMoreData;
    private int visible = View.VISIBLE;

    public LottieRefreshFooter(Context context) {
        super(context, null, 0);
        int size = DimenUtils.dpToPx(context, 36);
        loadingView = new LottieAnimationView(context);
        loadingView.setAnimation("loading.json");
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        LayoutParams loadingParams = new LayoutParams(size, size);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(loadingView, loadingParams);

        bottomText = new TextView(context);
        bottomText.setGravity(Gravity.CENTER);
        bottomText.setTextSize(12);
        bottomText.setTextColor(ContextCompat.getColor(context, R.color.color_999BA5));
        bottomText.setVisibility(View.GONE);
        addView(bottomText, new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 44)));
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    public void setCustomBackgroundColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public int getVisible() {
        return visible;
    }

    /** Whether the no-more-data text may show (View.VISIBLE / GONE). */
    public void setVisible(int visible) {
        // The value is kept so that a later setNoMoreData(true) applies it; while more data may
        // come, the text stays hidden whatever is passed.
        this.visible = visible;
        bottomText.setVisibility(noMoreData ? visible : View.GONE);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!noMoreData) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loadingView.cancelAnimation();
        // Zero lets the refresh layout close the footer with no extra delay.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        loadingView.cancelAnimation();
        loadingView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        bottomText.setVisibility(noMoreData ? visible : View.GONE);
        // True tells the refresh layout that this footer draws the no-more-data state itself.
        return true;
    }
}
