/*
 * Renders one selectable video quality row, 50dp high, and reports taps on it to the given
 * QualityClickListener. bind() fills the inflated item layout from a QualityBean in one of two
 * visual styles, chosen by PlayerSettings.qualityStyle(). It then stores the bean, the selection
 * flag and the position that the click handler reads later. A row must therefore be bound before a
 * tap reports anything; an unbound row only records the analytics click.
 */
package com.obvenor.drama.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lib.data.QualityBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemSelectQualityBinding
import config.PlayerSettings
import app.dialog.QualityDialog as DialogCallback
import config.DramaBoxConfig
import app.dimen.DimenUtils as DimensionUtils

class SelectQualityView(
    context: Context, val listener: DialogCallback.QualityClickListener
) : ConstraintLayout(context) {
    private var binding: ItemSelectQualityBinding? = null
    private var qualityBean: QualityBean? = null
    private var selected: Boolean = false
    private var pos: Int = 0

    private fun setupClickListener() {
        binding?.qualityContainer?.setOnClickListener {
            // Sends the values saved by the last bind. A null quality is reported as 720 and a
            // null VIP flag as 0, so a bean with quality 1080 and isVipEquity 1 gives (selected,
            // 1080, 1, pos).
            qualityBean?.let { bean ->
                listener.onQualityClick(selected, bean.quality?.toInt() ?: 720, bean.isVipEquity?.toInt()?:0, pos)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    init {
        inflateLayout()
        setupClickListener()
    }

    private fun inflateLayout() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            DimensionUtils.dpToPx(50)
        )
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_select_quality,
            this@SelectQualityView,
            true
        )
    }

    fun bind(index: Int, info: QualityBean, selected: Boolean, pos: Int) {
        this.pos = pos
        val bd = binding
        // The style setting picks which of the two sets of views in the item layout is used
        if (PlayerSettings.qualityStyle() == 0) {
            // A quality of 0 shows the localized auto label; any other value gets a p suffix, so
            // 1080 is shown as 1080p.
            if (info.quality?.toInt() == 0) {
                bd?.tvQuality?.text = context.getString(R.string.auto)
            } else {
                bd?.tvQuality?.text = "${info.quality}p"
            }
            bd?.tvQualityNew?.visibility = GONE
            bd?.tvVipTagNew?.visibility = GONE
            // The condition does not look at the quality value: with the config flag on, every VIP
            // row shows the vip_for_more tag in place of the VIP icon.
            val isAutoEnable =
                DramaBoxConfig.isAutoQualityEnabled() && info.isVipEquity?.toInt() == 1
            if (isAutoEnable) {
                // Style 0 hides its VIP markers with INVISIBLE, which keeps their space in the
                // row, while the unused new-style views are GONE.
                bd?.ivVip?.visibility = INVISIBLE
                bd?.tvVipTag?.visibility = VISIBLE
                bd?.tvVipTag?.text = context.getString(R.string.vip_for_more)
            } else if (info.isVipEquity?.toInt() == 1) {
                bd?.ivVip?.visibility = VISIBLE
                bd?.tvVipTag?.visibility = INVISIBLE
            } else {
                bd?.ivVip?.visibility = INVISIBLE
                bd?.tvVipTag?.visibility = INVISIBLE
            }
            // Selection wins over VIP styling: a selected VIP row loses its gradient and gets the
            // same red text and tinted background as any selected row.
            if (selected) {
                bd?.tvQuality?.setUseGradient(false)
                bd?.tvQuality?.setTextColor(context.getColor(R.color.color_FE1111))
                bd?.qualityContainer?.background = AppCompatResources.getDrawable(context, R.drawable.shape_r10_fff0f0)
            } else if (info.isVipEquity?.toInt() == 1) {
                bd?.tvQuality?.setGradientColors(Color.parseColor("#FFFFEECE"), Color.parseColor("#FFFFD399"), 90f)
                bd?.qualityContainer?.background = AppCompatResources.getDrawable(context, R.drawable.shape_stroke1_r8_e5e5e5)
            } else {
                bd?.tvQuality?.setUseGradient(false)
                bd?.tvQuality?.setTextColor(context.getColor(R.color.color_333333))
                bd?.qualityContainer?.background = AppCompatResources.getDrawable(context, R.drawable.shape_stroke1_r8_e5e5e5)
            }

        } else {
            if (info.quality?.toInt() == 0) {
                bd?.tvQualityNew?.text = context.getString(R.string.auto)
            } else {
                bd?.tvQualityNew?.text = "${info.quality}p"
            }
            // This style hides every old-style view with GONE. It marks selection with a red
            // stroke background and the ivSelectedNew mark rather than with a text colour.
            bd?.tvQuality?.visibility = GONE
            bd?.tvVipTag?.visibility = GONE
            bd?.ivVip?.visibility = GONE
            val isAutoEnable =
                DramaBoxConfig.isAutoQualityEnabled() && info.isVipEquity?.toInt() == 1
            if (isAutoEnable) {
                bd?.ivVipNew?.visibility = GONE
                bd?.tvVipTagNew?.visibility = VISIBLE
                bd?.tvVipTagNew?.text = context.getString(R.string.vip_for_more)
            } else if (info.isVipEquity?.toInt() == 1) {
                bd?.ivVipNew?.visibility = VISIBLE
                bd?.tvVipTagNew?.visibility = GONE
            } else {
                bd?.ivVipNew?.visibility = GONE
                bd?.tvVipTagNew?.visibility = GONE
            }
            if (selected) {
                bd?.qualityContainer?.background =
                    AppCompatResources.getDrawable(context, R.drawable.shape_color_stroke1_r8_fe1111)
                bd?.ivSelectedNew?.visibility = VISIBLE
            } else if (info.isVipEquity?.toInt() == 1) {
                // tvQualityNew's text colour is set only in this branch; the selected and plain
                // branches leave whatever colour the view already has.
                bd?.tvQualityNew?.setTextColor(ContextCompat.getColor(context, R.color.color_FEF3E8))
                bd?.qualityContainer?.background = null
                bd?.ivSelectedNew?.visibility = GONE
            } else {
                bd?.qualityContainer?.background = null
                bd?.ivSelectedNew?.visibility = GONE
            }
        }
        // These are stored after the views are updated, and the click handler sends them, so a tap
        // reports the state of the most recent bind.
        this.selected = selected
        this.qualityBean = info
    }

}
