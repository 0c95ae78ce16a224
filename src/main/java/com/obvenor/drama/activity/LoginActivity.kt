/*
 * Shows a sign-in screen with Facebook and Google buttons, shown or hidden according to the login
 * ways LoginManager reports, plus a tappable terms and privacy line. Tapping a button shows the
 * loading dialog and calls LoginVM.bindAccount with type 1 for Facebook or 2 for Google. When the
 * provider reports back through success, the values go to LoginVM.login, and its result LiveData
 * then closes the screen, shows a toast or dismisses the loading dialog. The activity registers as
 * a LoginManager listener in initData and unregisters in onDestroy, after cancelling any login in
 * progress.
 */
package com.obvenor.drama.activity

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.config.Global
import com.obvenor.drama.databinding.ActivityLoginBinding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.viewmodel.LoginVM
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import app.util3.SpannableTextUtils
import app.util3.UserSessionManager
import login.LoginListener
import login.LoginManager
import settings.AppSettings
import app.dimen.ToastUtils
import java.util.Locale

@Page(name = "login")
class LoginActivity : BaseActivity<ActivityLoginBinding, LoginVM>(), LoginListener {


    /**
     * Neither bind field is assigned in this class; both are passed as they stand to every
     * bindAccount call.
     */
    private var bind_bid: String? = null
    private var bind_bName: String? = null


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun initViewModel(): LoginVM {
        return getActivityViewModel(LoginVM::class.java)
    }
    override fun initVariableId(): Int {
        return BR.loginVM
    }

    override fun initContentView(): Int {
        return R.layout.activity_login
    }

    /**
     * Set to false, so pausing this screen does not dismiss the loading dialog.
     */
    override val isNeedOnPauseDismissLoading: Boolean = false
    override fun initData() {
        mBinding.titleBar.setTitleVisible(View.GONE)

        val baseTitle = getString(R.string.app_dd_she_guest_account_text)
        // The resource is a format template whose placeholder takes the value from
        // getOrCreateRandomValue; Locale.ENGLISH keeps number formatting the same on every device
        // locale.
        val pp = String.format(Locale.ENGLISH, baseTitle, UserSessionManager.getOrCreateRandomValue())
        mBinding.tvAccountTip.text = pp

        val loginWayList = LoginManager.getInstance().getLoginWayList()

        // A null or empty list shows both buttons and the tip; otherwise only "facebook" and
        // "google" entries reveal views, and the tip follows the Facebook entry; other entries are
        // ignored.
        if (loginWayList.isNullOrEmpty()) {
            mBinding.facebookLayout.visibility = View.VISIBLE
            mBinding.googleLayout.visibility = View.VISIBLE
            mBinding.tvAccountTip.visibility = View.VISIBLE
        } else {
            for (vos in loginWayList) {
                if ("facebook" == vos.loginWay) {
                    mBinding.facebookLayout.visibility = View.VISIBLE
                    mBinding.tvAccountTip.visibility = View.VISIBLE
                } else if ("google" == vos.loginWay) {
                    mBinding.googleLayout.visibility = View.VISIBLE
                }
            }
        }

        initBottomAgreement()
        // Registers this activity for the success callback; onDestroy removes it again.
        LoginManager.getInstance().addListener(this)
    }

    override fun initListener() {
        mBinding.googleLayout.setThrottledClickListener {
            showLoadingDialog()
            mViewModel.bindAccount(this, 2, bind_bid, bind_bName)
        }

        mBinding.facebookLayout.setThrottledClickListener {
            showLoadingDialog()
            mViewModel.bindAccount(this, 1, bind_bid, bind_bName)
        }
    }


    override fun initViewObservable() {
        // Code 1 records privacy acceptance and closes the screen, 2 shows a toast, 3 dismisses
        // the loading dialog after a delay, and any other value is ignored.
        mViewModel.getLoginResult().observe(this) {
            when (it) {
                1 -> {
                    AppSettings.setPrivacyAccepted(true)
                    finish()
                }
                2 -> ToastUtils.show(getString(R.string.app_http_work_time_text))
                3 -> {
                    cancelLoadingDialogDelay()
                }
            }
        }
    }

    override fun dealWithAction(event: BusEvent?) {
    }





    private fun initBottomAgreement() {
        // 设置用户协议和隐私政策链接
        val t = SpannableTextUtils.createLinkText(
            this,  // Activity 上下文
            getString(R.string.app_agreement_occupies_text),  // 模板文本
            getString(R.string.app_user_agreement_text),  // 用户协议文本
            getString(R.string.app_privacy_policy_text),  // 隐私政策文本
            getColor(R.color.main_blue),  // 蓝色
            false,  // 不需要下划线
            { s ->
                JumpUtils.openUrl(this, Global.getTermsUrl(), s)
            },
            { s ->
                JumpUtils.openUrl(this, Global.getPrivacyUrl(), s)
            }
        )

        mBinding.tvAgreement.text = t

        // Without LinkMovementMethod the link spans would not react to taps; the transparent
        // highlight hides the pressed-link color.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreement.highlightColor = ContextCompat.getColor(this, R.color.transparent)
    }

    /**
     * Forwards the provider's result unchanged to LoginVM.login, whose outcome arrives through
     * initViewObservable.
     */
    override fun success(
        token: String,
        userName: String,
        cover: String,
        type: Int,
        email: String,
        inviteCode: String?,
        login_code: String?
    ) {
        mViewModel.login(token, userName, cover, type, email, inviteCode, login_code)
    }

    override fun onDestroy() {
        // Cancels a pending login before removing the listener, so nothing in progress is left
        // running for a destroyed screen.
        LoginManager.getInstance().cancelLogin()
        LoginManager.getInstance().removeListener(this)
        super.onDestroy()
    }
}
