/*
 * Shows one full-screen panel at a time: a looping loading animation, an empty or message state
 * built from an image, text and an optional button, or a server or no-network error with a retry
 * button, and hides itself once content is ready. resetContent builds the layout lazily: a
 * vertical root inside the ScrollView and a content column below it. It then clears that column,
 * so each state re-adds its children in call order, which sets their top-to-bottom order. Error
 * entry points check the network and pick state 1, 2 or 3; showStateForType turns that into
 * strings and showTypedMessage lays them out in one of two styles. Button clicks compare the
 * button text with the retry string to choose NetErrorListener or ClickListener. Hiding through
 * setVisibility drops the view references, so the next state rebuilds the layout from scratch.
 */
package com.obvenor.drama.view;

import app.dimen.DimenUtils;
import app.dimen.ToastUtils;

import app.util3.DeviceInfo;
import app.util3.NetworkUtils;
import app.util3.ReaderConfigManager;
import app.util3.ResourceCompatUtils;
import app.util3.ScreenUtils;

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

public class StatusView extends ScrollView {

    /**
     * Pixel sizes filled by initDimens: 40dp side margins, no image top margin, a 120dp image, a
     * 60dp loading box and an 8dp compact hint margin. Child views read them only when they are
     * created, so changing them affects only views built afterwards.
     */
    public int sideMargin;
    public int imageTopMargin;
    public int imageSize;
    public int loadingSize;
    public int hintTopMargin;

    /**
     * Set true by the error entry points and false by the loading, message, empty and hide paths,
     * and by any setVisibility other than VISIBLE.
     */
    public boolean showing;
    /**
     * Child views are created on demand. A hide nulls the loading pair, the image and both buttons
     * but keeps the title, subtitle and hint references; the text views are recreated on every use
     * anyway.
     */
    public LinearLayout loadingContainer;
    public LottieAnimationView loadingView;
    public ImageView imageView;
    public TextView titleView;
    public DramaTextView subtitleView;
    public TextView hintView;
    public DramaTextView hintV2View;
    public TextView primaryButton;
    public DramaTextView secondaryButton;

    /**
     * Picks the hint's top margin: 8dp when true, 12dp when false. Only an empty title or subtitle
     * turns it off, and resetContent sets it back to true.
     */
    public boolean compact = true;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    /**
     * rootLayout also marks whether the layout is built: initLayout returns early while it is
     * non-null, resetContent tests it, and setVisibility clears it to force a rebuild.
     */
    public LinearLayout rootLayout;
    public LinearLayout contentLayout;

    /**
     * Runs from the constructor, so every size exists before the first state is shown.
     */
    public final void initDimens() {
        imageSize = DimenUtils.dpToPx(getContext(),120);
        loadingSize = DimenUtils.dpToPx(getContext(),60);
        imageTopMargin = 0;
        hintTopMargin = DimenUtils.dpToPx(getContext(),8);
        sideMargin = DimenUtils.dpToPx(getContext(),40);
    }

    /**
     * Builds the skeleton once per rebuild. removeAllViews detaches the root left in the
     * ScrollView after setVisibility dropped the references, so a rebuild never stacks two roots.
     */
    public final void initLayout() {
        if (rootLayout != null) {
            return;
        }
        removeAllViews();
        // Stretches the root to the ScrollView's height, so MATCH_PARENT holds even when the
        // content is short.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.bg_color));
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootLayout, params);

        rootLayout.setId(R.id.content);
        // The offset comes from the default display's metrics; for example, a 2400px-tall display
        // gives the column a 600px top margin.
        DisplayMetrics display = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(display);
        // Content starts a quarter of the screen height below the top
        int height = (int) (display.heightPixels*0.25);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = height;
        contentLayout.setLayoutParams(contentParams);
        rootLayout.addView(contentLayout);
    }

    /**
     * Replaces any earlier secondary hint with a fresh view appended to the end of the column, at
     * most two lines and ellipsized at the end.
     */
    public final void addSecondaryHintView() {
        if (hintV2View != null) {
            contentLayout.removeView(hintV2View);
            hintV2View = null;
        }
        hintV2View = new DramaTextView(getContext());
        hintV2View.setIncludeFontPadding(false);
        hintV2View.setTextColor(ResourceCompatUtils.getColor(getContext(), R.color.secondary_light));
        hintV2View.setDramaTextStyle(DramaTextView.DramaStyle.BODY3);
        hintV2View.setMaxLines(2);
        hintV2View.setEllipsize(TextUtils.TruncateAt.END);
        hintV2View.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // compact is false only after an empty title or subtitle. For example, showSubtitle("")
        // followed by this call gives a 12dp gap, while a shown subtitle gives hintTopMargin
        // (8dp).
        hintParams.topMargin = compact ? hintTopMargin : DimenUtils.dp(getContext(), 12);
        hintParams.leftMargin = hintParams.rightMargin = sideMargin;
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        hintV2View.setLayoutParams(hintParams);
        contentLayout.addView(hintV2View);
    }

    /**
     * Same replace-and-append steps as addSecondaryHintView, but with a plain 14sp TextView in the
     * light color.
     */
    public final void addHintView() {
        if (hintView != null) {
            contentLayout.removeView(hintView);
            hintView = null;
        }
        hintView = new TextView(getContext());
        hintView.setIncludeFontPadding(false);
        hintView.setTextColor(ResourceCompatUtils.getColor(getContext(), R.color.light));
        hintView.setTextSize(14);
        hintView.setMaxLines(2);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        hintView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = compact ? hintTopMargin : DimenUtils.dp(getContext(), 12);
        hintParams.leftMargin = hintParams.rightMargin = sideMargin;
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        hintView.setLayoutParams(hintParams);
        contentLayout.addView(hintView);
    }

    /**
     * Reuses the existing ImageView, whose 120dp square params were set when it was created. It is
     * removed and added again because addView fails on a child that already has a parent; this
     * also moves the image to the end. After resetContent the column is empty, so the image
     * becomes the first child.
     */
    public final void showImage(Drawable drawable) {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(imageSize,imageSize);
            coverParams.gravity = Gravity.CENTER_HORIZONTAL;
            coverParams.topMargin = imageTopMargin;
            imageView.setLayoutParams(coverParams);
        }
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
        contentLayout.removeView(imageView);
        contentLayout.addView(imageView);
    }

    /**
     * resetContent builds or clears the column and makes the panel visible. Dropping the button
     * and image references makes the next message state create fresh views, and the animation is
     * then the only child.
     */
    public void showLoading(boolean transparentBg) {
        showing = false;
        resetContent();
        hidePrimaryButton();
        hideImage();
        showLoadingAnimation(transparentBg);
    }

    /**
     * -1 selects state 2 when online and state 3 when offline.
     */
    public void showDefaultState() {
        showStateByResult(-1);
    }

    /**
     * hideLoadingView runs first, while contentLayout still exists, so the animation is cancelled
     * and detached; setVisibility(GONE) then drops all the references.
     */
    public void hideAll() {
        showing = false;
        hideLoadingView();
        setVisibility(GONE);
    }

    /**
     * Offline wins over required. code picks the layout in showTypedMessage. For example, online
     * with required=true and code=1 shows the server error in the padded layout with a secondary
     * retry button.
     */
    public void showStateWithCode(boolean required, int code) {
        showing = true;
        if (!NetworkUtils.Checker.isConnected()) {
            showStateForType(3, code);
        } else if (required) {
            showStateForType(1, code);
        } else {
            showStateForType(2, code);
        }
    }

    /**
     * Same mapping as showStateWithCode, but setPublicType passes code 0, so the standard layout
     * with an image, a title and a primary button is used.
     */
    public void showPublicState(boolean required) {
        showing = true;
        if (!NetworkUtils.Checker.isConnected()) {
            setPublicType(3);
        } else if (required) {
            setPublicType(1);
        } else {
            setPublicType(2);
        }
    }

    /**
     * Any value other than -1 maps to state 1. States 1 and 2 show the same server error text.
     */
    public void showStateByResult(int resultBookIsEmpty) {
        showing = true;
        if (!NetworkUtils.Checker.isConnected()) {
            setPublicType(3);
        } else if (resultBookIsEmpty == -1) {
            setPublicType(2);
        } else {
            setPublicType(1);
        }
    }

    /**
     * The column is cleared and hideLoadingView restores bg_color before either branch runs. type
     * 1 selects the padded layout; any other value selects the standard one.
     */
    public void showTypedMessage(String title, String hint, String btn, int type) {
        showing = true;
        resetContent();
        hideLoadingView();
        if (type == 1) {
            // Overrides the quarter-height offset; for example, a real height of 2000px gives
            // 320px. The value is written into contentLayout's params and stays for later states
            // until a hide drops the layout and initLayout rebuilds it.
            int topMargin = (int) (ScreenUtils.getRealHeight() * 0.16);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.topMargin = topMargin;
            contentLayout.setLayoutParams(params);
            // Set after hideLoadingView, which would otherwise reset the background to bg_color.
            setBackgroundColor(ResourceCompatUtils.getColor(getContext(), R.color.background_primary));
            showPaddedImage(ResourceCompatUtils.getDrawable(getContext(), R.drawable.error_no_retry));
            showSubtitle(title);
            setHintStrV2(hint);
            // A null or empty button label leaves the state with no button.
            if (TextUtils.isEmpty(btn)) {
                hideSecondaryButton();
            } else {
                showSecondaryButton(btn);
            }
        } else {
            showImage(ResourceCompatUtils.getDrawable(getContext(), R.drawable.error));
            showTitle(title);
            setHintStr(hint);
            if (TextUtils.isEmpty(btn)) {
                hidePrimaryButton();
            } else {
                // true selects the de_button_bg palette for the primary button.
                showPrimaryButton(btn, true);
            }
        }
    }

    /**
     * The title view is always rebuilt. An empty or null title adds nothing and clears compact, so
     * showTitle must run before setHintStr for the hint to pick up the 12dp gap. Otherwise a 16sp
     * title with a 12dp top margin is appended.
     */
    public final void showTitle(String title) {
        if (titleView != null) {
            rootLayout.removeView(titleView);
            titleView = null;
        }
        if (TextUtils.isEmpty(title)) {
            compact = false;
            return;
        }
        titleView = new TextView(getContext());
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(ResourceCompatUtils.getColor(getContext(), R.color.primary_light));
        titleView.setTextSize(16);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DimenUtils.dp(getContext(),12);
        params.leftMargin = params.rightMargin = sideMargin;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(params);
        contentLayout.addView(titleView);
        titleView.setText(title);
    }

    /**
     * Same as showTitle for the padded layout: an empty or null subtitle clears compact, and
     * otherwise a SUBTITLE1-styled view is appended.
     */
    public final void showSubtitle(String subtitle) {
        if (subtitleView != null) {
            rootLayout.removeView(subtitleView);
            subtitleView = null;
        }
        if (TextUtils.isEmpty(subtitle)) {
            compact = false;
            return;
        }
        subtitleView = new DramaTextView(getContext());
        subtitleView.setIncludeFontPadding(false);
        subtitleView.setTextColor(ResourceCompatUtils.getColor(getContext(), R.color.primary));
        subtitleView.setDramaTextStyle(DramaTextView.DramaStyle.SUBTITLE1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DimenUtils.dp(getContext(),12);
        params.leftMargin = params.rightMargin = sideMargin;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        subtitleView.setLayoutParams(params);
        contentLayout.addView(subtitleView);
        subtitleView.setText(subtitle);
    }

    /**
     * A new view gets 12dp start and end padding and 15dp top and bottom padding inside the 120dp
     * box, which leaves the drawable a 96 by 90dp area.
     */
    public final void showPaddedImage(Drawable drawable) {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(imageSize,imageSize);
            coverParams.gravity = Gravity.CENTER_HORIZONTAL;
            coverParams.topMargin = imageTopMargin;
            imageView.setPaddingRelative(DimenUtils.dpToPx(getContext(),12),DimenUtils.dpToPx(getContext(),15),DimenUtils.dpToPx(getContext(),12),DimenUtils.dpToPx(getContext(),15));
            imageView.setLayoutParams(coverParams);
        }
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
        contentLayout.removeView(imageView);
        contentLayout.addView(imageView);
    }


    /**
     * The container is inflated once and cached until hideLoadingView or a hide drops it. Any
     * exception while building or attaching it is logged, and the panel is left without a spinner
     * instead of crashing.
     */
    public final void showLoadingAnimation(boolean transparentBg) {
        try {
            if (loadingContainer == null) {
                loadingContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.de_loading_layout, null);
                loadingView = loadingContainer.findViewById(R.id.loading_lv);

                // A composition from the config manager's settings takes precedence; the bundled
                // asset is the fallback.
                if (ReaderConfigManager.getInstance().getSettings() != null) {
                    loadingView.setComposition(ReaderConfigManager.getInstance().getSettings());
                } else {
                    loadingView.setAnimation("loading.json");
                }
                // Going by the code, false gives a transparent container and true puts the
                // loading_animation_bg drawable behind the spinner. The choice is made only when
                // the container is created.
                if (!transparentBg) {
                    loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    loadingContainer.setBackground(ContextCompat.getDrawable(
                            getContext(), R.drawable.loading_animation_bg
                    ));
                }
                // Loops without end until cancelAnimation runs in hideLoadingView or
                // setVisibility.
                loadingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                loadingView.setRepeatCount(LottieDrawable.INFINITE);
                // A 60dp square, centered, 100dp below the top of the column.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(loadingSize, loadingSize);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = DimenUtils.dpToPx(getContext(),100);
                loadingContainer.setLayoutParams(lp);
            }
            // The animation restarts on every call and is moved to the end of the column. The
            // ScrollView background turns transparent while loading; hideLoadingView restores
            // bg_color.
            if (loadingContainer != null && loadingView != null) {
                loadingView.playAnimation();
                contentLayout.removeView(loadingContainer);
                contentLayout.addView(loadingContainer);
                setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            XlogUtils.Companion.logException(e);
        }
    }

    /**
     * Called by either button when its text equals the retry string and the network is connected.
     */
    public NetErrorListener netErrorListener;

    public interface NetErrorListener {
        void onClick(View view);
    }

    /**
     * Called by either button when its text is not the retry string.
     */
    public ClickListener clickListener;

    public interface ClickListener {

        void onClick(View view);
    }

    public void setNetErrorClickListener(NetErrorListener netErrorListener) {
        this.netErrorListener = netErrorListener;
    }

    public void setClickSetListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The empty title clears compact, so the hint sits 12dp below the default icon.
     */
    public void showMessage(String hint, String btn) {
        showing = false;
        showFullMessage("", hint, btn);
    }

    public void showHint(String hint) {
        showing = false;
        showFullMessage("", hint, "");
    }

    /**
     * Uses icon_allchapters as the image and builds the state through showContent.
     */
    public void showFullMessage(String title, String hint, String btn) {
        showing = false;
        showContent(title, hint, btn, ResourceCompatUtils.getDrawable(getContext(), R.drawable.icon_allchapters));
    }

    public void showMessageWithIcon(String hint, Drawable drawable) {
        showing = false;
        showContent("", hint, "", drawable);
    }

    public void showTitledMessage(String hint, String btn, Drawable drawable) {
        showing = false;
        showContent("", hint, btn, drawable);
    }

    /**
     * Children are appended as image, title, hint and optional button. A non-empty label gets the
     * de_auto_buy palette with white text, because autoJump is false.
     */
    public void showContent(String title, String hint, String btnName, Drawable drawable) {
        showing = false;
        resetContent();
        hideLoadingView();
        showImage(drawable);
        showTitle(title);
        setHintStr(hint);
        if (TextUtils.isEmpty(btnName)) {
            hidePrimaryButton();
        } else {
            showPrimaryButton(btnName, false);
        }
    }

    /**
     * Passes true, so a newly inflated container gets the loading_animation_bg backdrop.
     */
    public void showRefreshLoading() {
        showLoading(true);
    }

    // 1 and 2: server error, 3: no network
    public void showStateForType(int state, int code) {

        // Any state other than 1, 2 or 3 matches neither branch and leaves the view unchanged.
        // code is passed through as the layout type.
        if (state == 1 || state == 2) {
            showTypedMessage(getResources().getString(R.string.de_server_error),
                    getResources().getString(R.string.de_server_error_desc),
                    getResources().getString(R.string.de_retry), code);
        } else if (state == 3) {
            showTypedMessage(getResources().getString(R.string.de_no_network),
                    getResources().getString(R.string.de_no_network_desc),
                    getResources().getString(R.string.de_retry), code);
        }
    }

    /**
     * Changes only a title view that already exists; it does nothing when the last showTitle call
     * had an empty title.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The hint view is always rebuilt, so even an empty string adds a view with its top margin.
     */
    public void setHintStr(String str) {
        addHintView();
        hintView.setText(str);
    }

    public void setHintStrV2(String str) {
        addSecondaryHintView();
        hintV2View.setText(str);
    }

    /**
     * Code 0 selects the standard layout in showTypedMessage.
     */
    public void setPublicType(int type) {
        showStateForType(type, 0);
    }

    /**
     * Dropping the reference makes the next showImage or showPaddedImage build a view with fresh
     * params, and fresh padding for the padded one.
     */
    public final void hideImage() {
        if (imageView != null) {
            contentLayout.removeView(imageView);
            imageView = null;
        }
    }

    /**
     * Nulling the pair makes the next loading call inflate a new container and apply its
     * background choice again. The ScrollView background is reset to bg_color even when no loading
     * view exists.
     */
    public final void hideLoadingView() {
        if (loadingContainer != null && loadingView != null) {
            contentLayout.removeView(loadingContainer);
            loadingContainer.setVisibility(GONE);
            loadingView.cancelAnimation();
            loadingContainer = null;
            loadingView = null;
        }
        setBackgroundColor(getResources().getColor(R.color.bg_color));
    }

    /**
     * Every state entry calls this first. The layout is built lazily, and the initLayout call is
     * synchronized on this. setVisibility(VISIBLE) returns early in the override, so the cached
     * child references survive for reuse.
     */
    public final void resetContent() {
        if (rootLayout == null) {
            synchronized (this) {
                initLayout();
            }
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        compact = true;
        setVisibility(VISIBLE);
    }

    /**
     * Size, margins and click handler are set only when the button is created. The text is set on
     * every call. The top margin reuses sideMargin (40dp).
     */
    public void showPrimaryButton(String buttonName, boolean autoJump) {
        // The click lambda reads the button and the listeners at click time, so listeners set
        // later still take effect.
        if (primaryButton == null) {
            primaryButton = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtils.dp(getContext(),44));
            primaryButton.setOnClickListener(v -> handlePrimaryClick(v));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = params.leftMargin = params.rightMargin = sideMargin;
            primaryButton.setPadding(DimenUtils.dp(getContext(),24),0,DimenUtils.dp(getContext(),24),0);
            primaryButton.setGravity(Gravity.CENTER);
            primaryButton.setLayoutParams(params);
            primaryButton.setTextSize(16);
        }
        primaryButton.setText(buttonName);
        // autoJump picks the first palette; updatePrimaryButton later swaps it for the bordered
        // variant of the same palette.
        if (autoJump) {
            primaryButton.setBackgroundResource(R.drawable.de_button_bg);
            primaryButton.setTextColor(getResources().getColor(R.color.button_text));
        } else {
            primaryButton.setBackgroundResource(R.drawable.de_auto_buy_button_background);
            primaryButton.setTextColor(getResources().getColor(R.color.base_white));
        }
        // Resize once the text has been laid out and its line count is known
        primaryButton.post(() -> updatePrimaryButton(autoJump));
        primaryButton.setVisibility(VISIBLE);
        // Moving the button to the end keeps it below the hint.
        contentLayout.removeView(primaryButton);
        contentLayout.addView(primaryButton);
    }

    /**
     * Runs from post, after layout, when getLineCount is known. The null guard covers a button
     * dropped by hidePrimaryButton or a hide before the runnable ran. Exactly two lines gives
     * 54dp; one line, or three or more, gives 44dp.
     */
    public final void updatePrimaryButton(boolean autoJump) {
        if (primaryButton == null) {
            return;
        }
        ViewGroup.LayoutParams params = primaryButton.getLayoutParams();
        if (primaryButton.getLineCount() == 2) {
            params.height = DimenUtils.dp(getContext(), 54);
        } else {
            params.height = DimenUtils.dp(getContext(), 44);
        }
        primaryButton.setLayoutParams(params);
        // Replaces the plain drawables set in showPrimaryButton with the bordered ones.
        if (autoJump) {
            primaryButton.setBackgroundResource( R.drawable.de_button_with_border_bg);
            primaryButton.setTextColor(getResources().getColor(R.color.button_text));
        } else {
            primaryButton.setBackgroundResource(R.drawable.de_auto_buy_button_with_border_background);
            primaryButton.setTextColor(getResources().getColor(R.color.base_white));
        }
    }


    /**
     * Nulling the reference makes the next showPrimaryButton rebuild the button with new params
     * and a new click handler.
     */
    public void hidePrimaryButton() {
        if (primaryButton != null) {
            contentLayout.removeView(primaryButton);
            primaryButton = null;
        }
    }


    /**
     * A 40dp-tall, SUBTITLE2-styled button 24dp below the hint. The background and text color are
     * applied on every call.
     */
    public void showSecondaryButton(String buttonName) {
        if (secondaryButton == null) {
            secondaryButton = new DramaTextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtils.dp(getContext(),40));
            secondaryButton.setOnClickListener(v -> handleSecondaryClick(v));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = DimenUtils.dp(getContext(),24);
            params.leftMargin = params.rightMargin = sideMargin;
            secondaryButton.setText(buttonName);
            secondaryButton.setPadding(DimenUtils.dp(getContext(),24),0,DimenUtils.dp(getContext(),24),0);
            secondaryButton.setIncludeFontPadding(false);
            secondaryButton.setGravity(Gravity.CENTER);
            secondaryButton.setLayoutParams(params);
            secondaryButton.setDramaTextStyle(DramaTextView.DramaStyle.SUBTITLE2);
        }
        secondaryButton.setBackgroundResource(R.drawable.de_secondary_button_bg);
        secondaryButton.setTextColor(getResources().getColor(R.color.primary));
        secondaryButton.setVisibility(VISIBLE);
        contentLayout.removeView(secondaryButton);
        contentLayout.addView(secondaryButton);
    }

    public void hideSecondaryButton() {
        if (secondaryButton != null) {
            contentLayout.removeView(secondaryButton);
            secondaryButton = null;
        }
    }

    /**
     * Example: with the retry text and a listener set while offline, a toast is shown unless the
     * app is in the background, the click is tracked, and the method returns without calling the
     * listener. When online, the loading state is shown and then the listener is called. With
     * retry text but no netErrorListener, only tracking happens. Any other text goes to
     * clickListener. Each path tracks the click once.
     */
    public final void handlePrimaryClick(View v) {
        if (primaryButton != null && getResources().getString(R.string.de_retry).equals(primaryButton.getText().toString())) {
            if (netErrorListener != null) {
                if (!NetworkUtils.Checker.isConnected()) {
                    if (!DeviceInfo.isAppBackground()){
                        ToastUtils.showToast(getContext().getString(R.string.de_network_unavailable));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Loading is shown before the callback so that the state the listener shows next
                // replaces it.
                showRefreshLoading();
                netErrorListener.onClick(v);
            }
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same routing as handlePrimaryClick, except that no loading state is shown before the retry
     * listener is called.
     */
    public final void handleSecondaryClick(View v) {
        if (secondaryButton != null && getResources().getString(R.string.de_retry).equals(secondaryButton.getText().toString())) {
            if (netErrorListener != null) {
                if (!NetworkUtils.Checker.isConnected()) {
                    if (!DeviceInfo.isAppBackground()){
                        ToastUtils.showToast(getContext().getString(R.string.de_network_unavailable));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                netErrorListener.onClick(v);
            }
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * VISIBLE is passed to the superclass only; resetContent relies on this to keep references.
     * GONE or INVISIBLE clears showing, stops the animation and drops the views.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            return;
        }
        showing = false;
        // GONE and INVISIBLE both stop the loading view before the references below are dropped.
        if (visibility != VISIBLE) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
                loadingView.cancelAnimation();
            }
        }
        // Drop view references so the layout is rebuilt on the next show
        loadingContainer = null;
        loadingView = null;
        // With both layouts null, the next resetContent calls initLayout, which removes the old
        // root and builds a new one.
        contentLayout = null;
        rootLayout = null;
        imageView = null;
        primaryButton = null;
        secondaryButton = null;
    }

    // ---- the states under the names the screens call ----

    /** Loaded: the panel goes away. */
    public void showSuccess() {
        hideAll();
    }

    /**
     * Same as hideAll.
     */
    public void hide() {
        hideAll();
    }

    /**
     * Same as hideAll.
     */
    public void hideState() {
        hideAll();
    }

    /** The content is ready: the panel goes away. */
    public void showContent() {
        hideAll();
    }

    /**
     * Passes false, so a newly inflated container is transparent.
     */
    public void showLoading() {
        showLoading(false);
    }

    /**
     * The empty title clears compact, and there is no button; the default icon is used.
     */
    public void showEmpty() {
        showEmpty("", "");
    }

    public void showEmpty(String hint) {
        showEmpty("", hint);
    }

    public void showEmpty(String title, String hint) {
        showEmpty(title, hint, ResourceCompatUtils.getDrawable(getContext(), R.drawable.icon_allchapters));
    }

    /**
     * The empty button label means no button is shown.
     */
    public void showEmpty(String title, String hint, Drawable drawable) {
        showing = false;
        showContent(title, hint, "", drawable);
    }

    /**
     * Same as the three-argument showEmpty.
     */
    public void showEmptyListBook(String title, String hint, Drawable drawable) {
        showEmpty(title, hint, drawable);
    }

    /** The error state with its retry button; the network is checked first (see showStateByResult). */
    public void showError() {
        showDefaultState();
    }

    /**
     * When online, required=true gives state 1 and false gives state 2; offline always gives state
     * 3.
     */
    public void showError(boolean required) {
        showPublicState(required);
    }

    /**
     * -1 gives state 2, any other value state 1; offline always gives state 3.
     */
    public void showError(int resultCode) {
        showStateByResult(resultCode);
    }

    /** An error told in words only: the error image and the hint, no button. */
    public void showError(String hint) {
        showContent("", hint, "", ResourceCompatUtils.getDrawable(getContext(), R.drawable.error));
        // Set after showContent because showContent clears showing.
        showing = true;
    }

    public void showErrorMessage(String hint) {
        showError(hint);
    }

    /**
     * required=false gives state 2 online and 3 offline, in the standard layout.
     */
    public void showNetError() {
        showPublicState(false);
    }

    public void showNetError(boolean isServerError) {
        showPublicState(isServerError);
    }

    /** style is the layout type of showTypedMessage (1: the padded one). */
    public void showNetError(boolean isServerError, int style) {
        // style 1 gives the padded layout with a secondary button; any other value gives the
        // standard one.
        showStateWithCode(isServerError, style);
    }

    /**
     * Same as showState.
     */
    public void showStatus(int type) {
        showState(type);
    }

    /**
     * Shows the error state right away; it does not only store a flag.
     */
    public void setServerError(boolean isServerError) {
        showPublicState(isServerError);
    }

    /** 1 and 2: server error, 3: no network (see showStateForType). */
    public void showState(int type) {
        // A type outside 1 to 3 still sets showing to true but changes nothing on screen.
        showing = true;
        setPublicType(type);
    }

}
