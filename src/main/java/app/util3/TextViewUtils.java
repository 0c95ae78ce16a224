/*
 * Provides TextView helpers: null- and empty-guarded setters, color and size shortcuts, an outline
 * paint tweak, an icon-prefixed text builder and a width-based line count estimate. Each helper
 * stands alone, and none keeps state between calls.
 */
package app.util3;

import app.dimen.DimenUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * TextView 相关工具类
 * 包含文本样式应用、图标文本创建等功能
 */
public class TextViewUtils {

    /**
     * 安全显示内容到TextView（只在有内容时显示）
     */
    public static void setTextIfNotEmpty(@Nullable TextView textView, @Nullable SpannableStringBuilder content) {
        // Empty or null content leaves the current text in place instead of clearing it.
        if (textView == null || TextUtils.isEmpty(content)) {
            return;
        }
        textView.setText(content);
    }

    /**
     * 应用描边样式到TextView
     */
    public static void applyOutlineStyle(@Nullable TextView tvContent) {
        if (tvContent == null) return;

        // The TextView's own paint is changed, so the stroke stays for all later drawing of that
        // view; 0.7 px of stroke slightly thickens each glyph.
        Paint paint = tvContent.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.7f);
    }

    /**
     * 创建带图标的文本内容
     */
    public static SpannableStringBuilder createIconText(@Nullable Context context, @NonNull String text,
                                                       int iconRes, int w, int h, String mark) {
        // Without a context or drawable, only the text is returned; the leading space and mark are
        // dropped.
        if (context == null) return new SpannableStringBuilder(text);

        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        if (drawable == null) return new SpannableStringBuilder(text);

        // 设置图标尺寸
        int iconWidth = DimenUtils.dpToPx(context, w);
        int iconHeight = DimenUtils.dpToPx(context, h);
        drawable.setBounds(0, 0, iconWidth, iconHeight);

        ImageSpan imageSpan = new ImageSpan(drawable) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end,
                             float x, int top, int y, int bottom, Paint paint) {
                Drawable b = getDrawable();
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // 图标与文字垂直居中
                int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
                // save and restore keep the translation from affecting later drawing on the same
                // canvas.
                canvas.save();
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            }
        };

        // 创建可设置富文本
        SpannableStringBuilder ssb = new SpannableStringBuilder(" " + mark);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the very start join the icon span.
        ssb.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(text);
        return ssb;
    }

    /**
     * 测量文本行数
     */
    public static int measureLineCount(
            @Nullable Context context,
            @NonNull String text,
            int textSizePx,        // 字号（像素）
            int availableWidth,    // 可见宽度
            int fontRes,           // 字体资源ID，可为0
            int defaultMaxLines    // 默认最大行数
    ) {
        // A zero width returns the default maximum directly.
        if (availableWidth == 0) return defaultMaxLines;

        Paint paint = new Paint();
        paint.setTextSize(textSizePx);

        // 设置字体
        if (fontRes != 0 && context != null) {
            // Without a font resource or context, the paint's default typeface is used, so widths
            // can differ from the TextView's actual font.
            Typeface typeface = ResourcesCompat.getFont(context, fontRes);
            paint.setTypeface(typeface);
        }

        float totalWidth = paint.measureText(text);
        // Estimates from the single-line width: 250 px of text in 100 px gives ceil(2.5) = 3
        // lines, which defaultMaxLines then caps. Word wrapping and newlines are not considered,
        // and empty text gives 0.
        int lines = (int) Math.ceil(totalWidth / availableWidth);

        // 限制最大行数
        return Math.min(lines, defaultMaxLines);
    }

    /**
     * 安全显示内容到TextView（只在有内容时显示）
     */
    public static void setStringIfNotEmpty(@Nullable TextView textView, @Nullable String content) {
        if (textView == null || TextUtils.isEmpty(content)) {
            return;
        }
        textView.setText(content);
    }

    /**
     * 安全显示内容到TextView（只在有内容时显示）
     */
    public static void setSpannableIfNotEmpty(@Nullable TextView textView, @Nullable SpannableString content) {
        if (textView == null || TextUtils.isEmpty(content)) {
            return;
        }
        textView.setText(content);
    }

    /**
     * 快速设置文本颜色
     */
    public static void setTextColorRes(@Nullable TextView textView, @NonNull int colorResInt) {
        if (textView != null) {
            // The color is resolved through the TextView's own context, so its theme applies.
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorResInt));
        }
    }

    /**
     * 快速设置文本大小（dp单位）
     */
    public static void setTextSizeSp(@Nullable TextView textView, int sizeSp) {
        if (textView != null) {
            // The value is applied in dp units, so the system font scale does not change it.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeSp);
        }
    }
}
