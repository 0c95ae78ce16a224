// Stand-in for the status-bar library ImmersionBar as the code calls it: com.gyf.immersionbar.O_2 is
// the library's bar class under its minified name (static bar sizes and show/hide, and the builder
// that ImmersionBar.with returns). Each member was worked out from its call sites:
//   lks(ctx) navigation bar height, JKi(ctx) / yiu(activity) status bar height,
//   Jbn(window) hide the status bar, const__3(window) show it again;
//   builder: sqs fitsSystemWindows, const__3 / final__2 dark status bar icons, IO / OT dark
//   navigation bar icons, throw__3 / while__3 transparent status bar, lml / Sop navigation bar
//   colour (string / colour resource), LLL keyboard adjusts the window, Jvf applies it all.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class O_2 {
    private final Activity activity;
    private boolean fitsSystemWindows;
    private boolean statusBarDarkFont;
    private boolean navigationBarDarkIcon;
    private boolean transparentStatusBar;
    private Integer navigationBarColor;
    private boolean keyboardEnable;

    protected O_2(Activity activity) {
        this.activity = activity;
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Navigation bar height in px. */
    public static int lks(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** Status bar height in px. */
    public static int JKi(Context context) {
        return dimen(context, "status_bar_height");
    }

    /** Status bar height in px. */
    public static int yiu(Activity activity) {
        return JKi(activity);
    }

    /** Hides the status bar. */
    public static void Jbn(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows the status bar again. */
    public static void const__3(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public O_2 sqs(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public O_2 const__3(boolean darkFont) {
        statusBarDarkFont = darkFont;
        return this;
    }

    public O_2 final__2(boolean darkFont) {
        return const__3(darkFont);
    }

    public O_2 IO(boolean darkIcon) {
        navigationBarDarkIcon = darkIcon;
        return this;
    }

    public O_2 OT(boolean darkIcon) {
        return IO(darkIcon);
    }

    public O_2 throw__3() {
        transparentStatusBar = true;
        return this;
    }

    public O_2 while__3() {
        return throw__3();
    }

    public O_2 lml(String color) {
        navigationBarColor = Color.parseColor(color);
        return this;
    }

    public O_2 Sop(int colorRes) {
        navigationBarColor = activity.getColor(colorRes);
        return this;
    }

    public O_2 LLL(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void Jvf() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (statusBarDarkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (navigationBarDarkIcon) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        if (navigationBarColor != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(navigationBarColor);
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
