package app.dimen

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import appcontext.AppContextHolder

/**
 * Short toasts from anywhere: on the main thread, with the application context; an empty text
 * shows nothing. The names are the forms the callers use.
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(text: CharSequence?) = show(text, Gravity.BOTTOM)

    @JvmStatic
    fun show(text: CharSequence?, gravity: Int) {
        if (text.isNullOrEmpty() || !AppContextHolder.isInitialized()) return
        val context = AppContextHolder.getContext()
        runOnMain {
            val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            if (gravity != Gravity.BOTTOM) toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    @JvmStatic fun showToast(text: CharSequence?) = show(text)
    @JvmStatic fun showMessage(text: CharSequence?) = show(text)
    @JvmStatic fun showText(text: CharSequence?) = show(text)
    @JvmStatic fun showTip(text: CharSequence?) = show(text)
    @JvmStatic fun showToastText(text: CharSequence?) = show(text)

    @JvmStatic fun showRes(@StringRes resId: Int) = show(string(resId))
    @JvmStatic fun showShort(@StringRes resId: Int) = show(string(resId))
    @JvmStatic fun showToastRes(@StringRes resId: Int) = show(string(resId))

    @JvmStatic
    fun showWithContext(context: Context, @StringRes resId: Int) = show(context.getString(resId))

    /** The text with an icon; a plain toast cannot carry one, so the text is shown centred. */
    @JvmStatic
    fun showWithIcon(text: CharSequence?, @DrawableRes iconRes: Int) = show(text, Gravity.CENTER)

    private fun string(resId: Int): String? =
        if (AppContextHolder.isInitialized()) AppContextHolder.getContext().getString(resId) else null

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
