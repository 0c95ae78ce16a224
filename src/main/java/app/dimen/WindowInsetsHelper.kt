package app.dimen

import android.content.Context
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.Fragment

object WindowInsetsHelper {

    fun getStatusBarHeight(activity: Context?): Int {
        if (activity == null) return 0
        // On API 30+ the insets are read ignoring visibility, so a hidden status bar still reports
        // its height. Older versions use ImmersionBar.getStatusBarHeight.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.getSystemService(WindowManager::class.java).currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets
            val caption = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            caption.top
        } else {
            com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity)
        }
    }

    /**
     * Returns 0 when the fragment has no activity attached.
     */
    fun getFragmentStatusBarHeight(fragment: Fragment): Int {
        return if (fragment.activity == null) {
            0
        } else {
            getStatusBarHeight(fragment.activity)
        }
    }

    fun getNavigationBarHeight(activity: Context?): Int {
        if (activity == null) return 0
        // Same path as the status bar, but it takes the bottom inset of the system bars. Older
        // versions use ImmersionBar.getNavigationBarHeight.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.getSystemService(WindowManager::class.java).currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets
            val caption = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            caption.bottom
        } else {
            com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(activity)
        }
    }

}
