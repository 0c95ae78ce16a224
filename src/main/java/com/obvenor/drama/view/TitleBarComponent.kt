/*
 * Provides a 44dp title bar with a back button, a title, a left text slot and a right slot that
 * shows either text or an icon. The title can come from the first attribute of the
 * TitleBarComponent styleable in XML. By default, the back button finishes the activity found for
 * this view. Most click setters wrap the given listener so it runs first and the analytics click
 * is recorded after it; setRightTvClickListenerNew instead uses the throttled helper and records
 * nothing here.
 */
package com.obvenor.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewTitleBarBinding
import com.obvenor.drama.utils.setThrottledClickListener
import app.dimen.DimenUtils as DisplayUtils
import app.popup.ActivityUtils
import app.util3.TextViewUtils

class TitleBarComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Holds the XML title until applyInitialTitle runs; it is null when the attribute is absent,
     * and then no title is set.
     */
    private var titleAttr: String? = ""
    private val binding: ViewTitleBarBinding

    init {
        // Attributes are read before inflation, but the title is applied only once binding exists,
        // since setTitle writes into it.
        readAttributes(attrs)
        val height = DisplayUtils.dpToPx(context, 44)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_title_bar,
            this@TitleBarComponent,
            true
        )
        setupDefaultBack()
        applyInitialTitle()
    }

    private fun setupDefaultBack() {
        TextViewUtils.applyOutlineStyle(binding.tvTitle)
        binding.ivBack.setOnClickListener(getDefaultBackClickListener())
    }

    private fun getDefaultBackClickListener(): OnClickListener {
        return OnClickListener { view ->
            val activity: Activity? = ActivityUtils.findActivity(this@TitleBarComponent)
            // When no activity is found, the tap does nothing except record the analytics click.
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarComponent)
        // Reads by index 0, the first attribute declared in the TitleBarComponent styleable.
        // recycle returns the array, so it must not be used afterwards.
        titleAttr = typedArray.getString(0)
        typedArray.recycle()
    }

    fun applyInitialTitle() {
        titleAttr?.let { setTitle(it) }
    }

    fun hideBackButton() {
        binding.ivBack.visibility = View.GONE
    }

    fun hideRight() {
        binding.tvRight.visibility = View.GONE
        binding.rightIcon.visibility = View.GONE
    }

    fun getRightIcon(): ImageView {
        return binding.rightIcon
    }

    /**
     * Reads the text currently shown, whether it came from XML, a string resource or
     * setTitle(String).
     */
    val title: String
        get() = binding.tvTitle.text.toString()

    fun showRightText() {
        binding.tvRight.visibility = View.VISIBLE
        binding.rightIcon.visibility = View.GONE
    }

    fun showRightIcon() {
        binding.tvRight.visibility = View.GONE
        binding.rightIcon.visibility = View.VISIBLE
    }

    /**
     * Replaces the default finish-activity listener outright. The passed listener is not wrapped,
     * so no analytics click is recorded.
     */
    fun setBackClick(listener: OnClickListener?) {
        binding.ivBack.setOnClickListener(listener)
    }

    /**
     * The left text takes the back button's place. showBackButton makes the icon visible again but
     * leaves tvLeft shown.
     */
    fun setLeftText(text: String) {
        binding.tvLeft.text = text
        binding.tvLeft.visibility = View.VISIBLE
        binding.ivBack.visibility = View.GONE
    }

    fun setLeftTvClickListener(listener: OnClickListener?) {
        // The listener may be null; the view then only records the analytics click.
        binding.tvLeft.setOnClickListener { view ->
            listener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    /**
     * The right slot shows one of its two views at a time: this hides the text, just as
     * setRightText hides the icon.
     */
    fun setRightIcon(@DrawableRes resId: Int) {
        binding.tvRight.visibility = View.GONE
        binding.rightIcon.visibility = View.VISIBLE
        binding.rightIcon.setImageResource(resId)
    }

    fun setRightIvClickListener(listener: OnClickListener?) {
        binding.rightIcon.setOnClickListener { view ->
            listener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setRightText(text: String) {
        binding.tvRight.text = text
        binding.tvRight.visibility = View.VISIBLE
        binding.rightIcon.visibility = View.GONE
    }

    fun hideRightText() {
        binding.tvRight.visibility = View.GONE
    }

    fun hideRightIcon() {
        binding.rightIcon.visibility = View.GONE
    }

    /**
     * Highlights the right text (for example an enabled save); unselectRight() dims it again.
     */
    fun selectRight() {
        binding.tvRight.isSelected = true
        binding.tvRight.alpha = 1f
    }

    fun unselectRight() {
        binding.tvRight.isSelected = false
        binding.tvRight.alpha = 0.4f
    }

    fun setRightTextColor(color: Int) {
        binding.tvRight.setTextColor(color)
    }

    fun setRightTvClickListener(listener: OnClickListener?) {
        binding.tvRight.setOnClickListener { view ->
            listener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setRightTvClickListenerNew(block: () -> Unit) {
        binding.tvRight.setThrottledClickListener {
            block.invoke()
        }
    }

    fun setTitle(@StringRes resId: Int) {
        binding.tvTitle.text = resources.getString(resId)
    }

    fun setTitleListener(listener: OnClickListener?) {
        binding.tvTitle.setOnClickListener { view ->
            listener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setTitleLongListener(listener: OnLongClickListener?) {
        // The long click is always consumed, whatever the listener returns
        binding.tvTitle.setOnLongClickListener { view ->
            listener?.onLongClick(view)
            true
        }

    }

    fun setTitleVisible(visibility: Int) {
        // Takes a raw View visibility constant such as View.GONE.
        binding.tvTitle.visibility = visibility
    }

    fun showBackButton() {
        binding.ivBack.visibility = View.VISIBLE
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }
}
