/*
 * A translucent overlay bar for managing selected collection items. It starts hidden and slides
 * and fades in or out on request. The caller pushes the selection state through updateSelection,
 * which dims the delete button when nothing is selected. A delete tap with a selection opens a
 * ConfirmDialog, whose confirm checks the network before calling listener.onDelete. A select-all
 * tap calls onSelectAll directly, and every click is reported to SensorsData autotrack.
 */
package com.obvenor.drama.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.CollectionManagerBinding
import app.dialog.ConfirmDialog
import app.dimen.ToastUtils
import app.util3.NetworkUtils

class CollectionManagerView : RelativeLayout, View.OnClickListener {

    private val binding: CollectionManagerBinding

    constructor(context: Context, attrs: AttributeSet?) : super
        (context, attrs) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.collection_manager,
            this, true
        )
        // Registering a listener on the root makes the backdrop clickable. Root clicks match
        // neither branch in onClick, so they are only tracked.
        setOnClickListener(this)
        setBackgroundColor(resources.getColor(R.color.translucent_black))
        visibility = GONE
        binding.btnDelete.setOnClickListener(this)
        binding.btnSelectAll.setOnClickListener(this)
    }

    fun getMBinding(): CollectionManagerBinding {
        return binding
    }

    /**
     * Both fields change only in updateSelection. With the defaults, delete taps do nothing until
     * the caller reports a count.
     */
    private var selectedCount = 0
    private var inEditMode=false

    fun isShowing(): Boolean {
        return visibility == VISIBLE
    }

    fun showWithAnimation() {
        visibility = VISIBLE
        // The slide starts at measuredHeight, so the distance equals the last measured height. If
        // that is 0, only the fade is seen.
        val moveUp = ObjectAnimator.ofFloat(this, "translationY",
            measuredHeight.toFloat(),
            0f)
        val fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(moveUp).with(fadeIn)
        animatorSet.duration = 200
        animatorSet.start()
    }

    fun hideWithAnimation() {
        val moveUp = ObjectAnimator.ofFloat(this, "translationY",
            0f,
            measuredHeight.toFloat()
           )
        val fadeIn = ObjectAnimator.ofFloat(this, "alpha", 1f,0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(moveUp).with(fadeIn)
        animatorSet.duration = 200
        animatorSet.addListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The view is set to GONE only when the animation ends, so it stays visible while
                // fading. A cancelled animation still reaches onAnimationEnd under standard
                // Animator behaviour.
                visibility = GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    fun updateSelection(isEdit:Boolean,selected: Int, total: Int) {
        inEditMode =isEdit;
        selectedCount = selected
        // Dimming is only visual. The button stays clickable, and onClick re-checks selectedCount.
        if (selectedCount > 0) {
            binding.btnDelete.alpha = 1f
        } else {
            binding.btnDelete.alpha = 0.5f
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.btnDelete) {
            if (selectedCount > 0) {//需要二次确认
                var tipDialog = ConfirmDialog(context)
                tipDialog.setConfirmListener(
                    object :
                        ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            // Connectivity is checked at confirm time, not when the dialog opens.
                            // When offline, a toast is shown and onDelete is not called.
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showToast(context.getString(R.string.lang_1778252236193500))
                                return
                            }
                            listener?.onDelete(v)
                        }
                    }
                )
                // The confirmation text depends on the inEditMode flag from the last
                // updateSelection. String.format is called with no arguments.
                var tipText:String;
                if(inEditMode) {
                    tipText = String.format(resources.getString(R.string.lang_1776448696000544))
                }else{
                    tipText = String.format(resources.getString(R.string.lang_1776070824171888))
                }
                tipDialog.showContent(resources.getString(R.string.lang_1776448696000597), tipText,resources.getString(R.string.lang_1776448696000530),resources.getString(R.string.lang_1776070804919091))
            }
        } else if (v == binding.btnSelectAll) {
            listener?.onSelectAll(v)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * While null, both callbacks are skipped silently. setDeleteListener assigns this same public
     * property.
     */
    var listener: ActionListener? = null
    fun setDeleteListener(lis: CollectionManagerView.ActionListener) {
        listener = lis
    }

    /**
     * onDelete arrives only after confirmation and the network check. onSelectAll arrives directly
     * on tap. Both receive the clicked button.
     */
    interface ActionListener {
        fun onDelete(v: View?)
        fun onSelectAll(v: View?)
    }

}
