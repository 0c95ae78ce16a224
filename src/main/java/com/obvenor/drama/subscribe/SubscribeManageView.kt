/*
 * A subscription-management card that shows one of three layouts: not subscribed, a single
 * subscription, or a list of several. bindSubInfoList stores the data and picks the layout.
 * showVipSubscribedState later reads that stored data again. Click handlers on tvAction are
 * throttled and read clickListener only when tapped. The multi-subscription list receives the
 * listener once, at bind time, so setSubscribeClickListener must be called before bindSubInfoList
 * for that list to report clicks.
 */
package com.obvenor.drama.subscribe

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.dialog.cancel.SubscribeClickListener
import app.util3.TextViewUtils
import app.util3.TimeUtils2
import com.lib.data.SubInfo
import com.lib.data.SubInfoList
import com.obvenor.drama.R
import com.obvenor.drama.activity.SubManageActivity
import com.obvenor.drama.databinding.ViewSubscribeManageBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener as setClickListenerWithDelay
import java.util.regex.Pattern

class SubscribeManageView: ConstraintLayout {
    private var binding: ViewSubscribeManageBinding? = null
    private var clickListener: SubscribeClickListener? = null
    /**
     * Kept so showVipSubscribedState can read list-level VIP flags and times after bindSubInfoList
     * returns.
     */
    private var subInfoList: SubInfoList? = null


    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        // With attachToRoot set to true, the inflated views become children of this
        // ConstraintLayout itself.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_subscribe_manage,
            this,
            true
        )
        TextViewUtils.applyOutlineStyle(binding?.tvAction)
    }

    // Shows the end date text, with the date itself highlighted.
    private fun setContent(timeStamp: Long?){
        // A null timestamp leaves tvContent and tvAutoSubTag exactly as an earlier state left
        // them.
        if(null != timeStamp){
            val baseStr = TimeUtils2.formatDate(timeStamp)
            val contentStr = String.format(resources.getString(R.string.sub_management_tag2), TimeUtils2.formatDate(timeStamp))
            // The formatted date is used as the regex, so every place it occurs in the sentence
            // gets both spans.
            val pattern = Pattern.compile(baseStr)
            val matcher = pattern.matcher(contentStr)
            val spannableStr = SpannableString(contentStr)
            while (matcher.find()){
                spannableStr.setSpan(
                    SubManageActivity.CustomTypefaceSpan(), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStr.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.black_212121)),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding?.tvContent?.text = spannableStr

            // Unlike tvContent, this second sentence gets no spans.
            val contentStr2 = String.format(resources.getString(R.string.autoSubTag), TimeUtils2.formatDate(timeStamp))
            binding?.tvAutoSubTag?.text = contentStr2
        }
    }

    /**
     * Two cases: a VIP with isCancelSub 1 gets a green "canceled" button that calls onSubscribe,
     * and any other VIP gets a red button that calls onCancelSubscribe. When isVip is not 1, no
     * view is touched.
     */
    private fun setSingleSubInfo(info: SubInfo?){
        if(info?.isCancelSub == 1 && info.isVip == 1){
            binding?.tvStartTime?.visibility = View.VISIBLE
            binding?.tvAutoSubTag?.visibility = View.VISIBLE
            binding?.tvAction?.visibility = View.VISIBLE
            info.subscribeStartTime?.let {subscribeStartTime ->
                binding?.tvStartTime?.text = String.format(resources.getString(R.string.sub_manage_start_tag), TimeUtils2.formatDate(subscribeStartTime))
            }
            setContent(info.subscribeEndTime)
            binding?.tvAction?.text = resources.getString(R.string.subscription_has_canceled)
            binding?.tvAction?.setTextColor(resources.getColor(R.color.green_36B37E))
            binding?.tvAction?.setBackgroundResource(R.drawable.sub_manage_green_bg)
            // The lambda reads clickListener at click time, so a listener set after binding still
            // receives this tap.
            binding?.tvAction?.setClickListenerWithDelay {
                clickListener?.let {
                    it.onSubscribe(info?.subscribePlatformType, info?.productId, binding?.tvAction?.text?.toString())
                }
            }
        }else if(info?.isVip == 1){
            binding?.tvAutoSubTag?.visibility = View.VISIBLE
            binding?.tvStartTime?.visibility = View.VISIBLE
            binding?.tvAction?.visibility = View.VISIBLE
            info?.subscribeStartTime?.let {subscribeStartTime ->
                binding?.tvStartTime?.text = String.format(resources.getString(R.string.sub_manage_start_tag), TimeUtils2.formatDate(subscribeStartTime))
            }
            setContent(info?.subscribeEndTime)
            binding?.tvAction?.setBackgroundResource(R.drawable.sub_manage_red_bg)
            binding?.tvAction?.setTextColor(resources.getColor(R.color.red_E41819))
            binding?.tvAction?.text = resources.getString(R.string.sub_management_tag3)
            binding?.tvAction?.setClickListenerWithDelay {
                clickListener?.let {
                    it.onCancelSubscribe(info?.subscribePlatformType, info?.productId, binding?.tvAction?.text.toString())
                }
            }
        }
    }

    private fun onSettingClick(view: SubscribeManageView) {
        // Logs the current button label with the event before leaving the screen.
        SensorLog.getInstance().logAewEvent("sub_management", "setting", null, "立即订阅", view.binding?.tvAction?.text.toString())
        // The view's context must be an Activity for this cast to succeed.
        JumpUtils.openRecharge(context as Activity, 14)
    }

    private fun onVipClick(view: SubscribeManageView) {
        // No single SubInfo exists in this state, so fixed values are sent in place of a platform
        // type and product id.
        view.clickListener?.onCancelSubscribe(
            2,
            "",
            binding?.tvAction?.text.toString()
        )
    }

    fun bindSubInfoList(info: SubInfoList?) {
        subInfoList = info
        // Only an explicit 0 means unsubscribed. A null info skips this branch: subscribeInfos is
        // null, subCardInfo is null, and showVipSubscribedState then does nothing because
        // subInfoList.isVip is not 1.
        if(info?.isVip == 0){
            showUnsubscribedState()
        }else{
            // A non-null empty list has size 0, so it falls through to the list branch below and
            // shows an empty list.
            if(info?.subscribeInfos == null || info?.subscribeInfos?.size == 1){
                binding?.subscribeListView?.visibility = View.GONE

                val subCardInfo = info?.subscribeInfos?.getOrNull(0)
                if(null == subCardInfo){
                    showVipSubscribedState()
                }else{
                    setSingleSubInfo(subCardInfo)
                }
            }else{
                // With several subscriptions there is no single start time or action, so those
                // views are hidden and the list view shows each entry.
                binding?.tvStartTime?.visibility = View.GONE
                binding?.tvAction?.visibility = View.GONE

                binding?.subscribeListView?.visibility = View.VISIBLE
                binding?.tvAutoSubTag?.visibility = View.VISIBLE

                setContent(info?.subscribeEndTime)
                // The listener is handed over now, so one set later does not reach the list view.
                binding?.subscribeListView?.setSubscribeClickListener(clickListener)
                binding?.subscribeListView?.setData(info?.subscribeInfos)
            }
        }
    }

    fun setSubscribeClickListener(listener: SubscribeClickListener){
        clickListener = listener
    }

    fun showUnsubscribedState(){
        // Replaces any spanned end-date text left from an earlier VIP state.
        binding?.tvContent?.text = resources.getString(R.string.sub_manage_tag1)
        binding?.tvStartTime?.visibility = View.GONE

        binding?.tvAction?.visibility = View.VISIBLE
        binding?.tvAction?.text = resources.getString(R.string.sub_management_tag1)
        binding?.tvAction?.setBackgroundResource(R.drawable.sub_manage_green_bg)
        binding?.tvAction?.setTextColor(resources.getColor(R.color.green_36B37E))

        binding?.tvAutoSubTag?.visibility = View.GONE
        // A tap opens the recharge screen through onSettingClick and does not go through
        // clickListener.
        binding?.tvAction?.setClickListenerWithDelay { onSettingClick(this) }
    }

    fun showVipSubscribedState(){
        // Acts only on data stored by bindSubInfoList, so calling this before binding, or when
        // isVip is not 1, changes nothing.
        if(subInfoList?.isVip == 1){
            binding?.tvAutoSubTag?.visibility = View.VISIBLE
            binding?.tvStartTime?.visibility = View.VISIBLE
            binding?.tvAction?.visibility = View.VISIBLE
            subInfoList?.subscribeStartTime?.let {subscribeStartTime ->
                binding?.tvStartTime?.text = String.format(resources.getString(R.string.sub_manage_start_tag), TimeUtils2.formatDate(subscribeStartTime))
            }
            setContent(subInfoList?.subscribeEndTime)
            binding?.tvAction?.setBackgroundResource(R.drawable.sub_manage_red_bg)
            binding?.tvAction?.setTextColor(resources.getColor(R.color.red_E41819))
            binding?.tvAction?.setClickListenerWithDelay { onVipClick(this) }
            binding?.tvAction?.text = resources.getString(R.string.sub_management_tag3)
        }
    }

}
