package app.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.obvenor.drama.R

/**
 * Base of the app's dialogs. The subclass sets its content (usually in init); setting it creates
 * the dialog, and the base runs the subclass's hooks in order: set-up, views, data, window,
 * listeners, texts. So the views exist once the dialog is built, and callers fill it before
 * show(). The dialogs name the same steps differently, so each step has its names here, all empty
 * by default.
 */
abstract class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.AppDialog
) : AppCompatDialog(context, themeResId) {

    /** The context the dialog was built with (the host Activity; `context` is a theme wrapper). */
    val hostContext: Context = context

    fun getActivityContext(): Context = hostContext

    fun getDialogContext(): Context = hostContext

    fun getOwnerContext(): Context = hostContext

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        create()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set-up
        onPreInit(); setupDialog(); prepareDialog(); configure(); configureDialog(); initConfig()
        setNonCancelable(); disableDismissOnTouch(); configureDismissBehavior(); onShow(); onPreShow(); onBeforeShow()
        // views and data
        initViews(); initView(); findViews(); bindViews(); initData(); bindData()
        // window
        setupWindow(); initWindow(); initWindowAttributes(); adjustWindow()
        setupWindowSize(); initWindowSize(); adjustWindowLayout(); adjustWindowSize(); fitContentToWindow(); applyMaxHeight()
        // listeners
        bindListeners(); setupListeners(); bindClickListeners(); setListeners(); bindClicks()
        setClickListeners(); setupClickListeners(); initListener(); initListeners(); bindEvents()
        updateTexts(); onLayoutReady()
    }

    open fun onPreInit() {}
    open fun setupDialog() {}
    open fun prepareDialog() {}
    open fun configure() {}
    open fun configureDialog() {}
    open fun initConfig() {}
    open fun setNonCancelable() {}
    open fun disableDismissOnTouch() {}
    open fun configureDismissBehavior() {}
    open fun onShow() {}
    open fun onPreShow() {}
    open fun onBeforeShow() {}

    open fun initViews() {}
    open fun initView() {}
    open fun findViews() {}
    open fun bindViews() {}
    open fun initData() {}
    open fun bindData() {}

    open fun setupWindow() {}
    open fun initWindow() {}
    open fun initWindowAttributes() {}
    open fun adjustWindow() {}
    open fun setupWindowSize() {}
    open fun initWindowSize() {}
    open fun adjustWindowLayout() {}
    open fun adjustWindowSize() {}
    open fun fitContentToWindow() {}
    open fun applyMaxHeight() {}

    open fun bindListeners() {}
    open fun setupListeners() {}
    open fun bindClickListeners() {}
    open fun setListeners() {}
    open fun bindClicks() {}
    open fun setClickListeners() {}
    open fun setupClickListeners() {}
    open fun initListener() {}
    open fun initListeners() {}
    open fun bindEvents() {}

    open fun updateTexts() {}

    /** After everything is set up. */
    open fun onLayoutReady() {}

    /** Shows the dialog; dialogs that check state first override it. */
    open fun showDialog() {
        show()
    }

    /** Runs [callback] when the dialog is dismissed. */
    open fun setDismissCallback(callback: () -> Unit) {
        setOnDismissListener { callback() }
    }
}
