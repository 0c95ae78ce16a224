/*
 * Shows a centred dialog with a title and a rule text body capped at 344 dp tall, closed from its
 * close icon. showTitleAndRules sets plain text. showRichRules first turns the parts of the rules
 * that match target into underlined blue links, all opening jumpUrl through openUrl. In
 * right-to-left layouts, target is rebuilt from its Arabic-script and Latin letter runs and only
 * the last hit of each kind is linked; otherwise target is used as a regular expression and every
 * hit is linked.
 */
package app.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseDialog
import app.dimen.DimenUtils
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import com.lib.common.ui.MaxHeightScrollView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.utils.JumpUtils
import java.util.regex.Pattern

/**
 * 规则弹窗
 */
class RulesDialog(context: Context) : BaseDialog(context) {

    private var scrollView: MaxHeightScrollView? = null
    private var rulesView: TextView? = null
    private var titleView: TextView? = null
    private var icon: ImageView? = null

    // 构造时传入的 Context，跳转时作为 BaseActivity 使用
    private var mContext: Context = context

    init {
        setContentView(R.layout.dialog_rules)
    }

    override fun setupDialog() {
    }

    override fun bindViews() {
        icon = findViewById(R.id.btn_close)
        rulesView = findViewById(R.id.rules_view)
        titleView = findViewById(R.id.title_view)
        scrollView = findViewById(R.id.scroll_view)
        // The 344 dp limit is converted to pixels for the current density before it is passed as
        // the maximum height.
        scrollView?.setMaxHeight(DimenUtils.dpToPx(mContext, 344))
    }

    fun openUrl(url: String) {
        // The dialog must have been built with a BaseActivity; any other Context makes this cast
        // throw when a link is tapped.
        JumpUtils.openUrl(mContext as BaseActivity<*, *>, url, "")
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)

        val wm = window?.windowManager
        // As in the other centred dialogs, the width is 77% of the display width, so a 720 px
        // display gives 554 px; a missing window or display leaves the width as it is.
        val dm = if (window == null || wm == null) {
            null
        } else {
            wm.defaultDisplay
        }
        val layoutParams = window?.attributes
        if (layoutParams != null && dm != null) layoutParams.width =
            (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
    }

    override fun setupListeners() {
        icon?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    // 用空格连接所有匹配项
    private fun joinMatches(text: String, pattern: String): String {
        // Each match is appended with one trailing space and the result is trimmed. For example,
        // 'Read the Terms!' with [A-Za-z]+ gives 'Read the Terms', and no match gives an empty
        // string.
        val matcher = Pattern.compile(pattern).matcher(text)
        val matchedText = StringBuilder()
        while (matcher.find()) {
            val group = matcher.group()
            matchedText.append(group).append(" ")
        }
        return matchedText.toString().trim { it <= ' ' }
    }

    fun showTitleAndRules(title: String, rules: String) {
        // Plain text only: no spans and no movement method are applied here.
        titleView?.text = title
        rulesView?.text = rules
        show()
    }

    fun showRichRules(title: String, rules: String, target: String, jumpUrl: String) {
        val spannable = SpannableString(rules)
        if (target.isNotEmpty()) {
            if (ThemeHelper.isRtlLayout()) {
                // 获取待匹配的阿拉伯字符
                val matchArabicPatterns: String = joinMatches(target, "[\\u0600-\\u06FF\\u0750-\\u077F]+")
                // The pattern is target's Arabic-script runs joined by single spaces, so it
                // matches only where those runs appear in rules separated by exactly one space.
                val matchArabicMatcher = Pattern.compile(matchArabicPatterns).matcher(rules)
                // Only the last match survives the loop. If target has no Arabic letters, the
                // pattern is empty and matches at every position, ending with start and end both
                // at the text length, so the check below adds no span.
                var matchArabicStart = 0
                var matchArabicEnd = 0
                while (matchArabicMatcher.find()) {
                    matchArabicStart = matchArabicMatcher.start()
                    matchArabicEnd = matchArabicMatcher.end()
                }
                if (matchArabicEnd > matchArabicStart) spannable.setSpan(object :
                    ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrl(jumpUrl)
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Colour and underline are applied on every draw, overriding the text
                        // view's own colour within the span's range.
                        ds.color = mContext.getColor(R.color.color_2AA5F9)
                        ds.isUnderlineText = true
                    }
                }, matchArabicStart, matchArabicEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // 获取待匹配的英文字符
                val matchAlphabetPatterns: String = joinMatches(target, "[A-Za-z]+")
                // Latin letters get the same procedure: target 'See Terms (EN)' becomes 'See Terms
                // EN', which must appear literally in rules to be linked.
                val matchAlphabetMatcher = Pattern.compile(matchAlphabetPatterns).matcher(rules)
                var matchAlphabetStart = 0
                var matchAlphabetEnd = 0
                while (matchAlphabetMatcher.find()) {
                    matchAlphabetStart = matchAlphabetMatcher.start()
                    matchAlphabetEnd = matchAlphabetMatcher.end()
                }
                if (matchAlphabetEnd > matchAlphabetStart) spannable.setSpan(object :
                    ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrl(jumpUrl)
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = mContext.getColor(R.color.color_2AA5F9)
                        ds.isUnderlineText = true
                    }
                }, matchAlphabetStart, matchAlphabetEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // Here target is itself the regular expression, so characters such as '.' or '('
                // keep their regex meaning, and each match gets its own span.
                val matcher = Pattern.compile(target).matcher(rules)
                while (matcher.find()) {
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                openUrl(jumpUrl)
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = mContext.getColor(R.color.color_2AA5F9)
                                ds.isUnderlineText = true
                            }
                        },
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // Set the SpannableString to the TextView
        // 设置有效文案
        TextViewUtils.setSpannableIfNotEmpty(rulesView, spannable)
        // ClickableSpan.onClick fires only when the TextView uses a link movement method; without
        // it the spans are drawn but taps do nothing.
        rulesView?.setMovementMethod(LinkMovementMethod.getInstance())

        titleView?.text = title

        show()
    }
}
