/*
 * Shows text that rolls from the previous text to the new one, column by column. setText asks the
 * char strategy for each column's list of chars and its scroll direction, then runs the animator
 * from 0 to 1. Each animator update stores the progress and redraws. onDraw asks the same strategy
 * for each column's current index and offset, then draws the current char sliding out and the next
 * one sliding in. Char orders are read only when setText builds the columns, so addCharOrder must
 * come before the text it should affect.
 */
package com.obvenor.drama.view.rollingtextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.yy.mobile.rollingtextview.strategy.Direction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.velverio.strategy.CharStrategies;
import app.velverio.strategy.CharStrategy;
import kotlin.Pair;
import velverio.Progress2;
import velverio.ProgressResult;

/**
 * Text whose characters roll, one column each, from the old text to the new one (odometer style).
 * The char strategy gives every column the chars it passes through (taken from the char orders
 * added with addCharOrder) and the way it scrolls; the animator drives the progress.
 */
public class RollingTextView extends View {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * By default it runs over 750 ms at a constant speed.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final List<Collection<Character>> charOrders = new ArrayList<>();
    /**
     * One char list per column, indexed by the currentIndex the strategy returns in onDraw.
     */
    private final List<List<Character>> columns = new ArrayList<>();
    private final List<Direction> directions = new ArrayList<>();
    private CharStrategy charStrategy = CharStrategies.createDefault();
    private CharSequence targetText = "";
    /**
     * 1.0 means the roll is finished and the target text shows as is.
     */
    private double progress = 1.0;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        animator.setDuration(750L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // The animated value is a Float; it is widened to double.
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when setText cancels a roll, so the view is left in its final state
                // before the new columns are built.
                progress = 1.0;
                requestLayout();
                invalidate();
            }
        });
    }

    /** Sets the text, rolling to it unless the view had no text before. */
    public void setText(CharSequence text) {
        // The first non-empty text appears at once; later texts roll.
        setText(text, targetText.length() > 0);
    }

    public void setText(CharSequence text, boolean animate) {
        // Cancelling fires the end callback now, which sets the progress to 1. The new progress
        // below is written after it, so the end callback can't overwrite it.
        if (animator.isRunning()) {
            animator.cancel();
        }
        CharSequence src = targetText;
        // A null text is kept as empty.
        targetText = text == null ? "" : text;
        charStrategy.prepare(src, targetText, charOrders);
        columns.clear();
        directions.clear();
        // Uses as many columns as the longer text. For example, "99" to "100" gives 3 columns, and
        // the strategy decides what the missing position passes through.
        int count = Math.max(src.length(), targetText.length());
        for (int i = 0; i < count; i++) {
            Pair<List<Character>, Direction> step = charStrategy.step(src, targetText, i, charOrders);
            columns.add(step.getFirst());
            directions.add(step.getSecond());
        }
        // The column widths may differ from the old ones.
        requestLayout();
        if (animate) {
            progress = 0.0;
            animator.start();
        } else {
            progress = 1.0;
            invalidate();
        }
    }

    public CharSequence getText() {
        return targetText;
    }

    /** Adds a sequence of chars (e.g. "0123456789") that a column rolls through in order. */
    public void addCharOrder(CharSequence order) {
        List<Character> chars = new ArrayList<>();
        for (int i = 0; i < order.length(); i++) {
            chars.add(order.charAt(i));
        }
        // Stored as given; it takes effect at the next setText.
        charOrders.add(chars);
    }

    public CharStrategy getCharStrategy() {
        return charStrategy;
    }

    public void setCharStrategy(CharStrategy strategy) {
        // onDraw uses the new strategy at once, but the columns stay as the old one built them
        // until the next setText.
        charStrategy = strategy;
    }

    public long getAnimationDuration() {
        return animator.getDuration();
    }

    public void setAnimationDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSize(int unit, float size) {
        textPaint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    private float charWidth(char c) {
        // Char 0 marks an empty slot and takes no width.
        return c == 0 ? 0f : textPaint.measureText(String.valueOf(c));
    }

    private float lineHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One line's height, used both for the view's height and as the scroll distance of a char.
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each column takes the width of its widest char, so the text never grows while rolling.
        float textWidth = 0f;
        // For example, a column rolling through '1', '8' and '0' is as wide as the widest of the
        // three, so the layout doesn't jump mid-roll.
        for (List<Character> column : columns) {
            float max = 0f;
            for (char c : column) {
                max = Math.max(max, charWidth(c));
            }
            textWidth += max;
        }
        // Rounded up so a fractional width doesn't clip the last char.
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(lineHeight()) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's measure spec cap or fix the wanted size.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = lineHeight();
        float top = getPaddingTop();
        // The ascent is negative, so the baseline sits that far below the top padding.
        float baseline = top - textPaint.getFontMetrics().ascent;
        canvas.save();
        // Only one line is visible, which hides chars scrolled above or below it.
        canvas.clipRect(0f, top, getWidth(), top + lineHeight);
        float x = getPaddingLeft();
        Progress2 info = new Progress2(progress);
        for (int i = 0; i < columns.size(); i++) {
            List<Character> chars = columns.get(i);
            if (chars.isEmpty()) continue;
            ProgressResult result = charStrategy.computeProgress(info, i, columns, columns.size());
            // Clamped so an out-of-range index from the strategy can't overrun the column.
            int index = Math.max(0, Math.min(result.getCurrentIndex(), chars.size() - 1));
            float offset = (float) result.getOffsetPercentage();
            char current = chars.get(index);
            // 0 when the current char is the column's last.
            char next = index + 1 < chars.size() ? chars.get(index + 1) : (char) 0;
            // SCROLL_DOWN brings the next char in from above, SCROLL_UP from below.
            float sign = directions.get(i) == Direction.SCROLL_DOWN ? 1f : -1f;
            if (current != 0) {
                // For example, with offset 0.3 and SCROLL_DOWN, the current char is drawn 0.3 of a
                // line lower, and the next one 0.7 of a line above the baseline.
                canvas.drawText(String.valueOf(current), x, baseline + sign * offset * lineHeight, textPaint);
            }
            if (next != 0 && offset > 0f) {
                canvas.drawText(String.valueOf(next), x, baseline + sign * (offset - 1f) * lineHeight, textPaint);
            }
            float currentWidth = charWidth(current);
            // The advance eases from the current char's width to the next one's. For example,
            // widths 10 and 20 at offset 0.5 advance x by 15.
            x += currentWidth + (charWidth(next) - currentWidth) * (next == 0 ? 0f : offset);
        }
        canvas.restore();
    }
}
