/*
 * A 75dp-wide button for one ShareType that shows an icon and a label from the inflated
 * item_share_view layout. bind records the type and sets both resources. A click, throttled with
 * an interval of 800, sends the view and the recorded type to the listener. The listener and type
 * are public vars, so either can be replaced after construction.
 */
package com.obvenor.drama.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.share.info.ShareClickListener
import app.util3.dipIntToPx
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemShareViewBinding
import com.obvenor.drama.utils.setThrottledClickListener

class ShareItemView(
    context: Context,
    attributes: AttributeSet?,
    defInt: Int
) : ConstraintLayout(context, attributes, defInt) {

    /**
     * Every use goes through safe calls, so a null binding leaves the icon and label unchanged
     * instead of throwing.
     */
    private var binding: ItemShareViewBinding? = null

    var shareType: ShareType? = null
    var listener: ShareClickListener? = null

    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, -1)

    /**
     * This is the constructor ShareItemAdapter uses. init runs before the listener is assigned,
     * but the click lambda reads the listener only when a click happens.
     */
    constructor(context: Context, listener: ShareClickListener?) : this(context, null, -1) {
        this.listener = listener
    }

    init {
        // With attachToRoot set to true, the layout's views are added directly under this
        // ConstraintLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_share_view,
            this,
            true
        )
        // The width is fixed at 75dp so each share item takes the same space in the row.
        layoutParams = LayoutParams(dipIntToPx(75), LayoutParams.WRAP_CONTENT)
        setThrottledClickListener(800) { notifyClick(this) }
    }

    fun bind(type: ShareType) {
        shareType = type
        // Each of the ten ShareType values has its own branch; a new value needs a branch here to
        // show an icon and a label.
        when (type) {
            ShareType.FB -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_fb)
                binding?.label?.text = resources.getString(R.string.shorts_sdk_share_type_fb)
            }

            ShareType.X -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_x)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_twitter)
            }

            ShareType.INS -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_ins)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_instagram)
            }

            ShareType.COPY -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_copy)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_copy)
            }

            ShareType.MORE -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_more)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_more)
            }

            ShareType.WA -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_whatsapp)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_whatsapp)
            }

            ShareType.SNAP -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_snap)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_snapchat)
            }

            ShareType.LINE -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_line)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_line)
            }

            ShareType.KAKAO -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_kakao)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_kakao_talk)
            }

            ShareType.FB_MSGR -> {
                binding?.icon?.setImageResource(R.drawable.ic_shorts_share_fmsgr)
                binding?.label?.text =
                    resources.getString(R.string.shorts_sdk_share_type_facebook_messenger)
            }
        }
    }

    /**
     * Sends shareType as it is at click time, which is null if bind has not run yet.
     */
    private fun notifyClick(view: View) {
        listener?.onShareItemClick(view, shareType)
    }
}
