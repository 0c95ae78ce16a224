/*
 * Thin wrappers that resolve color and drawable resource IDs through ContextCompat, which chooses
 * the matching platform call for the running API level.
 */
package app.util3;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 资源兼容工具类（处理API兼容）
 */
public class ResourceCompatUtils {

    /**
     * 兼容获取颜色
     */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * 兼容获取Drawable
     */
    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }
}
