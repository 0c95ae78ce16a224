/*
 * MemberTipsComponent is a vertical block that shows tips text, an optional incentive line, a
 * title in one of two sizes, and a fixed help sentence whose action phrase becomes a link to the
 * store's subscription management page for this app. bindTips sets all of these and rebuilds the
 * link spans on every call. In RTL layouts the action phrase is split into an Arabic-script part
 * and a Latin-letter part, each located in the sentence separately. Otherwise the whole phrase is
 * matched literally.
 */
package com.obvenor.drama.view.membership

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ComponentMemberTipsBinding
import java.util.regex.Pattern
import app.util3.TextViewUtils
import app.util3.ThemeHelper

class MemberTipsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned by initLayout from the init block, so it is ready before any bindTips call.
     */
    private lateinit var mBinding: ComponentMemberTipsBinding

    init {
        initLayout()
        onInitialized()
    }

    /**
     * Public hook with an empty body, called once from init after the layout is inflated.
     */
    fun onInitialized() {

    }

    fun bindTips(incentiveTips: String?, tips: String?, marginTop: Int?, isShowIncentiveTips:Boolean, isSmallStyle:Boolean) {
        // Only a non-null, non-zero margin replaces the layout params, with full width and wrapped
        // height. Null or 0 leaves the current params untouched.
        if (marginTop != null && marginTop != 0) {
            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = marginTop
            this.layoutParams = layoutParams
        }

        mBinding.analytics.text = tips
        // The incentive line shows only when the text is non-empty and the caller allows it.
        if (incentiveTips.isNullOrEmpty() || !isShowIncentiveTips) {
            mBinding.rewards.visibility = GONE
        } else {
            mBinding.rewards.text = incentiveTips
            mBinding.rewards.visibility = VISIBLE
        }

        if (isSmallStyle) {
            // setTextSize with a float is in sp, so the title is 12sp in the small style and 16sp
            // otherwise.
            mBinding.title.textSize = 12f
        } else {
            mBinding.title.textSize = 16f
        }

        applyClickableLinks()
    }

    private fun applyClickableLinks() {
        val text = context.getString(R.string.get_member_text)
        // A fresh SpannableString is built per call, so repeated binds do not stack spans.
        val spannableText = SpannableString(text)
        val highlightText = context.getString(R.string.get_member_action)

        if (ThemeHelper.isRtlLayout()) {
            // 处理阿拉伯语部分
            val arabicPattern = Pattern.compile(extractMatches(highlightText, "[\\u0600-\\u06FF\\u0750-\\u077F]+"))
            val arabicMatcher = arabicPattern.matcher(text)
            var arabicStart = 0
            var arabicEnd = 0
            // Only the last match is kept. If there is none, start and end both stay 0.
            while (arabicMatcher.find()) {
                arabicStart = arabicMatcher.start()
                arabicEnd = arabicMatcher.end()
            }

            // An empty extracted pattern matches only empty strings, so start equals end there and
            // no span is added.
            if (arabicEnd > arabicStart) {
                // 只有当结束索引大于开始索引时才创建ClickableSpan
                val arabicClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openSubscriptions()
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(R.color.c_389ff2)
                        ds.isUnderlineText = true
                    }
                }
                spannableText.setSpan(arabicClickableSpan, arabicStart, arabicEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // 处理英文部分
            val englishPattern = Pattern.compile(extractMatches(highlightText, "[A-Za-z]+"))
            val englishMatcher = englishPattern.matcher(text)
            var englishStart = 0
            var englishEnd = 0
            while (englishMatcher.find()) {
                englishStart = englishMatcher.start()
                englishEnd = englishMatcher.end()
            }

            if (englishEnd > englishStart) { // 再次检查以防止非法范围
                val englishClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openSubscriptions()
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(R.color.c_389ff2)
                        ds.isUnderlineText = true
                    }
                }
                spannableText.setSpan(englishClickableSpan, englishStart, englishEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            // The action text is matched as a literal, not a regex. Unlike the RTL branch, every
            // occurrence gets its own span.
            val pattern = Pattern.compile(Pattern.quote(highlightText))
            val matcher = pattern.matcher(text)

            while (matcher.find()) {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openSubscriptions()
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(R.color.c_389ff2)
                        ds.isUnderlineText = true
                    }
                }
                spannableText.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        TextViewUtils.setSpannableIfNotEmpty(mBinding.context,spannableText)
        mBinding.context.visibility = VISIBLE
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        mBinding.context.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * Collects every match of regexPattern in input, appends each one followed by a space, then
     * strips characters at or below ' ' from both ends. For example, input "ab 12 cd" with
     * "[a-z]+" gives "ab cd " and returns "ab cd".
     */
    fun extractMatches(input: String, regexPattern: String): String {
        val pattern = Pattern.compile(regexPattern)
        val matcher = pattern.matcher(input)
        val result = StringBuilder()
        while (matcher.find()) {
            result.append(matcher.group()).append(" ")
        }
        // 手动去除前后空白字符
        val trimmedResult = result.toString()
        var start = 0
        // With no matches the buffer is empty, end is -1, the loop is skipped, and subSequence(0,
        // 0) returns an empty string.
        var end = trimmedResult.length - 1
        var foundNonSpace = false
        // Two-phase scan: start advances to the first character above ' ', then end moves back to
        // the last such character.
        while (start <= end) {
            val charToCheck = if (!foundNonSpace) trimmedResult[start] else trimmedResult[end]
            if (!foundNonSpace) {
                if (charToCheck > ' ') {
                    foundNonSpace = true
                } else {
                    start++
                }
            } else {
                if (charToCheck > ' ') {
                    break
                }
                end--
            }
        }

        return trimmedResult.subSequence(start, end + 1).toString()
    }

    private fun initLayout() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.component_member_tips, this, true)
    }

    private fun openSubscriptions() {
        // The context is used as an Activity. A finishing activity gets no navigation.
        val activity = context as Activity
        if (activity.isFinishing) {
            return
        }
        try {
            // 使用Play Store的深度链接打开订阅页面
            val url = "https://play.google.com/store/account/subscriptions?package=${context.packageName}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets the view intent start outside the current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }
}
