/*
 * Screen where the user types a redemption code and submits it. initData focuses the input, opens
 * the keyboard, logs a page event and installs a watcher. The watcher strips spaces and enables
 * the pos button once the text has six or more characters. initListener checks the text locally
 * and passes it to RedeemCodeVM.requestRedeem. initViewObservable turns each redeemLiveData state
 * into a loading, success or failure dialog.
 */
package com.obvenor.drama.activity

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import app.util3.SuccessCallback
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityRedeemCodeBinding
import com.obvenor.drama.fragment.RedemptionFailedFragment
import com.obvenor.drama.fragment.RedemptionSuccessFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.viewmodel.RedeemCodeVM
import com.tracklog.annotation.Page
import resource.Resource as UiState

@Page(name = "redemption_code")
class RedeemCodeActivity : BaseActivity<ActivityRedeemCodeBinding, RedeemCodeVM>() {

    /**
     * Used as the fragment tag for both the success and failure dialogs shown here.
     */
    val TAG = "RedeemCodeActivity"

    override fun initContentView(): Int {
        return R.layout.activity_redeem_code
    }

    override fun initVariableId(): Int {
        // data binding variable id of the view model
        return 23
    }

    override fun initViewModel(): RedeemCodeVM {
        return getActivityViewModel(RedeemCodeVM::class.java)
    }

    override fun initData() {
        // The focus and keyboard request run 150 ms later on the input view's queue, not inside
        // initData itself. SHOW_IMPLICIT asks for the keyboard without forcing it.
        mBinding.codeInput.postDelayed({
            mBinding.codeInput.requestFocus()
            // 请求打开输入法
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(mBinding.codeInput, InputMethodManager.SHOW_IMPLICIT)
        }, 150)

        SensorLog.getInstance().logTEvent("redemption_code", "index_profile")

        // 监听输入去智能空格并设置按钮样式
        mBinding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the plain space character is removed; tabs and other whitespace stay. For
                // example, "AB 12 34" becomes "AB1234".
                val str = s?.toString()?.replace(" ", "")

                // setText fires afterTextChanged again. On that second pass the text already has
                // no spaces, so this check is false and the recursion stops after one extra call.
                // setSelection keeps the cursor at the end.
                if (s?.toString() != str) {
                    mBinding.codeInput.setText(str)
                    mBinding.codeInput.setSelection(str?.length ?: 0)
                }
                str?.let {
                    // Length is measured after stripping. "AB1234" has 6 characters and enables
                    // the button, while "AB 123" strips to 5 and keeps it disabled.
                    when (it.length) {
                        in IntRange(6, Int.MAX_VALUE) -> {
                            mBinding.pos.isEnabled = true
                            // enabled button background
                            mBinding.pos.setBackgroundResource(R.drawable.bg_corner_22_gradient_button)
                            mBinding.pos.setTextColor(Color.WHITE)
                        }

                        else -> {
                            mBinding.pos.isEnabled = false
                            // disabled button background
                            mBinding.pos.setBackgroundResource(R.drawable.bg_corner_22_button)
                            mBinding.pos.setTextColor(Color.parseColor("#66FFFFFF"))
                        }
                    }
                }
            }

        })
    }

    override fun initListener() {
        mBinding.pos.setThrottledClickListener {
            val inputText = mBinding.codeInput.text!!.toString()
            // matches must fit the whole string, so this pattern is true when at least one
            // character is outside A-Z, a-z and 0-9. Such input gets the invalid-code dialog and
            // never reaches the view model.
            val checkEnglishAndNumber = ".*[^A-Za-z0-9].*"
            if (checkEnglishAndNumber.toRegex().matches(inputText)) {
                val fragment =
                    RedemptionFailedFragment.newInstance(resources.getString(R.string.redeem_code_invalid))
                fragment.show(supportFragmentManager, TAG)
            } else {
                mViewModel.requestRedeem(inputText)
            }
        }
    }

    override fun initViewObservable() {
        mViewModel.redeemLiveData.observe(this) {
            when (it) {
                UiState.Loading -> {
                    showLoadingDialog()
                }

                is UiState.Success -> {
                    cancelLoadingDialogDelay()
                    val result = it.data
                    // A Success without data dismisses the loader and shows nothing.
                    result ?: return@observe
                    // 0 means success. Any other value shows the failure dialog with
                    // exchangeResultContext.
                    val code = result.exchangeResult
                    if (code == 0) {
                        val award = result.award
                        val awardExpireDate = result.awardExpireDate
                        val buttonType = result.buttonType
                        val buttonJumpUrl = result.buttonJumpUrl
                        val buttonContext = result.buttonContext
                        val exChangeCode = result.exChangeCode

                        val map = HashMap<String, Any?>()
                        map["award"] = award
                        map["awardExpireDate"] = awardExpireDate
                        map["buttonType"] = buttonType
                        map["buttonJumpUrl"] = buttonJumpUrl
                        map["buttonContext"] = buttonContext
                        map["exChangeCode"] = exChangeCode
                        val fragment = RedemptionSuccessFragment.newInstance(map)
                        fragment.setSuccessCallback(object : SuccessCallback {
                            override fun onSuccess() {
                                // Clearing the input runs the watcher again, which sees length 0
                                // and disables the button.
                                mBinding.codeInput.setText("")
                            }
                        })
                        fragment.show(supportFragmentManager, TAG)
                    } else {
                        // 兑换失败
                        val content = result.exchangeResultContext
                        val fragment = RedemptionFailedFragment.newInstance(content)
                        // Button info is passed only when exchangeResult and buttonType both equal
                        // 3. Otherwise the failure dialog gets only the message.
                        if (code == 3 && result.buttonType == 3) {
                            fragment.setButtonInfo(
                                result.exChangeCode,
                                result.buttonType,
                                result.buttonContext,
                                result.buttonJumpUrl
                            )
                        }
                        fragment.show(supportFragmentManager, TAG)
                    }
                }

                is UiState.Failure -> {
                    // On failure only the loading dialog is dismissed, and no message is shown.
                    cancelLoadingDialogDelay()
                }
            }
        }

    }
}
