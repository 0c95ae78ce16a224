/*
 * Caches the display's real pixel size in two static fields. The getters return the cached value
 * when it is positive and otherwise query the default display through the app-wide context holder,
 * while refreshScreenSize overwrites both values unconditionally.
 */
package app.util3;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import appcontext.AppContextHolder;

/**
 * 屏幕尺寸工具
 */
public class DisplaySizeHelper {

    /**
     * 预设机型
     */
    public static final String[] specialModels = new String[]{
            "vivo Y85A",
            "MI 8"
    };
    public static final String[] vendorNames = new String[]{
            "vivo"
    };

    /**
     * 缓存的屏幕宽度(px)
     */
    public static int screenWidth;
    /**
     * 缓存的屏幕高度(px)
     */
    public static int screenHeight;

    /**
     * 刷新屏幕尺寸信息
     */
    public static void refreshScreenSize() {
        WindowManager wm = (WindowManager) AppContextHolder.Companion.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the cached values stay as they were.
        if (wm == null) return;
        Point size = new Point();
        // getRealSize gives the full display size without subtracting window decorations, not only
        // the app window's area.
        wm.getDefaultDisplay().getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * 获取屏幕高度
     *
     * @return 返回 -1 表示获取失败
     */
    public static int getScreenHeight() {
        // A positive cached value is never re-queried here, so after a rotation or display change
        // refreshScreenSize must run to get new values.
        if (screenHeight > 0)
            return screenHeight;

        WindowManager wm = (WindowManager) AppContextHolder.Companion.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // On failure -1 is returned but nothing is cached, so the next call tries again.
        if (wm == null) return -1;
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        screenHeight = size.y;

        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 返回 -1 表示获取失败
     */
    public static int getScreenWidth() {
        if (screenWidth > 0)
            return screenWidth;

        WindowManager wm = (WindowManager) AppContextHolder.Companion.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        // Only the width is stored here; the height field keeps whatever it held.
        screenWidth = size.x;

        return screenWidth;
    }
}
