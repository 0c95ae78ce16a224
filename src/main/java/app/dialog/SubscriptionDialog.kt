/*
 * Shows a bottom-anchored, fixed-height purchase sheet that lists subscription offers in a
 * RecyclerView, runs a countdown and links to the store's subscription management page.
 * showOnceVip drives it: given a non-empty pay list, it passes route and user details to the
 * adapter, starts the CountDown from remainTimes, loads the items, sets the description and builds
 * the clickable agreement text. Tapping an item records it in selectedInfo and forwards it to the
 * RechargeListener. The countdown writes into timerText and dismisses the dialog when it reaches
 * zero. The dismiss override cancels and clears the timer, and the close button also notifies the
 * listener.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AccountService
import app.base.BaseDialog
import app.recharge.RechargeListener
import locator.ServiceLocator
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx as dp2px
import com.lib.data.BillingParamsInfo
import com.lib.data.OnceVipInfo
import com.lib.data.PurchaseScene
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.adapter.SubRepurchaseAdapter
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import java.util.Locale
import java.util.regex.Pattern

class SubscriptionDialog(context: Context, val listener: RechargeListener) : BaseDialog(context) {

    var closeButton: ImageView? = null
    var agreementText:TextView? = null
    var tipText:TextView? = null
    var recyclerView: RecyclerView? = null
    var timerText: TextView? = null
    var descriptionText:TextView? = null

    /**
     * The adapter is built on first read of adapter; its item callback stores the tapped item in
     * selectedInfo before handing it to listener.onRecharge, so selectedInfo holds the last tapped
     * offer.
     */
    val adapterLazy = lazy {
        SubRepurchaseAdapter().apply {
            setItemClickCallback {
               // 点击了item
                selectedInfo = it
                listener.onRecharge(it)
            }
        }
    }

    var selectedInfo: BillingParamsInfo? = null
    var countDownTimer: CountDownTimer? = null

    init {
        setContentView(R.layout.dialog_sub_repurchase)
    }

    /**
     * Ticks every 300 ms and writes the remaining time into the dialog's timerText as minutes,
     * seconds and hundredths of a second.
     */
    class CountDown(
        millisInFuture: Long,
        private val dialog: SubscriptionDialog

    ) : CountDownTimer(millisInFuture, 300) {

        private fun formatTime(millisUntilFinished: Long): String {
            val seconds = millisUntilFinished / 1000
            val minutes = seconds / 60
            val remainingSeconds = seconds % 60
            // For example 125430 ms gives 125 s, so 2 minutes, 5 seconds and 430 / 10 = 43
            // hundredths, shown as 02:05:43; minutes are not wrapped at 60, so 3,700,000 ms shows
            // 61:40:00.
            val remainingMillis = (millisUntilFinished % 1000) / 10 // 只取两位
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", minutes, remainingSeconds, remainingMillis)
        }

        override fun onTick(millisUntilFinished: Long) {
            val formattedTime = formatTime(millisUntilFinished)
            dialog.timerText?.text = formattedTime
        }

        override fun onFinish() {
            dialog.timerText?.text = "00:00:00"  // 倒计时结束时显示00:00:00
            // This dismiss runs the dialog's override, which also cancels and nulls this timer.
            dialog.dismiss()
        }
    }

    override fun setupDialog() {
        // Neither back press nor an outside tap closes the sheet; it closes through the close
        // button, the countdown or the caller.
        setCancelable(false)
        this.setCanceledOnTouchOutside(false)
    }

    private fun applyClickableTerms() {
        // Spans are built only while the agreement view is not yet visible; the end of this method
        // makes it visible, so later showOnceVip calls keep the spans from the first call.
        if (agreementText?.visibility == View.VISIBLE) return

        // originText is the full agreement string and highlightText the part to make clickable;
        // every span added below opens the store subscription page and is drawn in the link colour
        // with an underline.
        val originText = context.getString(R.string.my_agreement)
        val spannableString = SpannableString(originText)
        val highlightText =context.getString(R.string.plc_subscribe_automatic_renewal)


        //还有可能 用户选择了阿拉伯文，英文单独处理，修改当前spannableString
        if (ThemeHelper.isRtlLayout()) {

            // 1. 处理阿拉伯文
            val arabicPattern = Pattern.compile(extractMatches(highlightText,"[\\u0600-\\u06FF\\u0750-\\u077F]+"))
            // The highlight's words from the first character class, joined by single spaces,
            // become the pattern searched in the agreement, and only the last match is kept.
            val arabicMatcher = arabicPattern.matcher(originText)

            // Both indices start at 0, so if nothing matches end equals start and no span is set;
            // an empty match is skipped the same way.
            var lastArabicEndIndex = 0
            var lastArabicStartIndex = 0
            while (arabicMatcher.find()) {
                lastArabicStartIndex = arabicMatcher.start()
                lastArabicEndIndex = arabicMatcher.end()
            }

            // 确保找到的Arabic文本的有效性
            if (lastArabicEndIndex > lastArabicStartIndex) {
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openSubscriptionPage()
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.getColor(R.color.color00a7ff)
                            ds.isUnderlineText = true
                        }
                    },
                    lastArabicStartIndex,
                    lastArabicEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // 2. 处理英文
            val englishPattern = Pattern.compile(extractMatches(highlightText,"[A-Za-z]+"))
            // Latin words in the highlight are handled the same way: a highlight holding "Auto"
            // and "Renewal" becomes the pattern "Auto Renewal", and only its last occurrence in
            // the agreement gets a span.
            val englishMatcher = englishPattern.matcher(originText)

            var lastEnglishEndIndex = 0
            var lastEnglishStartIndex = 0
            while (englishMatcher.find()) {
                lastEnglishStartIndex = englishMatcher.start()
                lastEnglishEndIndex = englishMatcher.end()
            }

            // 确保找到的English文本的有效性
            if (lastEnglishEndIndex > lastEnglishStartIndex) {
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openSubscriptionPage()
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.getColor(R.color.color00a7ff)
                            ds.isUnderlineText = true
                        }
                    },
                    lastEnglishStartIndex,
                    lastEnglishEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }else {
            //非RTL语言
            val pattern = Pattern.compile(highlightText)
            // Outside RTL the whole highlight string is the pattern, and each occurrence gets its
            // own span rather than only the last one.
            val matcher = pattern.matcher(originText)
            while (matcher.find()) {
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openSubscriptionPage()
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.getColor(R.color.color00a7ff)
                            ds.isUnderlineText = true
                        }

                    },
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        TextViewUtils.setSpannableIfNotEmpty(agreementText,spannableString)
        agreementText?.visibility = View.VISIBLE
        // LinkMovementMethod is what lets the ClickableSpans receive taps on the text.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns every match of patternStr in originText joined by single spaces, so the letters
     * pattern on "Auto-renew 2x" gives "Auto renew x", and no match gives a string with nothing in
     * it.
     */
    private fun extractMatches(originText: String, patternStr: String): String {
        val pattern = Pattern.compile(patternStr)
        val matcher = pattern.matcher(originText)
        val stringBuilder = StringBuilder()

        while (matcher.find()) {
            stringBuilder.append(matcher.group()).append(" ")
        }

        val trimmedStart = stringBuilder.toString().trimStart()
        return trimmedStart.trimEnd()
    }

    override fun initViews() {

        closeButton = findViewById(R.id.iv_close)
        agreementText = findViewById(R.id.tv_agreement)
        tipText = findViewById(R.id.tv_global_tip)

        recyclerView = findViewById(R.id.rv_subscription_list)
        timerText = findViewById(R.id.tv_timer)
        descriptionText = findViewById(R.id.tv_description)

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        // Reading adapter here creates the lazy adapter, so its item callback is in place before
        // showOnceVip loads items.
        recyclerView?.adapter = adapter
        TextViewUtils.applyOutlineStyle(tipText)

    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling and nulling here covers every way the sheet closes: the close button, the
        // countdown's end and any direct dismiss call.
        countDownTimer?.cancel();
        countDownTimer = null;
    }

    fun openSubscriptionPage() {
        try {
            val packageName = context.packageName
            // Builds the store's subscription management link for this app's package;
            // FLAG_ACTIVITY_NEW_TASK is set because the dialog's context is used to start it.
            val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failure to start the activity is logged and not rethrown, so the dialog stays as
            // it was.
            XlogUtils.logException(e)
        }
    }

    override fun setupWindow() {
        window?.setGravity(android.view.Gravity.BOTTOM)
        val display = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        if (layoutParams != null && display != null) {
            // The sheet spans the full display width and is 450 dp tall, anchored to the bottom.
            layoutParams.width = display.width
            layoutParams.height = dp2px(450) // 设置固定高度
        }
        window?.attributes = layoutParams
    }

    /**
     * Every read goes through adapterLazy, so the RecyclerView and showOnceVip share one adapter
     * instance.
     */
    val adapter: SubRepurchaseAdapter
        get() = adapterLazy.value

    override fun bindListeners() {
        closeButton?.setThrottledClickListener {
            // Dismiss runs before listener.close, so the timer is already stopped when the
            // listener is told.
            dismiss()
            listener.close()
        }
    }

    fun showOnceVip(info: OnceVipInfo,id:String?,name:String?,series_dur:String?,eps_dur:String?,series_name:String?,from:String) {
        // A null or empty payList leaves the dialog untouched: no route info, timer, items,
        // description or agreement text.
        info.payList?.let {
            if(it.isNotEmpty()) {
                val accountService: AccountService? = ServiceLocator.getService(AccountService::class.java)
                var uid = ""
                // A missing AccountService or a null uid falls back to an empty uid.
                accountService?.let {
                    uid = it.getUid() ?: ""
                }
                // Null route parameters become empty strings, and the purchase is tagged with the
                // one-time VIP scene.
                adapter.setRouteInfo(from, uid, id?:"", name?:"", series_dur?:"", eps_dur?:"",
                    PurchaseScene.VIP_ONCE.purchaseSceneType)
                info.remainTimes?.let {
                    // remainTimes is treated as milliseconds: 600000 reports "10min" to analytics
                    // with the first item's jiaobiao, integer division drops any leftover seconds,
                    // and the countdown then starts from the full value; without remainTimes no
                    // countdown starts.
                    val time = it.toLong()/1000/60
                    SensorLog.getInstance().trackMemberUpgradePlace(time.toString()+"min",info.payList!![0].jiaobiao)
                    startCountDown(it.toLong())
                }
                adapter.setItems(info.payList!!)
                series_name?.let {
                    descriptionText?.setText(it)
                }
                // Agreement spans are applied after the items are loaded.
                applyClickableTerms();
                // Item exposure is reported only after setItems has given the adapter its list.
                adapter.reportItemsExposure();
            }
        }
    }

    fun startCountDown(remainingTime:Long) {
        // The earlier timer is cancelled first so two CountDowns never write to timerText at once.
        countDownTimer?.cancel()
        countDownTimer = CountDown(remainingTime, this)
        countDownTimer?.start()
    }


}
