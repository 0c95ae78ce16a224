/*
 * Reads screen dimensions from the default display of the application context's window manager,
 * and returns -1 when no window manager is available. The two real-size getters also store their
 * result in the static fields, which stay 0 until one of them is called. getHeight uses getSize,
 * the area available to the app, which can be smaller than the real size when system bars take
 * space.
 */
package app.util3;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import appcontext.AppContextHolder;

//获取屏幕宽度  或者  屏幕高度
public final class ScreenUtils {
    public static int realWidth, realHeight;

    public static int getRealWidth() {
        WindowManager wm = (WindowManager) AppContextHolder.INSTANCE.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        display.getRealSize(point);
        realWidth = point.x;
        return realWidth;
    }


    public static int getHeight() {
        WindowManager wm = (WindowManager) AppContextHolder.INSTANCE.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(point);
        return point.y;
    }

    public static int getRealHeight() {
        WindowManager wm = (WindowManager) AppContextHolder.INSTANCE.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        display.getRealSize(point);
        realHeight = point.y;
        return realHeight;
    }

}
