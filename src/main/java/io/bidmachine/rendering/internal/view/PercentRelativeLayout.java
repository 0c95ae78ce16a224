/*
 * Rescales children of a RelativeLayout by a fraction of a base size on every measure pass, and
 * turns ad layout settings into margins and RelativeLayout rules. onMeasure calls
 * applyPercentSizes, which takes the measure-spec sizes minus padding and, for each child with
 * PercentLayoutParams, lets applyPercentSize overwrite lp.width and lp.height through resolveSize.
 * PercentLayoutParams keeps the size given at construction apart from the width and height it
 * inherits, so the base is not lost when those are overwritten. It also anchors a view to sibling
 * ad element views found by content id. Every touch is reported to DetectTouchUtils before normal
 * dispatch.
 */
package io.bidmachine.rendering.internal.view;

import ad.overlay.AdElement;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import io.bidmachine.rendering.model.SideType;

import java.util.List;

import ads.rendering.params.AdLayoutParams;
import ads.rendering.params.TargetInfo;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Only fractions strictly between 0 and 1 are applied, so the default of 1 leaves the params
     * untouched. With a MATCH_PARENT or fixed base, repeated passes do not compound: a
     * MATCH_PARENT base at 0.5 with 800 px of content width sets lp.width to 400 on every pass.
     */
    public final void applyPercentSize(int widthSize, int heightSize, View view, PercentLayoutParams lp) {
        float percentWidth = PercentLayoutParams.getPercentWidth(lp);
        if (percentWidth > 0 && percentWidth < 1) {
            Integer w = resolveSize(PercentLayoutParams.getBaseWidth(lp), widthSize, view.getMeasuredWidth(), percentWidth);
            if (w != null) {
                lp.width = w;
            }
        }
        float percentHeight = PercentLayoutParams.getPercentHeight(lp);
        if (percentHeight > 0 && percentHeight < 1) {
            Integer h = resolveSize(PercentLayoutParams.getBaseHeight(lp), heightSize, view.getMeasuredHeight(), percentHeight);
            if (h != null) {
                lp.height = h;
            }
        }
    }

    /**
     * Picks a reference size from the base size: the parent content size for MATCH_PARENT, the
     * child's current measured size for WRAP_CONTENT, or the base itself if it is a positive fixed
     * size. Null means there is no usable reference, and the caller keeps the current value. For
     * example, a fixed 333 at 0.5 gives Math.round(166.5), which is 167.
     */
    public Integer resolveSize(int baseSize, int parentSize, int childSize, float percent) {
        int actualSize;
        switch (baseSize) {
            case ViewGroup.LayoutParams.MATCH_PARENT:
                actualSize = parentSize;
                break;
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                // A WRAP_CONTENT child that has not been measured yet reports 0, so it is left
                // unscaled on that pass.
                if (childSize == 0) {
                    return null;
                }
                actualSize = childSize;
                break;
            default:
                if (baseSize > 0) {
                    actualSize = baseSize;
                } else {
                    return null;
                }
        }
        // Only the MATCH_PARENT branch can reach this check with 0, when the parent's content size
        // is 0.
        if (actualSize == 0) {
            return null;
        }
        return Math.round(actualSize * percent);
    }

    /**
     * Resolves the percent-based sizes of the children against the available
     * content size of this layout before it is measured.
     */
    public void applyPercentSizes(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the size of the parent.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getChildAt(i);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Children whose params are not PercentLayoutParams keep their sizes.
            if (lp instanceof PercentLayoutParams) {
                PercentLayoutParams params = (PercentLayoutParams) lp;
                applyPercentSize(widthSize, heightSize, view, params);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This must run before super.onMeasure so that RelativeLayout measures the children with
        // the rescaled params.
        applyPercentSizes(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("io.bidmachine", this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The width and height inherited from RelativeLayout are what the layout uses. They are
     * overwritten by percent resolution, while baseWidth and baseHeight stay as passed to the
     * constructor.
     */
    public static class PercentLayoutParams extends RelativeLayout.LayoutParams {

        public final int baseWidth;
        public final int baseHeight;

        public float percentWidth = 1;
        public float percentHeight = 1;

        public PercentLayoutParams(int width, int height) {
            super(width, height);
            this.baseWidth = width;
            this.baseHeight = height;
        }

        public void setPercentWidth(float percentWidth) {
            this.percentWidth = percentWidth;
        }

        public void setPercentHeight(float percentHeight) {
            this.percentHeight = percentHeight;
        }

        public static float getPercentHeight(PercentLayoutParams params) {
            return params.percentHeight;
        }

        public static int getBaseHeight(PercentLayoutParams params) {
            return params.baseHeight;
        }

        public static float getPercentWidth(PercentLayoutParams params) {
            return params.percentWidth;
        }

        public static int getBaseWidth(PercentLayoutParams params) {
            return params.baseWidth;
        }

        /**
         * When applyParentRule adds a centering rule, the side rules for that axis are skipped.
         * Otherwise each non-null target adds an anchor rule or a parent-edge rule.
         */
        public void applyAdLayoutParams(Context context, AdLayoutParams params, List<AdElement> adElements) {
            setPercentWidth(params.getPercentWidth());
            setPercentHeight(params.getPercentHeight());

            setMargins(
                    params.getMarginLeftPx(context),
                    params.getMarginTopPx(context),
                    params.getMarginRightPx(context),
                    params.getMarginBottomPx(context)
            );
            TargetInfo heightSpec = params.getHeightSpec();
            TargetInfo bottomTarget = params.getBottomTarget();
            if (!applyParentRule(heightSpec, bottomTarget, CENTER_VERTICAL, params.getMarginTopPx(context))) {
                applyVerticalRules(heightSpec, bottomTarget, adElements);
            }
            TargetInfo widthSpec = params.getWidthSpec();
            TargetInfo minSpec = params.getMinSpec();
            if (!applyParentRule(widthSpec, minSpec, CENTER_HORIZONTAL, params.getMarginLeftPx(context))) {
                applyHorizontalRules(widthSpec, minSpec, adElements);
            }
        }

        /**
         * Returns true only when the margin is positive and both targets are non-null. In that
         * case the view is centered on the parent along this axis.
         */
        public final boolean applyParentRule(TargetInfo info1, TargetInfo info2, int parentRule, int parentMargin) {
            if (parentMargin > 0 && info1 != null && info2 != null) {
                addRule(parentRule);
                return true;
            }
            return false;
        }

        public final void applyVerticalRules(TargetInfo topTarget, TargetInfo bottomTarget, List<AdElement> elements) {
            applyRule(topTarget, SideType.Top, ALIGN_TOP, BELOW, ALIGN_PARENT_TOP, elements);
            applyRule(bottomTarget, SideType.Bottom, ALIGN_BOTTOM, ABOVE, ALIGN_PARENT_BOTTOM, elements);
        }

        public final void applyHorizontalRules(TargetInfo leftTarget, TargetInfo rightTarget, List<AdElement> elements) {
            applyRule(leftTarget, SideType.Left, ALIGN_LEFT, RIGHT_OF, ALIGN_PARENT_LEFT, elements);
            applyRule(rightTarget, SideType.Right, ALIGN_RIGHT, LEFT_OF, ALIGN_PARENT_RIGHT, elements);
        }

        /**
         * A null target adds no rule. If an anchor is found, a target on the same side aligns the
         * matching edges, so Top gives ALIGN_TOP, and a target on another side uses the inverted
         * rule, so Top gives BELOW. If no anchor is found, the view aligns to the parent's edge.
         */
        public final void applyRule(TargetInfo targetInfo, SideType side, int common, int inverted, int parent, List<AdElement> adElements) {
            if (targetInfo == null) {
                return;
            }

            View anchorView = findAnchorView(adElements, targetInfo.getTargetId());
            if (anchorView != null) {
                addRule(targetInfo.getSide() == side ? common : inverted, anchorView.getId());
            } else {
                addRule(parent);
            }
        }

        /**
         * Returns the view of the first element whose content id equals targetId. It returns null
         * for an empty id or when nothing matches.
         */
        public final View findAnchorView(List<AdElement> adElements, String targetId) {
            if (TextUtils.isEmpty(targetId)) {
                return null;
            }
            for (AdElement adElement : adElements) {
                if (adElement.getContent().getId().equals(targetId)) {
                    return adElement.getView();
                }
            }
            return null;
        }
    }
}
