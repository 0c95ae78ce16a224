/*
 * Renders one entry in the points history: a time, a points description and a title. Every
 * constructor keeps the context and then calls init. init runs four steps in order: read
 * attributes, inflate, set up views, set up listeners. Of these, only the inflate step does any
 * work. bindItem fills the three text views and does nothing if the binding is missing.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.membership.PointItem
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewItemPointsDetailBinding
import app.util3.TimeUtils2

class PointsDetailItemComponent : ConstraintLayout {
    var mContext: Context? = null
    constructor(context: Context) : super(context) {
        this.mContext = context
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        this.mContext = context
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        this.mContext = context
        init(attrs)
    }

    /**
     * Each constructor calls this once, after the property initializers have set binding to null.
     * A later call would inflate another copy of the layout into this view.
     */
    fun init(
        attrs: AttributeSet?,
    ) {
        readAttributes(attrs)
        initLayout()
        setupViews()
        setupListeners()
    }

    private fun readAttributes(attrs: AttributeSet?) {
    }

    var binding: ViewItemPointsDetailBinding? = null
    /**
     * Inflating attaches the layout to this view. The background is applied afterwards, on the
     * container itself.
     */
    private fun initLayout() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_item_points_detail,
            this,
            true
        )
        setBackgroundResource(R.drawable.shape_points_detail_bg)
    }

    fun setupViews() {

    }

    fun setupListeners() {

    }

    fun bindItem(item: PointItem) {
        binding?.let {
            // A null ctime sets the time text to null, which clears it. Otherwise ctime is
            // converted with toLong before formatting, and that conversion throws on a value it
            // cannot parse.
            it.tvTime.text = item.ctime?.let { ctime ->
                TimeUtils2.formatDateTime(ctime.toLong())
            }
            it.tvPointsDesc.text = item.pointsDesc
            it.tvTitle.text = item.title
        }
    }

}
