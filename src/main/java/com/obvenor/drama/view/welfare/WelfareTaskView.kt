/*
 * Renders one welfare task as a card with an icon, a title, tips, an optional count and an action
 * button. The host creates it with a listener and calls bindTask for each Task; bindTask stores
 * the task and restyles the card from the task's actionType and taskStatus. Button clicks and
 * countdown completion go back through the listener. The running CountDownTimer is shared state:
 * bindTask and setCountDown cancel it before a new one starts, and destroy cancels it when the
 * view leaves the window. The attach callback reports an impression for whichever task was bound
 * last.
 */
package com.obvenor.drama.view.welfare

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.Task
import com.lib.data.TaskRewards
import com.obvenor.drama.R
import com.obvenor.drama.adapter.WelfareTaskAdapter
import com.obvenor.drama.databinding.ItemTaskBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import app.dimen.DimenUtils
import app.util3.ThemeHelper
import app.util3.setStringIfNotEmpty
import java.lang.ref.WeakReference

/**
 * A self-inflating card view that is built in code rather than from XML. The listener is a public
 * var, so the host can swap it after construction; every callback reads it at call time.
 */
class WelfareTaskView(context: Context, var listener: WelfareTaskAdapter.Listener?) :
    ConstraintLayout(context) {
    /**
     * Set once in init and never reassigned, so it is always initialised before any other member
     * reads it.
     */
    private lateinit var binding: ItemTaskBinding
    /**
     * The last non-null task passed to bindTask. The click handler and the impression report read
     * it, and it stays null until the first successful bind.
     */
    private var task: Task? = null

    //for tv_button
    private var countDownTimer: CountDownTimer? = null

    /**
     * The layout is attached directly to this view, so the binding's children become this card's
     * children.
     */
    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.item_task, this, true)

        // Full width with wrapped height and a 12dp bottom margin, which spaces stacked cards
        // apart. A parent that applies its own layout params when adding the view replaces these.
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = DimenUtils.dpToPx(context, 12)
        setLayoutParams(layoutParams)
        // Only vertical padding is set, 16dp top and bottom; horizontal spacing is left to the
        // inflated layout.
        setPadding(0, DimenUtils.dpToPxAlt(context, 16), 0, DimenUtils.dpToPxAlt(context, 16))
        setBackgroundResource(R.drawable.shape_task_bg)

        // Clicks before the first bind are ignored because task is still null. After that, the
        // handler forwards the currently bound task, not the one present when the listener was
        // installed.
        binding.tvButton.setThrottledClickListener {
            task?.let {
                listener?.onTaskItemButtonClick(it)
            }
        }

    }

    /**
     * Turns milliseconds into "MM:SS" using whole minutes, with the remainder truncated to whole
     * seconds. For example, 125500 ms gives 2 minutes; (125500 - 120000) / 1000 = 5 seconds, so
     * the result is "02:05". Minutes are not capped at 59, so 6000000 ms gives "100:00".
     */
    private fun formatDuration(milliseconds: Long): String {
        val minutes = milliseconds / 60_000
        val seconds = (milliseconds - minutes * 60_000) / 1000
        
        return "${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
    }

    /**
     * Left-pads a non-negative count to at least two characters: 0 becomes "00", 7 becomes "07"
     * and 42 stays "42". Values with three or more digits pass through unchanged.
     */
    private fun padTwoDigits(value: Long): String {
        if (value == 0L) return "00"
        
        val valueStr = value.toString()
        return when {
            valueStr.isEmpty() -> "00"  // noinspection ConstantConditions
            valueStr.length == 1 -> "0$valueStr"
            else -> valueStr
        }
    }

    /**
     * Starts a one-second countdown whose tick text replaces the button label. Any earlier timer
     * is cancelled first so two timers never write to the same button. The button is held only
     * through a WeakReference, so the timer does not keep the TextView reachable.
     */
    private fun setCountDown(time: Long) {
        countDownTimer?.cancel()
        val textView: TextView = binding.tvButton
        val textViewRef = WeakReference(textView)
        countDownTimer = object : CountDownTimer(time, 1000) {
            // millisUntilFinished goes through formatDuration, so each tick shows the remaining
            // time, such as "00:29". The label is not restored when the countdown ends.
            override fun onTick(millisUntilFinished: Long) {
                textViewRef.get().setStringIfNotEmpty(formatDuration(millisUntilFinished))
            }

            // Only the listener is notified here; the button keeps its countdown styling until a
            // later bindTask restyles it.
            override fun onFinish() {
                listener?.onTaskCountDownFinish()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Cancels and drops the timer. The detach callback calls it, and the host can call it
     * directly. A later bindTask with a positive adTime starts a new timer.
     */
    fun destroy(){
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Restyles the whole card for one task. The three optional views are hidden before the null
     * check, so a null item hides them but leaves the icon, texts and button as they were. Status
     * branches outside 1 to 3 leave the button exactly as the previous bind styled it.
     */
    fun bindTask(item: Task?) {
        //default value
        binding.progressView.visibility = View.GONE
        binding.extraCoinView.visibility = View.GONE
        binding.progressContainer.visibility = View.GONE

        if (item == null) {
            return
        }
        // The task is stored before any branching, so clicks and impressions refer to it even if
        // its actionType matches no branch.
        task = item
        // Stops a countdown left over from the previously bound task; otherwise its ticks would
        // keep overwriting the new task's button text. ivFinished is hidden next because only the
        // done branches show it again.
        countDownTimer?.cancel()
        binding.ivFinished.visibility = View.GONE

        // Each branch chooses the icon and then styles the button by taskStatus: 1 shows an action
        // label, 2 the claimed label, and 3 the done look. Type 20 ignores taskStatus entirely.
        when (item.actionType) {
            5 -> {
                binding.ivIcon.setImageResource(R.drawable.shape_icon_share)
                // The progress bar gets one entry per unit of totalNum. Every entry is the same
                // TaskRewards object, carrying award, watchedNum and totalNum. For example,
                // totalNum 3 gives a list of three references to one object; a null or zero
                // totalNum gives an empty list.
                if (item.showProgressBar == 1) {
                    val totalNum = item.totalNum ?: 0
                    val taskRewards: TaskRewards = TaskRewards()
                    taskRewards.coins = item.award
                    taskRewards.progress = item.watchedNum ?: 0
                    taskRewards.totalNum = totalNum
                    val rewards: MutableList<TaskRewards> = ArrayList<TaskRewards>()
                    for (i in 0 until totalNum) {
                        rewards.add(taskRewards)
                    }
                    // The raw watchedNum is passed here, which may be null, while the shared entry
                    // holds watchedNum with null replaced by 0.
                    binding.progressView.updateRewards(rewards, item.watchedNum)
                    binding.progressView.visibility = View.VISIBLE
                    // The container behind the progress bar is shown only in dark mode; in light
                    // mode the bar is visible without it.
                    if (ThemeHelper.isDarkMode()){
                        binding.progressContainer.visibility = View.VISIBLE
                    }else{
                        binding.progressContainer.visibility = View.GONE
                    }
                } else {
                    binding.progressView.visibility = View.GONE
                    binding.progressContainer.visibility = View.GONE
                }
                // 额外金币任务
                if (item.showExtraCoinTask != null && item.showExtraCoinTask == 1) {
                    // The extra-coin view receives the task and the current listener, and it is
                    // shown only when showExtraCoinTask is exactly 1.
                    binding.extraCoinView.bind(item, listener)
                    binding.extraCoinView.visibility = View.VISIBLE
                } else {
                    binding.extraCoinView.visibility = View.GONE
                }
                when (item.taskStatus) {
                    1 -> {
                        // With a positive adTime, the button becomes a countdown. No label is set
                        // here, so the text comes from onTick and the timer's finish goes to
                        // onTaskCountDownFinish. With zero or a negative value, the normal open
                        // label is shown instead.
                        if (item.adTime > 0) {
                            setCountDown(item.adTime)
                            binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_ad_text_color))
                            binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                        } else {
                            binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                            binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_open))
                            binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                        }
                        // Logged on every bind of this task in status 1, so rebinding the same
                        // task logs again.
                        SensorLog.getInstance().logEvent("index_rewards", "\u6fc0\u52b1\u89c6\u9891\u4efb\u52a1")
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_done))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            // Types 11 through 19, 21 and 22 share one status layout and differ mainly in the icon
            // and the status-1 label.
            11 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_login)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_sign_in))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    // In the done state the text is cleared and the finished image stands in for
                    // the label.
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            12 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_fb)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_go))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }
            }
            // Status 1 uses the "do" label. The task is otherwise styled like the other
            // status-driven types.
            13 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_watch_video)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_do))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            // Status 1 uses the claim label in place of "go" or "do".
            14 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_notify)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_claim))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            15 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_youtube)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_go))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            16 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_tiktok)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_go))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            // Same countdown rule as type 5: a positive adTime in status 1 starts the timer and
            // leaves the label to onTick. Unlike type 5, no event is logged.
            17 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_h5)
                when (item.taskStatus) {
                    1 -> {
                        if (item.adTime > 0) {
                            setCountDown(item.adTime)
                            binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_ad_text_color))
                            binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                        } else {
                            binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                            binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_do))
                            binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                        }
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            // Status 1 shows the "do" label with the same white-on-button style as the other
            // types.
            18 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_share)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_do))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }
            }
            19 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_instagram)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_go))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    // The done state uses a translucent white literal instead of the done-text
                    // colour resource used by the other types.
                    3 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#33FFFFFF"))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }
            }
            // Always shows the redeem label with the active button style, whatever the taskStatus.
            20 -> {
                binding.ivIcon.setImageResource(R.drawable.shape_cdk)
                binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_redeem_cdk))
                binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)

            }
            // Status 1 uses the watch label; statuses 2 and 3 match the other types.
            21 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_whatsapp)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_watch))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
            // Like types 13 and 18, status 1 uses the "do" label.
            22 -> {
                binding.ivIcon.setImageResource(R.drawable.ic_welfare_task_point)
                when (item.taskStatus) {
                    1 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.welfare_task_do))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    2 -> {
                        binding.tvButton.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.tvButton.setStringIfNotEmpty(context.getString(R.string.office_task_btn_claimed_text))
                        binding.tvButton.setBackgroundResource(R.drawable.shape_task_button_bg)
                    }
                    3 -> {
                        binding.tvButton.setTextColor(resources.getColor(R.color.office_task_button_done_text_color))
                        binding.tvButton.text = ""
                        binding.ivFinished.visibility = View.VISIBLE
                        binding.tvButton.setBackgroundResource(R.drawable.shape_tasked_button_bg)
                    }
                }

            }
        }

        // number
        if (!TextUtils.isEmpty(item.showNum)) {
            // showNum is wrapped in parentheses, so "3/5" is shown as "(3/5)". A null or empty
            // showNum hides the view.
            binding.tvNumber.setStringIfNotEmpty("(${item.showNum})")
            binding.tvNumber.visibility = View.VISIBLE
        } else {
            binding.tvNumber.visibility = View.GONE
        }

        // title and tips
        binding.tvTitle.setStringIfNotEmpty(item.title)

        // The tips text is read back from the view below, so the highlight works on what this line
        // put there.
        binding.tvTips.setStringIfNotEmpty(item.tips)
        //金币数量高亮
        val currentTxt: CharSequence = binding.tvTips.text
        if (currentTxt.contains(item.sendNumber.toString())) {
            val prefix = currentTxt.subSequence(0, currentTxt.indexOf(item.sendNumber.toString())).toString()
            val suffix = currentTxt.subSequence(
                currentTxt.indexOf(item.sendNumber.toString()) + item.sendNumber.toString().length,
                currentTxt.length
            ).toString()
            // The highlight colour depends on the theme at bind time. Switching themes later does
            // not recolour the text until the next bind.
            val colorCode = if (ThemeHelper.isDarkMode()) "#FFE1C0" else "#F8024C"
            // With a prefix of exactly "+", the number is placed right after the sign, giving
            // "+50". Any other prefix gets a space inserted before the number. In both cases a
            // space is added before the suffix.
            if ("+" == prefix) {
                binding.tvTips.text =
                    Html.fromHtml("$prefix<font color=\'${colorCode}\'>${item.sendNumber}</font> $suffix")
            } else {
                binding.tvTips.text =
                    Html.fromHtml("$prefix <font color=\'${colorCode}\'>${item.sendNumber}</font> $suffix")
            }
        }

    }

    /**
     * Reports an impression each time the card is attached, using the last bound task. Before any
     * bind, the string fields fall back to "" and the numbers to 0. The id is sent as the text
     * "null" because toString is called on a null id.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SensorLog.getInstance().reportTaskItemShow(
            task?.layerId?:"",task?.groupId?:"",task?.sendNumber?:0, task?.actionTypeName?:"",
            task?.id.toString(),task?.showNum?:"", task?.taskStatus?:0)
    }
    /**
     * Detaching stops the countdown. Reattaching does not restart it; the button keeps its last
     * tick text until bindTask runs again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

}
