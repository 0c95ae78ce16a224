package com.obvenor.drama.view

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils
import com.lib.data.QualityConf
import com.obvenor.drama.R

/** One row of the quality settings page: the quality's name, in red when it is the chosen one. */
class SettingQualityView(context: Context, private val listener: OnQualityChangeListener) :
    AppCompatTextView(context) {

    interface OnQualityChangeListener {
        fun onQualityChanged(quality: Int)
    }

    private var quality = 0

    init {
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(50))
        gravity = Gravity.CENTER_VERTICAL
        setOnClickListener { listener.onQualityChanged(quality) }
    }

    /** 0 is auto; any other value shows with a "p" suffix, as in the player's quality list. */
    fun bind(conf: QualityConf) {
        quality = conf.quality
        text = if (quality == 0) context.getString(R.string.auto) else "${quality}p"
    }

    fun setSelectedQuality(selected: Int) {
        isSelected = selected == quality
        setTextColor(context.getColor(if (isSelected) R.color.color_FE1111 else R.color.black))
    }
}
