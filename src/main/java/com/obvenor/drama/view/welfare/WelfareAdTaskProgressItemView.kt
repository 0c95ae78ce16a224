/*
 * One vertical, centred step of an ad reward ladder. It shows a status icon, the coin amount and a
 * step label. `bindData` marks the step as reached by comparing its 1-based number with the
 * rewards' progress. It then measures itself only to log its natural size.
 */
package com.obvenor.drama.view.welfare

import app.dimen.DimenUtils as ViewUnitsKt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.lib.data.TaskRewards
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.AdTaskRewardProgressBinding

class WelfareAdTaskProgressItemView : LinearLayout {

    private val binding: AdTaskRewardProgressBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.ad_task_reward_progress,
            this,
            true
        )

        orientation = VERTICAL
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Keeps each step at least 55 dp wide, converted to pixels.
        minimumWidth = ViewUnitsKt.dipIntToPx(55)
        gravity = Gravity.CENTER
        layoutParams = lp
    }

    fun bindData(rewards: TaskRewards, position: Int) {
        val showPosition = position + 1
        // `position` is 0-based and the shown step is 1-based. With a progress of 2, positions 0
        // and 1 show the selected icon and position 2 shows the unselected one.
        if (showPosition <= rewards.progress) {
            binding.ivStatus.setImageResource(R.drawable.ic_ad_res_selected)
        } else {
            binding.ivStatus.setImageResource(R.drawable.ic_ad_res_unselected)
        }
        binding.tvCoins.text = "+${rewards.coins}"
        binding.tvStep.text = context.getString(R.string.dx_watch_reward_score) + " " + showPosition.toString()

        // This unconstrained measure only feeds the log line below; the parent's layout pass
        // measures the view again.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        XlogUtils.log("bindData: showPosition:$showPosition, progress: ${rewards.progress}, coins: ${rewards.coins} width: $measuredWidth, height: $measuredHeight")
    }
}
