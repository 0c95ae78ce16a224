package com.obvenor.drama.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import app.dialog.cancel.CancelSubscriptionDialog
import app.dialog.cancel.SubscribeClickListener
import app.dimen.ToastUtils
import com.lib.log.XlogUtils
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivitySubManageBinding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.viewmodel.SubManageVM
import com.tracklog.annotation.Page
import resource.Resource

/**
 * Subscription management (route setting/subscribeManage): shows the user's subscriptions and lets
 * them cancel or renew. Play subscriptions are managed in Google Play; web subscriptions are
 * switched through the server (pe001/manageWebSub).
 */
@Page(name = "sub_management")
class SubManageActivity : BaseActivity<ActivitySubManageBinding, SubManageVM>(), SubscribeClickListener {

    override fun initContentView(): Int {
        return R.layout.activity_sub_manage
    }

    override fun initVariableId(): Int {
        return BR.subManageVM
    }

    override fun initViewModel(): SubManageVM {
        return getActivityViewModel(SubManageVM::class.java)
    }

    override fun initData() {
        mBinding.titleBar.setTitle(R.string.manage)
        // The listener must be set before the first bindSubInfoList so the list rows receive it.
        mBinding.subscribeManageView.setSubscribeClickListener(this)
    }

    override fun initListener() {
    }

    override fun initViewObservable() {
        mViewModel.subInfoLiveData.observe(this) {
            when (it) {
                Resource.Loading -> showLoadingDialog()
                is Resource.Success -> {
                    dismissLoadingDialog()
                    mBinding.subscribeManageView.bindSubInfoList(it.data)
                }
                is Resource.Failure -> {
                    dismissLoadingDialog()
                    XlogUtils.log("getSubInfoList failed: ${it.error.message}")
                }
                else -> dismissLoadingDialog()
            }
        }
        mViewModel.manageResultLiveData.observe(this) {
            when (it) {
                Resource.Loading -> showLoadingDialog()
                is Resource.Success -> {
                    dismissLoadingDialog()
                    // The new state is read back from the server rather than guessed here.
                    mViewModel.getSubInfoList()
                }
                is Resource.Failure -> {
                    dismissLoadingDialog()
                    ToastUtils.showToast(it.error.message)
                }
                else -> dismissLoadingDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a change made in Google Play shows on return.
        mViewModel.getSubInfoList()
    }

    override fun onSubscribe(platformType: Int?, productId: String?, text: String?) {
        if (platformType == PLATFORM_WEB) {
            mViewModel.manageSub(STATUS_SUBSCRIBE, PLATFORM_WEB)
        } else {
            openPlaySubscriptions(productId)
        }
    }

    override fun onCancelSubscribe(platformType: Int?, productId: String?, text: String?) {
        if (platformType == PLATFORM_WEB) {
            // Web subscriptions are cancelled by the server once the user confirms.
            CancelSubscriptionDialog(this, null) {
                mViewModel.manageSub(STATUS_CANCEL, PLATFORM_WEB)
            }.show()
        } else {
            openPlaySubscriptions(productId)
        }
    }

    private fun openPlaySubscriptions(productId: String?) {
        val url = if (productId.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions?package=$packageName"
        } else {
            "https://play.google.com/store/account/subscriptions?sku=$productId&package=$packageName"
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            XlogUtils.logException(e)
            JumpUtils.openRecharge(this, 14)
        }
    }

    /**
     * Bold span for the renewal date in the subscription card.
     */
    class CustomTypefaceSpan : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.typeface = Typeface.create(tp.typeface, Typeface.BOLD)
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.typeface = Typeface.create(textPaint.typeface, Typeface.BOLD)
        }
    }

    companion object {
        /** subscribePlatformType of a subscription bought through the web payment. */
        const val PLATFORM_WEB = 2
        const val STATUS_CANCEL = 0
        const val STATUS_SUBSCRIBE = 1
    }
}
