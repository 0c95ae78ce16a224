package dialog

import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDialog
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.web.WebManager

/**
 * An in-app web page shown as a dialog over the current screen. Its page talks to the app through
 * the same "WebApi" bridge as the web screen (WebManager, built for this dialog).
 */
class WebDialog(activity: BaseActivity<*, *>, url: String) : AppCompatDialog(activity) {
    private val webView = WebView(activity)
    private val webManager = WebManager(activity, webView, this)

    init {
        setContentView(
            webView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webManager.init()
        webView.loadUrl(url)
        setOnDismissListener { webManager.destroy() }
    }
}
