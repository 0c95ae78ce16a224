/*
 * A row for an ad-watching task. It shows a title, a subtitle with the coin amount coloured, a
 * progress bar, and one button. `bind` fills the texts and progress and then calls
 * `bindButtonState`. That method either offers a claim or offers a watch, sometimes with a
 * countdown on the button. The countdown is kept as an absolute deadline on the elapsed-realtime
 * clock. Detaching stops the timer, and reattaching restarts it with whatever time is left. Clicks
 * go either to the listener's claim callback, or to a logged event followed by the listener's
 * task-button callback.
 */
package com.obvenor.drama.view.welfare

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.util3.TextViewUtils
import com.lib.data.Task
import com.obvenor.drama.R
import com.obvenor.drama.adapter.WelfareTaskAdapter
import com.obvenor.drama.databinding.AdTaskExtraCoinsProgressBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * жЄАеК±еє¶еСКдїїеК°View
 */
class WelfareAdTaskExtraCoinsView : ConstraintLayout {

    private val binding: AdTaskExtraCoinsProgressBinding
    private var task: Task? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * The absolute deadline in `SystemClock.elapsedRealtime` milliseconds; 0 means no countdown.
     */
    private var countDownEndAt: Long = 0L
    private var listener: WelfareTaskAdapter.Listener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.ad_task_extra_coins_progress,
            this,
            true
        )

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Clicks pass through a throttle before reaching `onWatchAdClick`.
        binding.tvWatchAd.setThrottledClickListener {
            onWatchAdClick()
        }
    }

    /**
     * 0 gives "00", 5 gives "05", and 12 gives "12". Values of three or more digits are kept
     * whole, for example 125 gives "125".
     */
    private fun padTwoDigits(value: Long): String {
        if (value == 0L) {
            return "00"
        }
        val s = value.toString()
        if (s.isEmpty()) return "00"
        return when (s.length) {
            1 -> "0$s"
            else -> "$value"
        }
    }

    /**
     * Cancelling first keeps only one timer ticking. The deadline uses elapsed realtime, so
     * wall-clock changes do not shift it.
     */
    private fun setCountDown(timeMS: Long) {
        countDownTimer?.run {
            cancel()
        }
        countDownEndAt = SystemClock.elapsedRealtime() + timeMS
        countDownTimer = AdCountDownTimer(timeMS)
        countDownTimer?.start()
    }

    /**
     * Resumes a countdown that is still running. For example, with a 60000 ms countdown and a
     * reattach 20000 ms later, a new 40000 ms timer starts.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val remaining = countDownEndAt - SystemClock.elapsedRealtime()
        if (remaining > 0) {
            setCountDown(remaining)
        }
    }

    /**
     * `countDownEndAt` is kept, so `onAttachedToWindow` can resume from the same deadline.
     */
    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    private fun onWatchAdClick() {
        val task = this.task ?: return
        // Missing counts become 0. With `adNum` null, 0 >= 0 holds, so the click goes to the claim
        // path.
        val watchedNum = task.watchedNum ?: 0
        val taskNum = task.adNum ?: 0
        if (watchedNum >= taskNum) {
            listener?.onExtraCoinsClaim(task)
        }else {
            // The click is logged with the task's layer and group ids and names before the
            // listener is told.
            SensorLog.getInstance().rewardClick(
                task.layerId,
                task.layerName,
                task.groupId,
                task.groupName,
                "жњАеК±еєњеСКдїїеК°",
                "жМЙйТЃ"
            )
            listener?.onTaskItemButtonClick(task)
        }
    }

    fun bindButtonState(task: Task) {
        // Any previous countdown is cleared first, so a reused view does not keep ticking for an
        // earlier task.
        countDownTimer?.run { cancel() }
        countDownEndAt = 0L
        val watchedNum = task.watchedNum ?: 0
        val taskNum = task.adNum ?: 0
        if (watchedNum >= taskNum) {
            // The claim state sets the text and background but leaves the text colour as it was.
            binding.tvWatchAd.text = context.getString(R.string.dx_common_btn_claim)
            binding.tvWatchAd.setBackgroundResource(R.drawable.bg_corner_20_gradient_yellow_deep)
        } else {
            binding.tvWatchAd.text = context.getString(R.string.dx_watch_reward_btn)
            // Only statuses 1 and 2 change the colour and background; any other status sets just
            // the watch text.
            when (task.taskStatus) {
                1 -> {
                    if (task.adTime > 0) {
                        // `adTime` is passed as milliseconds. Each tick then overwrites the button
                        // text with mm:ss.
                        setCountDown(task.adTime)
                        binding.tvWatchAd.setTextColor(Color.parseColor("#CCFFFFFF"))
                        binding.tvWatchAd.setBackgroundResource(R.drawable.bg_corner_20_767676)
                    } else {
                        binding.tvWatchAd.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvWatchAd.setBackgroundResource(R.drawable.bg_corner_20_gradient_yellow_deep)
                    }
                }
                2 -> {
                    binding.tvWatchAd.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.tvWatchAd.setBackgroundResource(R.drawable.bg_corner_20_gradient_yellow_deep)
                }
            }
        }
    }

    /**
     * `bind` stores the task and listener so that clicks use this task's data.
     */
    fun bind(task: Task, listener: WelfareTaskAdapter.Listener?) {
        this.task = task
        this.listener = listener
        binding.tvTitle.text = task.extraCoinTaskTitle
        // The subtitle is updated only when both counts and the subtitle template are present;
        // otherwise the previous subtitle stays.
        if (task.adNum != null && task.coinNum != null) {
            val coinNumText = task.coinNum.toString()
            val infoText = task.extraCoinTaskSubTitle?.
            replace("{X}", task.adNum.toString())?.
            replace("{Y}", coinNumText)
            infoText?.let {
                val spannableString = SpannableString(it)
                // The colour goes on the first match of the coin number. With template "Watch {X}
                // ads for {Y} coins", 3 ads and 50 coins, the text becomes "Watch 3 ads for 50
                // coins" and "50" is coloured.
                val startIndex = it.indexOf(coinNumText)
                if (startIndex != -1) {
                    val colorSpan = ForegroundColorSpan(resources.getColor
                        (R.color.welfare_bg_color_F696D4))
                    spannableString.setSpan(colorSpan, startIndex,
                        startIndex + coinNumText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.tvSubTitle.text = spannableString
            }
        }
        binding.progressBar.max = task.adNum ?: 0
        // Progress is capped at the target. For example, 7 watched out of 5 shows a full bar and
        // "5/5".
        val progress = (task.watchedNum ?: 0).coerceAtMost(task.adNum ?: 0)
        binding.progressBar.progress = progress
        binding.tvProgress.text = "${progress}/${task.adNum ?: 0}"

        bindButtonState(task)
    }

    /**
     * 125000 ms gives 2 minutes and 5 seconds, which is "02:05". Leftover milliseconds below a
     * second are dropped.
     */
    fun formatCountdown(millis: Long): String {
        val minutes = millis / 60000
        val seconds = (millis - minutes * 60000) / 1000
        val mString = padTwoDigits(minutes)
        val sString = padTwoDigits(seconds)
        return "$mString:$sString"
    }

    /**
     * Countdown shown on the watch-ad button as mm:ss.
     */
    private inner class AdCountDownTimer(timeMS: Long) :
        CountDownTimer(timeMS, 1000) {
        /**
         * Ticks come about once a second, and each one writes the remaining time into the button
         * text through `TextViewUtils`.
         */
        override fun onTick(millisUntilFinished: Long) {
            val rewardWaitString = formatCountdown(millisUntilFinished)
            TextViewUtils.setStringIfNotEmpty(binding.tvWatchAd, rewardWaitString)
        }

        override fun onFinish() {

        }
    }
}
