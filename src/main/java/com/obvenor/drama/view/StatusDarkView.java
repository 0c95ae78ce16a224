/*
 * Draws a full-screen status panel inside a ScrollView: an icon, an optional title, hint text and
 * a retry button for empty or error states, or a looping Lottie spinner while loading.
 * prepareContent lazily builds a two-level tree, clears the inner column and makes the view
 * visible. Each show method then appends its child views to that inner column, so their vertical
 * order follows the order of the calls. A non-visible setVisibility drops the built tree, so the
 * next prepareContent rebuilds it. Tapping a button whose text is the retry string shows the
 * spinner and notifies the NetErrorClickListener when the network is available.
 */
package com.obvenor.drama.view;

import app.dimen.DensityUtils;
import app.dimen.ToastUtils;

import app.util3.DeviceInfo;
import app.util3.NetworkUtils;
import app.util3.ReaderConfigManager;
import app.util3.ResourceCompatUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lib.log.XlogUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obvenor.drama.R;

public class StatusDarkView extends ScrollView {
    public StatusDarkView(Context context) {
        this(context, null);
    }

    /**
     * relativeLayout is the ScrollView's only child. linearLayout sits inside it and holds every
     * status view. A null relativeLayout is the signal that the tree must be rebuilt.
     */
    public LinearLayout relativeLayout;
    public TextView titleTv;
    public ImageView iconIv;
    public TextView hintTv;
    public TextView connectTv;
    public LottieAnimationView lottieAnimationView;
    public LinearLayout lottieRelativeLayout;
    public LinearLayout linearLayout;
    /**
     * Pixel sizes are computed once in the constructor from dp values by initSizes and are reused
     * by every view built later.
     */
    public int iconTopSize;
    public int iconSize;
    public int lottieSize;
    public int smallSize;
    public int bigSize;
    /**
     * Set true only by showPublicState and showNetworkState. Every other show method, hide and a
     * non-visible setVisibility reset it to false.
     */
    public boolean isPublic = false;


    /**
     * Written by showTitle and read by showSubtitle to choose the hint's top margin, so showTitle
     * must run before the hint is built.
     */
    public boolean hasTitle = true;

    public interface ClickSetListener {

    }

    /**
     * The inner null check repeats the one in prepareContent, so a second caller waiting on the
     * lock does not build the tree twice.
     */
    public final void initLayout() {
        if (relativeLayout == null) {
            // Discards any tree left from before a hide, because the old references were already
            // dropped.
            removeAllViews();
            setFillViewport(true);
            setVerticalScrollBarEnabled(false);
            setBackgroundColor(getResources().getColor(R.color.app_custom_white));
            relativeLayout = new LinearLayout(getContext());
            relativeLayout.setOrientation(LinearLayout.VERTICAL);
            addView(relativeLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            relativeLayout.setId(R.id.status_dark_rl_holder);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getMetrics(dm);

            // Pushes the status content down by a quarter of the screen. For example, a
            // heightPixels of 2400 gives a 600 px top margin; the cast truncates any fraction.
            int screenHeight = (int) (dm.heightPixels * 0.25);
            linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParamsWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsWrap.topMargin = screenHeight;
            linearLayout.setLayoutParams(layoutParamsWrap);
            relativeLayout.addView(linearLayout);

        }
    }

    public final void initSizes() {
        // With no XML attributes read, these dp values (120, 60, 8 and 40) are the only source of
        // the sizes.
        iconSize = DensityUtils.dip2px(getContext(), 120) ;
        lottieSize = DensityUtils.dip2px(getContext(), 60) ;
        iconTopSize = 0 ;
        smallSize = DensityUtils.dip2px(getContext(), 8) ;
        bigSize = DensityUtils.dip2px(getContext(), 40) ;
    }

    public boolean isLoadingShowing() {
        // This is false after clearLoading or a hide, because both leave lottieAnimationView null.
        return lottieAnimationView != null && lottieAnimationView.getVisibility() == View.VISIBLE;
    }





    public StatusDarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    /**
     * linearLayout must be non-null whenever the loading views exist; a non-visible setVisibility
     * clears all of them together.
     */
    public final void clearLoading() {
        if (lottieRelativeLayout != null && lottieAnimationView != null) {
            linearLayout.removeView(lottieRelativeLayout);
            lottieRelativeLayout.setVisibility(GONE);
            lottieAnimationView.cancelAnimation();
            lottieRelativeLayout = null;
            lottieAnimationView = null;
        }
        // Restores the white background that showLottieLayout replaced with a transparent one.
        // This runs even when no spinner existed.
        setBackgroundColor(getResources().getColor(R.color.app_custom_white));
    }

    public final void showIcon(Drawable res) {

        // The ImageView is created once and reused until removeIcon or a hide clears it. Later
        // calls only swap the drawable.
        if (iconIv == null) {
            iconIv = new ImageView(getContext());
            int size = iconSize;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = iconTopSize;
            iconIv.setLayoutParams(layoutParams);
        }
        iconIv.setImageDrawable(res);
        iconIv.setVisibility(View.VISIBLE);
        // Removing and then re-adding the view moves it to the end of the column. After
        // prepareContent has emptied the column, it simply adds the icon.
        linearLayout.removeView(iconIv);
        linearLayout.addView(iconIv);
    }


    public void showHint(String hintStr) {
        // Produces the empty-state icon with no title and no button. Because hasTitle becomes
        // false, the hint is spaced 12 dp below the icon.
        isPublic = false ;
        showDefaultState("", hintStr, "");
    }


    public void showButton(String buttonStr, boolean isPublic) {
        // The click listener, padding and margins are set only when the view is first
        // created. The text and colours below are applied on every call.
        if (connectTv == null) {
            connectTv = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 44));
            connectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = layoutParams.leftMargin = layoutParams.rightMargin = bigSize;
            connectTv.setPadding(DensityUtils.dp2px(getContext(), 24), 0,
                    DensityUtils.dp2px(getContext(), 24), 0
            );
            connectTv.setGravity(Gravity.CENTER);
            connectTv.setLayoutParams(layoutParams);
            connectTv.setTextSize(16f);
        }
        connectTv.setText(buttonStr);
        if (isPublic) {
            connectTv.setBackgroundResource(R.drawable.app_custom_button_red_bg);
            connectTv.setTextColor(getResources().getColor(R.color.read_not_empty_bg_color));
        } else {
            connectTv.setBackgroundResource(R.drawable.app_custom_button_report);
            connectTv.setTextColor(getResources().getColor(R.color.read_text_white_color));
        }
        // Runs after layout, when getLineCount reflects the wrapped text. It then swaps in the
        // dark background drawables.
        connectTv.post(() -> updateButtonStyle(isPublic));
        connectTv.setVisibility(View.VISIBLE);
        linearLayout.removeView(connectTv);
        linearLayout.addView(connectTv);
    }
    /**
     * The height depends on the line count. Exactly two lines give 54 dp, and any other count,
     * including zero before layout, gives 44 dp. The isPublic argument selects the red or the
     * gray-border dark background.
     */
    public final void updateButtonStyle(boolean isPublic) {
        if (connectTv == null) {
            return;
        }

        ViewGroup.LayoutParams params = connectTv.getLayoutParams();
        if (connectTv.getLineCount() == 2) {
            params.height = DensityUtils.dp2px(getContext(), 54);
        } else {
            params.height = DensityUtils.dp2px(getContext(), 44);
        }
        connectTv.setLayoutParams(params);

        if (isPublic) {
            connectTv.setBackgroundResource(R.drawable.app_custom_button_red_bg_dark);
            connectTv.setTextColor(getResources().getColor(R.color.read_not_empty_bg_color));
        } else {
            connectTv.setBackgroundResource(R.drawable.app_custom_button_gray_border_dark);
            connectTv.setTextColor(getResources().getColor(R.color.read_text_white_color));
        }
    }



    /**
     * Requires a prior prepareContent, because showSubtitle adds the hint to linearLayout.
     */
    public void setHintStr(String hintStr) {
        showSubtitle();
        hintTv.setText(hintStr);
    }

    /**
     * isFrameColor only matters when the loading layout is first inflated. A reused layout keeps
     * the background it was built with until clearLoading or a hide drops it.
     */
    public final void showLottieLayout(boolean isFrameColor) {
        try {
            if (lottieRelativeLayout == null) {
                lottieRelativeLayout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.biz_reader_common_loading_view, null);
                lottieAnimationView = lottieRelativeLayout.findViewById(R.id.lottie_loading_view);
                // A composition from ReaderConfigManager takes priority. The bundled loading.json
                // asset is used only when the settings are null.
                if(ReaderConfigManager.getInstance().getSettings() != null){
                    lottieAnimationView.setComposition(ReaderConfigManager.getInstance().getSettings());
                }else{
                    lottieAnimationView.setAnimation("loading.json");
                }
                if (!isFrameColor) {
                    lottieRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    lottieRelativeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.app_custom_circle_fd7_dark));
                }
                lottieAnimationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // The animation repeats until clearLoading or a non-visible setVisibility cancels it.
                lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                int size = lottieSize;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                // The 100 dp top margin adds to the column's quarter-screen offset.
                layoutParams.topMargin = DensityUtils.dip2px(getContext(), 100);
                lottieRelativeLayout.setLayoutParams(layoutParams);
            }
            if (lottieRelativeLayout != null && lottieAnimationView != null) {
                lottieAnimationView.playAnimation();
                linearLayout.removeView(lottieRelativeLayout);
                linearLayout.addView(lottieRelativeLayout);
                // The panel turns transparent while loading, so whatever lies behind it shows
                // around the spinner. clearLoading turns it white again.
                setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            XlogUtils.Companion.e(e);
        }
    }

    /**
     * The hint view is rebuilt on every call rather than reused. Its top margin is 8 dp when a
     * title was shown and 12 dp otherwise.
     */
    public final void showSubtitle() {
        if (hintTv != null) {
            linearLayout.removeView(hintTv);
            hintTv = null;
        }

        hintTv = new TextView(getContext());
        hintTv.setIncludeFontPadding(false);
        hintTv.setTextColor(ResourceCompatUtils.getColor(getContext(), R.color.read_more_reader_text_1));
        hintTv.setTextSize(14f);
        // Long hints wrap to at most two lines and end with an ellipsis.
        hintTv.setMaxLines(2);
        hintTv.setEllipsize(TextUtils.TruncateAt.END);
        hintTv.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = hasTitle ? smallSize : DensityUtils.dp2px(getContext(), 12);
        layoutParams.leftMargin = layoutParams.rightMargin = bigSize;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        hintTv.setLayoutParams(layoutParams);

        linearLayout.addView(hintTv);
    }



    /**
     * Every show method starts here, so each state replaces the previous one instead of stacking
     * on it.
     */
    public final void prepareContent() {
        if (relativeLayout == null) {
            synchronized (StatusDarkView.this) {
                initLayout();
            }
        }
        // linearLayout is non-null here unless initLayout was skipped, which happens only when
        // relativeLayout already existed.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        // Passing VISIBLE returns early in the overridden setVisibility, so the references just
        // built survive.
        setVisibility(View.VISIBLE);
    }

    public void showStatus(String title, String subTitleStr, String buttonStr, Drawable iconResId) {
        isPublic = false;
        prepareContent();
        // Removes any spinner left from a loading state before the status views are added.
        clearLoading();

        showIcon(iconResId);
        showTitle(title);
        setHintStr(subTitleStr);
        // An empty or null button text removes the button, so an earlier retry button does not
        // linger.
        if (!TextUtils.isEmpty(buttonStr)) {
            showButton(buttonStr, false);
        } else {
            removeButton();
        }
    }

    public void showPublicState(String title, String subTitleStr, String buttonStr) {
        isPublic = true;
        prepareContent();
        clearLoading();

        showIcon(ResourceCompatUtils.getDrawable(getContext(), R.drawable.app_custom_status_no_connect_dark));
        showTitle(title);
        setHintStr(subTitleStr);
        if (!TextUtils.isEmpty(buttonStr)) {
            showButton(buttonStr, true);
        } else {
            removeButton();
        }
    }

    // 标题部分
    public final void showTitle(String title) {
        if (titleTv != null) {
            relativeLayout.removeView(titleTv);
            titleTv = null;
        }

        // An empty or null title adds no view and records hasTitle as false. The hint then takes
        // the larger 12 dp gap.
        if (TextUtils.isEmpty(title)) {
            hasTitle = false;
            return;
        }
        hasTitle = true;

        titleTv = new TextView(getContext());
        titleTv.setIncludeFontPadding(false);
        titleTv.setTextColor(ResourceCompatUtils.getColor(getContext(), R.color.read_text_1_color));
        titleTv.setTextSize(16f);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 12);
        layoutParams.leftMargin = layoutParams.rightMargin = bigSize;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        titleTv.setLayoutParams(layoutParams);

        linearLayout.addView(titleTv);
        titleTv.setText(title);
    }


    /**
     * Only a button labelled with the retry string, with a listener set, triggers the retry path.
     * Any other label just records the click.
     */
    public final void onRetryClick(View v) {
        if (connectTv != null && getResources().getString(R.string.retry).equals(connectTv.getText().toString()) && netErrorClickListener != null) {
            // With no network, the listener is not called and the current state stays on screen.
            // The toast appears only while the app is in the foreground.
            if (!NetworkUtils.INSTANCE.isNetworkAvailable()) {
                if (!DeviceInfo.isAppBackground()) {
                    ToastUtils.show(getContext().getString(R.string.reader_cartoon_error_net_work));
                }
                // The click is tracked before the early return, so each path through the method
                // tracks it exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The spinner replaces the error views before the listener runs, so the listener can
            // start a reload while loading is already visible.
            showLoading();
            netErrorClickListener.onNetErrorClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * @apiNote 这个方法是隐藏整个组件使用
     */
    public void hide() {
        isPublic = false;
        // clearLoading cancels the animation while linearLayout still exists. The GONE that
        // follows drops all the view references.
        clearLoading();
        setVisibility(GONE);
    }


    public void showDefaultState(String title, String subTitleStr, String buttonStr) {
        isPublic = false;
        int icon = R.drawable.app_custom_status_empty_dark;
        showStatus(title, subTitleStr, buttonStr, ResourceCompatUtils.getDrawable(getContext(), icon));
    }

    public interface NetErrorClickListener {
        void onNetErrorClick(View view);
    }

    public NetErrorClickListener netErrorClickListener;

    public void setNetErrorClickListener(NetErrorClickListener netErrorClickListener) {
        this.netErrorClickListener = netErrorClickListener;
    }

    public void showLoading() {
        showLoadingState(true);
    }

    public void showLoadingState(boolean isFrameColor) {
        isPublic = false;
        prepareContent();
        // These calls also null the button and icon references, so the next showButton or showIcon
        // builds fresh views.
        removeButton();
        removeIcon();
        showLottieLayout(isFrameColor);
    }

    public final void removeIcon() {
        if (iconIv != null) {
            linearLayout.removeView(iconIv);
            iconIv = null;
        }
    }

    public void removeButton() {
        if (connectTv != null) {
            linearLayout.removeView(connectTv);
            connectTv = null;
        }
    }

    /**
     * With no network the type is 3, whatever the code. With a network, a code of -1 gives type 2
     * and any other code gives type 1.
     */
    public void showNetworkState(int code) {
        isPublic = true;
        if (!NetworkUtils.INSTANCE.isNetworkAvailable()) {
            setPublicType(3);
        } else {
            if (code == -1) {
                setPublicType(2);
            } else {
                setPublicType(1);
            }
        }
    }

    public void setPublicType(int type) {
        // Types 1 and 2 show the same service-error texts. Any value other than 1, 2 or 3 changes
        // nothing.
        switch (type) {
            case 1:
            case 2:
                showPublicState(getResources().getString(R.string.reader_common_net_error), getResources().getString(R.string.app_common_service_error), getResources().getString(R.string.retry));
                break;
            case 3:
                showPublicState(getResources().getString(R.string.no_internet), getResources().getString(R.string.status_no_internet_tips_2), getResources().getString(R.string.retry));
                break;
        }
    }

    public void setClickSetListener(ClickSetListener clickSetListener) {

    }

    public void setTitle(String title) {
        // This only relabels an existing title. It is a no-op when no title is shown or after a
        // hide.
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * Only VISIBLE keeps the built views. Any other value drops the references, so the next
     * prepareContent finds relativeLayout null and rebuilds the layout from scratch. The animation
     * is also hidden and cancelled before its reference is dropped.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            return;
        }
        // titleTv and hintTv keep their references. showTitle and showSubtitle detach and replace
        // them the next time they are used.
        isPublic = false;
        if (visibility != View.VISIBLE) {
            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.GONE);
                lottieAnimationView.cancelAnimation();
            }
        }
        lottieAnimationView = null;
        lottieRelativeLayout = null;
        linearLayout = null;
        relativeLayout = null;
        iconIv = null;
        connectTv = null;
    }
}
