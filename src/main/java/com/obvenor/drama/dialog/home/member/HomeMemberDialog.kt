/*
 * Shows a bottom-anchored membership offer dialog that is filled from an OperationActivity and
 * reports user choices to a MemberListener. bindData must run before the user acts: it stores the
 * activity and billing parameters that the subscribe button, click tracking and the countdown
 * sub-view read. After the first layout pass, the content area and window are resized to the
 * measured heights of the child views plus fixed spacing. The closing path (close button,
 * blocking-days link or the sub-view's timer) always goes through dismiss, which stops the
 * sub-view first. A localized "manage subscription" line gets clickable spans that open the
 * store's subscription page.
 */
package com.obvenor.drama.dialog.home.member

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.safedk.android.utils.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.DialogHomeMemberBinding
import com.obvenor.drama.log.SensorLog
import app.base.BaseDialog
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.TextViewUtils.setSpannableIfNotEmpty
import java.util.regex.Pattern

class HomeMemberDialog(
    private val ownerContext: Context,
    private val listener: MemberListener
) : BaseDialog(
    ownerContext, R.style.AppDialog
) {

    /**
     * Inflated without a parent so the root can be passed to setContentView in init.
     */
    private val binding =
        DataBindingUtil.inflate<DialogHomeMemberBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_home_member,
            null, false
        )

    /**
     * Null until bindData finds a webPaymentVo; while null, the subscribe button does nothing
     * beyond tracking.
     */
    private var billingParams: BillingParamsInfo? = null
    /**
     * Set by bindData even when billing parameters are missing, so trackClick can still log with
     * its id.
     */
    private var operationActivity: OperationActivity? = null
    /**
     * Turns true on the first subscribe tap that has billing parameters and never resets, so a
     * later close does not report CLOSE to the listener.
     */
    private var rechargeClicked = false
    /**
     * Set to 38% of the display height, e.g. 2000 px gives 760 px.
     */
    private var windowHeight: Int = 0

    init {
        setContentView(binding.root)
    }

    /**
     * Sets a full-width, 38%-height window pinned to the bottom; the global-layout listener in
     * setupListeners later replaces this height with the measured one.
     */
    override fun initWindow() {
        window?.setGravity(Gravity.BOTTOM)
        val deviceSize = window?.windowManager?.defaultDisplay
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        if (layoutParams != null && deviceSize != null) {
            layoutParams.width = deviceSize.width
            val screenHeight = deviceSize.height
            windowHeight = (screenHeight * 0.38).toInt()
            layoutParams.height = windowHeight
        }
        // Assigned even when the display was unavailable, writing back the unchanged attributes.
        window?.attributes = layoutParams
    }

    override fun setupListeners() {
        // Heights are only known after layout, so the resize waits for the first global layout
        // pass.
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the resize runs once; changing layoutParams below would
                // otherwise trigger another pass and repeat this work.
                binding.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Sums five child view heights and seven fixed dipIntToPx values whose inputs
                // total 108.
                val totalHeight = binding.memberSubView.height + binding.subscribeButton.height +
                        binding.tvTitle.height + binding.tvSubTitle.height +
                        binding.tvBlockingDays.height +
                        (dipIntToPx(38) + dipIntToPx(4) + dipIntToPx(20) + dipIntToPx(4) +
                                dipIntToPx(16) + dipIntToPx(2) + dipIntToPx(24))

                val view = binding.contentLayout
                val mLayoutParams = binding.contentLayout.layoutParams
                // The content area and the window get the same height, so the window fits the
                // content exactly.
                mLayoutParams.height = totalHeight.toInt()
                view.layoutParams = mLayoutParams

                val display = window?.windowManager?.defaultDisplay
                val params = window?.attributes
                if (params != null && display != null) {
                    params.width = display.width
                    params.height = totalHeight.toInt()
                }
                window?.setGravity(Gravity.BOTTOM)
                window?.attributes = params
            }
        })
    }

    override fun initViews() {
        // The dialog can only be closed through its own controls or the timer, not by back or an
        // outside tap.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        binding.tvBlockingDays.apply {
            // Assigning the flag replaces any other paint flags on this view with underline alone.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun bindListeners() {
        // Always tracks and dismisses; the listener hears CLOSE only if no subscribe tap happened
        // before.
        binding.closeButton.setOnClickListener {
            if (!rechargeClicked) {
                listener.onDialogAction(CLOSE)
            }
            trackClick(CLOSE)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.subscribeButton.setOnClickListener {
            // Does not dismiss; the listener handles the purchase while the dialog stays open.
            billingParams?.let { billingParams ->
                rechargeClicked = true
                listener.onRecharge(billingParams)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvBlockingDays.setOnClickListener {
            listener.onDialogAction(VIEW_SUBSCRIPTIONS)
            trackClick(VIEW_SUBSCRIPTIONS)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // When the sub-view's countdown ends, the dialog closes without notifying the listener or
        // tracking.
        binding.memberSubView.onTimerFinishListener = (object : HomeMemberSubView.OnTimerFinishListener {
            override fun onTimerFinish() {
                dismiss()
            }
        })

        setOnShowListener {
            (ownerContext as? Activity)?.window?.apply {
                ThemeHelper.setLightNavigationBar(true, this)
                if (!ThemeHelper.isDarkMode()) {
                    setBackgroundDrawableResource(R.color.s100)
                }
            }
        }
    }

    /**
     * Stops the sub-view before the window goes away, covering every close path.
     */
    override fun dismiss() {
        binding.memberSubView.destroy()
        super.dismiss()
    }

    /**
     * Any null among data, the pop-up payload or its payment info stops binding early, leaving the
     * views as they were.
     */
    fun bindData(data: OperationActivity?) {
        data ?: return
        val vo = data.homePageMembershipPopUpVo ?: return
        operationActivity = data

        val billingParams = vo.webPaymentVo ?: return
        this.billingParams = billingParams

        binding.memberSubView.bind(billingParams)

        binding.tvTitle.text = vo.popUpTitle ?: ""
        binding.tvSubTitle.text = vo.popUpSubTitle ?: ""

        // Without non-empty button text the subscribe button keeps its current text and
        // visibility.
        vo.subscribeButtonText?.takeIf { it.isNotEmpty() }?.let { text ->
            binding.subscribeButton.setVisibleWithText(true, text)
        }

        binding.tvBlockingDays.apply {
            this.text = vo.blockingDaysText
            visibility = if (!vo.blockingDaysText.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        binding.tipsLayout.visibility = View.VISIBLE
        binding.tvTips.text = vo.tips
        binding.subscribeButton.setTipsText(billingParams.subBottomCopy)

        setupLinkText()

        binding.tvTips.visibility = View.VISIBLE
        // Resets scroll so a rebind starts at the top.
        binding.scrollView.scrollTo(0, 0)
    }

    /**
     * Builds clickable spans inside the full string for the parts that appear in the second
     * string; every span opens the subscription manager.
     */
    private fun setupLinkText() {
        val fullText = context.getString(R.string.dramabox_dialog_home_member_lop)
        val spannableString = SpannableString(fullText)
        val arabicText = context.getString(R.string.dramabox_dialog_home_member_lop1)

        if (ThemeHelper.isRtlLayout()) {
            // In RTL layouts the second string is split into its Arabic-range words, joined by
            // spaces, and that sequence is searched in the full text.
            val arabicPattern =
                Pattern.compile(extractMatches(arabicText, "[\\u0600-\\u06FF\\u0750-\\u077F]+"))
            val matcher = arabicPattern.matcher(fullText)
            var lastStart = 0
            var lastEnd = 0
            // Only the last match is kept: with matches at [3,7) and [12,16), the span covers
            // [12,16).
            while (matcher.find()) {
                lastStart = matcher.start()
                lastEnd = matcher.end()
            }
            // A span is added only for a non-empty match; with no match both ends stay 0 and
            // nothing is added.
            if (lastEnd > lastStart) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openSubscriptionManager()
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(R.color.sc100)
                        ds.isUnderlineText = true
                    }
                }, lastStart, lastEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // The Latin words of the second string get their own span the same way, also on their
            // last occurrence only.
            val latinPattern = Pattern.compile(extractMatches(arabicText, "[A-Za-z]+"))
            val latinMatcher = latinPattern.matcher(fullText)
            var latinStart = 0
            var latinEnd = 0
            while (latinMatcher.find()) {
                latinStart = latinMatcher.start()
                latinEnd = latinMatcher.end()
            }
            if (latinEnd > latinStart) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openSubscriptionManager()
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(R.color.sc100)
                        ds.isUnderlineText = true
                    }
                }, latinStart, latinEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            // Outside RTL, the whole second string is used as a regex and every occurrence in the
            // full text becomes a span.
            val pattern = Pattern.compile(arabicText)
            val matcher = pattern.matcher(fullText)
            while (matcher.find()) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openSubscriptionManager()
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(R.color.sc100)
                        ds.isUnderlineText = true
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        setSpannableIfNotEmpty(binding.tvManageSubscription, spannableString)
        binding.tvManageSubscription?.visibility = View.VISIBLE
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        binding.tvManageSubscription?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Joins every match of regex in input with single spaces, e.g. "ab 12 cd" with [A-Za-z]+ gives
     * "ab cd"; returns an empty string when nothing matches.
     */
    private fun extractMatches(input: String, regex: String): String {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(input)
        val result = StringBuilder()
        while (matcher.find()) {
            result.append(matcher.group()).append(" ")
        }
        return result.toString().trim()
    }

    /**
     * The listener is told before the dialog is actually shown.
     */
    override fun showDialog() {
        listener.onDialogShow()
        super.show()
    }

    /**
     * Logs nothing until bindData has stored an OperationActivity; the button name is one of two
     * fixed labels, picked by whether action is CLOSE.
     */
    fun trackClick(action: Int) {
        operationActivity?.let { activity ->
            val activityId = activity.id.toString()
            val btnName = if (action == CLOSE) "关闭" else "屏蔽文字链"

            SensorLog.getInstance()
                .logSimpleEvent(
                    type = activity.operationName,
                    Activity_ID = activityId,
                    Page_Name = "Home页弹窗",
                    Feature = "首页会员优惠弹窗",
                    Element_Name = btnName
                )
        }
    }

    /**
     * Opens the store's subscription page for this app's package in a new task; any exception from
     * parsing or starting is logged and swallowed.
     */
    fun openSubscriptionManager() {
        try {
            val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=${context.packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            safeStartActivity(context, intent)
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    companion object {
        /**
         * Values passed to MemberListener.onDialogAction and trackClick to tell the close button
         * from the blocking-days link.
         */
        private const val CLOSE = 3
        private const val VIEW_SUBSCRIPTIONS = 11

        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
