package app.util3

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/**
 * Builds a page's status/navigation bar setup: transparent status bar, dark status-bar font when
 * [isStatusBarDark], the navigation bar in [navigationBarColor] (a colour resource) with dark icons
 * when [isNavigationBarDarkIcon]. The caller applies it (init). [tag] names the page's setup.
 */
object ImmersionBarHelper {

    @JvmStatic
    fun createImmersionBar(
        activity: Activity,
        navigationBarColor: Int,
        fitsSystemWindows: Boolean,
        tag: String,
        keyboardEnable: Boolean,
        isStatusBarDark: Boolean,
        isHideNavBar: Boolean,
        isNavigationBarDarkIcon: Boolean
    ): ImmersionBar = ImmersionBar.with(activity).also {
        it.transparentStatusBar()
            .statusBarDarkFont(isStatusBarDark)
            .navigationBarDarkIcon(isNavigationBarDarkIcon)
            .navigationBarColor(navigationBarColor)
            .fitsSystemWindows(fitsSystemWindows)
            .keyboardEnable(keyboardEnable)
    }
}
