/*
 * Manages one overlay view inside a FrameLayout or RelativeLayout parent, built from the
 * subclass's default style combined with the caller's style. show() combines the styles, tears the
 * view down if the result is invisible, builds parent-specific layout params, and then either
 * recreates the view (no view yet, or the style kind changed) or reuses it. The optional auto-hide
 * posts hideRunnable after hideAfter seconds to fade the view to alpha 0, and the animation
 * listener then makes it unclickable. resetView cancels a pending hide and restores opacity and
 * clickability. The view and style fields are shared by every method, so the hide and refresh
 * methods do nothing until show() has stored both.
 */
package app.iab.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import io.bidmachine.iab.utils.IabElementStyle;

public abstract class ElementController<T extends View> {

    /**
     * Attached to the view on every show() call, including when an existing view is reused.
     */
    public final View.OnClickListener clickListener;

    public T view;
    public IabElementStyle style;

    /**
     * True from the moment scheduleHide posts hideRunnable until the runnable runs or resetView
     * clears it, so a second scheduleHide call does not post another copy.
     */
    public boolean hideScheduled = false;
    // Fades the view out once the hide delay has elapsed
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideScheduled = false;
            if (view != null && style != null) {
                view.animate().alpha(0).setDuration(400).setListener(animationListener).withLayer();
            }
        }
    };

    /**
     * When the fade ends, the view stays clickable unless its alpha actually reached 0.
     */
    public final Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (view != null) {
                view.setClickable(view.getAlpha() != 0);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            animation.removeAllListeners();
        }
    };

    public ElementController(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    public abstract IabElementStyle getDefaultStyle(Context context, @NonNull IabElementStyle style);

    public abstract T createView(Context context, @NonNull IabElementStyle style);

    public void onApplyStyle(Context context, @NonNull T view, @NonNull IabElementStyle style) {
    }

    public ViewGroup.MarginLayoutParams createLayoutParams(@NonNull Context context,
                                                           @NonNull IabElementStyle style) {
        return new ViewGroup.MarginLayoutParams(
                style.getWidth(context), style.getHeight(context)
        );
    }

    public void applyStyle(T view, IabElementStyle finalStyle) {
        if (view instanceof StyledView) {
            ((StyledView) view).setStyle(finalStyle);
        }
    }

    public void show(@NonNull Context context, @NonNull ViewGroup parent, @NonNull IabElementStyle style) {
        // Defaults are combined with the caller's style through copyWith, and every step below
        // uses the combined result.
        style = getDefaultStyle(context, style).copyWith(style);
        // An invisible style removes any existing view and stops before any layout work.
        if (!style.isVisible()) {
            removeView();
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams;
        // The parent's type chooses the LayoutParams class and the alignment method; any other
        // parent type throws.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    createLayoutParams(context, style));
            layoutParams = flp;
            style.applyAlignment(flp);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    createLayoutParams(context, style));
            layoutParams = rlp;
            style.applyRelativeAlignment(rlp);
        } else {
            throw new IllegalArgumentException("Parent should be instance of FrameLayout or RelativeLayout");
        }
        style.applyMargin(context, layoutParams);

        // Reuse the existing view unless the style kind changed
        if (view == null ||
                this.style == null || isStyleChanged(view, this.style, style)) {
            // resetView runs while view still points at the old instance, so its pending hide
            // callback and animation are cancelled before it is detached.
            resetView();
            ViewUtils.removeFromParent(view);
            view = createView(context, style);
            parent.addView(view, layoutParams);
        } else {
            // A reused view is made visible again, in case setViewVisibility had hidden it.
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        }
        // Opacity is reset on every show, which undoes an earlier fade to 0.
        view.setAlpha(style.getOpacity());
        style.applyPadding(context, view);
        view.setOnClickListener(clickListener);

        // The style is stored before the style hooks run, so that later hide, refresh and
        // isStyleChanged calls see this style.
        this.style = style;
        applyStyle(view, style);
        onApplyStyle(context, view, style);
    }

    /**
     * TextUtils.equals treats two null style names as equal, so a view created without a style
     * name is reused.
     */
    public boolean isStyleChanged(T view, @NonNull IabElementStyle prevStyle, @NonNull IabElementStyle newStyle) {
        return !TextUtils.equals(prevStyle.getStyle(), newStyle.getStyle());
    }

    public void removeView() {
        if (view != null) {
            resetView();
            ViewUtils.removeFromParent(view);
            view = null;
            style = null;
        }
    }

    public void setViewVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void bringViewToFront() {
        if (view != null) {
            view.bringToFront();
        }
    }

    /**
     * resetView clears hideScheduled, so the following scheduleHide posts a fresh hide with the
     * full delay.
     */
    public void restartHideTimer() {
        if (view == null || style == null) {
            return;
        }
        resetView();
        scheduleHide();
    }

    /**
     * Re-runs only the subclass hook with the stored style, without rebuilding the layout.
     */
    public void refresh() {
        if (hasView() && view != null && style != null) {
            onApplyStyle(view.getContext(), view, style);
        }
    }

    public void resetView() {
        hideScheduled = false;
        if (view != null && style != null) {
            view.animate().cancel();
            view.removeCallbacks(hideRunnable);
            view.setClickable(true);
            view.setAlpha(style.getOpacity());
        }
    }

    public void scheduleHide() {
        if (hideScheduled || view == null || style == null) {
            return;
        }

        // Hide delay is given in seconds
        Float seconds = style.getHideAfter();
        // A null or zero delay means the element never auto-hides.
        if (seconds == null || seconds == 0) {
            return;
        }

        hideScheduled = true;
        // For example, 2.5 seconds gives 2500 ms, and the cast drops fractions, so 0.0015 seconds
        // gives 1 ms.
        long delay = (long) (1000 * seconds);
        view.postDelayed(hideRunnable, delay);
    }

    public boolean hasView() {
        return view != null;
    }
}
