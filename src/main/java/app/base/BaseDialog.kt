package app.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import com.obvenor.drama.R

/**
 * Base of the app's dialogs. The subclass sets its content (usually in init); when the dialog is
 * first created the base runs the subclass's hooks in order: set-up, views, data, window,
 * listeners, texts. The dialogs name the same steps differently, so each step has its names here,
 * all empty by default.
 */
abstract class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.AppDialog
) : AppCompatDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set-up
        onPreInit(); setupDialog(); prepareDialog(); configure(); configureDialog(); initConfig()
        setNonCancelable(); onShow()
        // views and data
        initViews(); initView(); findViews(); bindViews(); initData()
        // window
        setupWindow(); initWindow(); initWindowAttributes(); adjustWindow()
        // listeners
        bindListeners(); setupListeners(); bindClickListeners(); setListeners(); bindClicks()
        initListener(); initListeners(); bindEvents()
        updateTexts()
    }

    open fun onPreInit() {}
    open fun setupDialog() {}
    open fun prepareDialog() {}
    open fun configure() {}
    open fun configureDialog() {}
    open fun initConfig() {}
    open fun setNonCancelable() {}
    open fun onShow() {}

    open fun initViews() {}
    open fun initView() {}
    open fun findViews() {}
    open fun bindViews() {}
    open fun initData() {}

    open fun setupWindow() {}
    open fun initWindow() {}
    open fun initWindowAttributes() {}
    open fun adjustWindow() {}

    open fun bindListeners() {}
    open fun setupListeners() {}
    open fun bindClickListeners() {}
    open fun setListeners() {}
    open fun bindClicks() {}
    open fun initListener() {}
    open fun initListeners() {}
    open fun bindEvents() {}

    open fun updateTexts() {}

    /** Shows the dialog; dialogs that check state first override it. */
    open fun showDialog() {
        show()
    }

    /** Runs [callback] when the dialog is dismissed. */
    open fun setDismissCallback(callback: () -> Unit) {
        setOnDismissListener { callback() }
    }
}
