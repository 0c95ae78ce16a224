/*
 * Builds a modal spinner dialog in code: a FrameLayout with a centred ProgressBar becomes the
 * content view. The window background is made transparent, so only the spinner shows.
 * show(isOpaque) sets or clears the dim flag on every call before showing. setCantCancel and
 * setCanCancel switch whether back dismisses it.
 */
package loading

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialog
import com.obvenor.drama.R

/**
 * The page loading indicator: a spinner over the page. Back cancels it unless setCantCancel was
 * called. show(isOpaque) dims the page behind it when isOpaque is true.
 */
class LoadingDialog(context: Context) : AppCompatDialog(context, R.style.AppDialog) {

    init {
        val root = FrameLayout(context)
        root.addView(
            ProgressBar(context),
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        setContentView(root)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(isOpaque: Boolean) {
        window?.let {
            // The flag is set or cleared on each call because one dialog may be shown opaque first
            // and plain later. A flag left over from an earlier call would keep dimming the page.
            if (isOpaque) {
                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        show()
    }

    fun setCantCancel() {
        setCancelable(false)
    }

    fun setCanCancel() {
        setCancelable(true)
    }
}
