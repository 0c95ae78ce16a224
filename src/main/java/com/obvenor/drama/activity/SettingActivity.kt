/*
 * Runs the settings screen through the binding mBinding and the SettingVM returned by
 * initViewModel. initData picks which rows appear from AppSettings, FeatureConfig and the debug
 * switch. initListener turns taps and switch changes into view-model calls, stored settings, RxBus
 * posts and navigation. initViewObservable renders the view model's cache size, user-info result
 * and cache-cleared signal, and onResume refreshes the appearance row each time the screen comes
 * back. Developer mode is kept in AppSettings and gates the long-press developer dialog.
 */
package com.obvenor.drama.activity

import app.dimen.ToastUtils
import settings.AppSettings
import app.util3.ItemClickCallback
import app.util3.LanguageUtils
import com.obvenor.drama.utils.SwitchManager
import app.util3.TextViewUtils
import app.util3.UserSessionManager
import consent.FeatureConfig
import android.text.TextUtils
import android.view.View
import com.lib.data.BasicUserInfo
import com.lib.download.base.DownloadController
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.config.Global
import com.obvenor.drama.databinding.ActivitySettingBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.uimode.AppTheme
import com.obvenor.drama.utils.CMPHelper
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.SwitchDefault
import com.obvenor.drama.utils.SwitchSet
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.viewmodel.SettingVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.therouter.TheRouter
import com.tracklog.annotation.Page
import resource.Resource as ResultState
import app.dialog.DevEnvDialog

@Page(name = "setting")
class SettingActivity : BaseActivity<ActivitySettingBinding, SettingVM>() {
    /**
     * Previous and latest tap times in milliseconds, plus the current run of quick taps;
     * openDevMod shifts currentTime into lastClickTime on every call.
     */
    private var lastClickTime = 0L
    private var currentTime: Long = 0L
    private var clickCount: Int = 0

    /**
     * Counts rapid taps toward developer mode. A gap of 1 to 399 ms since the previous call
     * extends the run, and any other gap resets it to 0, including 0 ms and the first call, which
     * is measured from 0. With taps at 0, 300, 600 … ms, clickCount rises by one from the second
     * tap on, so the eighth tap makes it 7, which exceeds 6 and turns developer mode on.
     */
    private fun openDevMod() {
        lastClickTime = currentTime
        currentTime = System.currentTimeMillis()
        // Once the mode is enabled, taps only update the timestamps, and the tip appears only
        // after a pause of more than 1000 ms, so a fast burst shows it at most once.
        if (AppSettings.isDevModeEnabled()) {
            if (currentTime - lastClickTime > 1000) {
                ToastUtils.showTip("已经在开发者模式，无需重复点击！")
            }
            return
        }

        if (currentTime - lastClickTime in 1..399) {
            clickCount++
        } else {
            clickCount = 0
        }

        if (clickCount > 6) {
            AppSettings.setDevModeEnabled(true)
            ToastUtils.showToast("已进入开发者模式")
        }
    }

    private fun showDevDialog() {
        // Long-pressing the title does nothing until developer mode is on.
        if (!AppSettings.isDevModeEnabled()) {
            return
        }
        val dialog = DevEnvDialog(this@SettingActivity)
        dialog.show()
    }

    override fun initContentView(): Int {
        return R.layout.activity_setting
    }

    override fun initVariableId(): Int {
        return 25
    }

    override fun initViewModel(): SettingVM {
        return getActivityViewModel(SettingVM::class.java)
    }

    override fun initData() {
        mBinding.header.setTitle(R.string.Settings)
        // The logout button is shown only to logged-in users.
        if (AppSettings.isLoggedIn()) {
            mBinding.btnLogout.visibility = View.VISIBLE
        } else {
            mBinding.btnLogout.visibility = View.GONE
        }
        // The size text itself is filled in by the cacheSize observer in initViewObservable.
        mViewModel.loadCacheSize()
        if (FeatureConfig.getInstance().isPrivacyOptionsEnabled()) {
            mBinding.itemManagePrivacy.visibility = View.VISIBLE
        } else {
            mBinding.itemManagePrivacy.visibility = View.GONE
        }
        // The debug row needs both XlogUtils.isDebug() and a DEBUG switch value of 1, and is
        // hidden otherwise.
        if(XlogUtils.isDebug()) {
            // 根据debug开关，切换显示debug 入口
            try {
                // The cast throws if the stored switch value is not an Int, and the catch only
                // logs it, leaving the row's visibility as the layout set it.
                val value = SwitchManager.getInstance().getSwitchValue(SwitchSet.DEBUG.key, SwitchDefault.DEBUG.value) as Int
                if (value == 1) {
                    mBinding.itemDebug.visibility = View.VISIBLE
                    mBinding.itemDebug.setOnClickListener {
                        TheRouter.build("dramabox://debug/dev").navigation(this) }

                }else {
                    mBinding.itemDebug.visibility = View.GONE
                }
            } catch (e: Exception) {
                XlogUtils.logException(e)
            }
        } else {
            mBinding.itemDebug.visibility = View.GONE
        }
        // Only a stored value of exactly 1 checks the switch, so any other value shows it as off.
        mBinding.switchMobileData.isChecked = AppSettings.getDownloadWithMobileData() == 1
        TextViewUtils.setStringIfNotEmpty(mBinding.tvVersion, ItemClickCallback.getVersionName(this))
        // The extra-switch row needs support, an entry flag of 1 and a non-V2 home style;
        // comparing with false also hides it when the style value is null.
        if (AppSettings.isExtraSwitchSupported()&& AppSettings.getExtraSwitchEntry() == 1 && HomePageStyle.isV2Style().value == false) {
            mBinding.switchExtra.isChecked = AppSettings.getExtraSwitch() == 1
            mBinding.layoutExtraSwitch.visibility = View.VISIBLE
        } else {
            mBinding.layoutExtraSwitch.visibility = View.GONE
        }
        // onResume recomputes this row on every resume and also hides it for Japanese.
        if (AppSettings.getAppearanceEntry() == 1) {
            mBinding.itemAppearance.visibility = View.VISIBLE
        } else {
            mBinding.itemAppearance.visibility = View.GONE
        }
    }

    override fun initListener() {
        mBinding.btnLogout.setThrottledClickListener { mViewModel.logout() }
        mBinding.itemDeletion.setThrottledClickListener { JumpUtils.openWebView(this, Global.getDeleteAccountUrl(),getString(R.string.delete_account), true) }
        mBinding.clearCache.setThrottledClickListener { mViewModel.clearCache() }
        // Returning true consumes the long press.
        mBinding.header.setTitleLongListener {
            showDevDialog()
            true
        }
        mBinding.header.setTitleListener {  }
        mBinding.itemManagePrivacy.setThrottledClickListener { CMPHelper.showPrivacyOptions(this) }
        mBinding.itemManageSub.setThrottledClickListener { JumpUtils.openSubscribeManage(this) }
        // Fires on every change of the checked state, including changes made in code once this
        // listener is set. The choice is stored as 1 or 0, the same int is posted under the
        // download_mobile_switch tag, and the on or off status is reported.
        mBinding.switchMobileData.setOnCheckedChangeListener { v, isChecked ->
            AppSettings.setDownloadWithMobileData(if (isChecked) 1 else 0)
            RxBus.getDefault().post(if (isChecked) 1 else 0, "download_mobile_switch")
            val status = if (isChecked) "打开" else "关闭"
            SensorLog.getInstance().reportDownloadWithMobileData(status)
        }
        mBinding.switchExtra.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.setExtraSwitch(if (isChecked) 1 else 0)
            // Subscribers receive the new 1 or 0 inside a BusEvent carrying this code.
            RxBus.getDefault().post(BusEvent(10108,if (isChecked) 1 else 0))
        }
        mBinding.itemAbout.setThrottledClickListener { JumpUtils.openAbout(this);
            SensorLog.getInstance().logAewEvent("setting", elementName = "关于我们")
        } // 关于我们
        mBinding.itemAppearance.setThrottledClickListener { JumpUtils.openTheme(this) }
    }

    override fun initViewObservable() {
        mViewModel.cacheSize.observe(this) { size->
            mBinding.tvCacheSize.text = size
        }
        // Loading shows the dialog, and both outcomes dismiss it.
        mViewModel.userInfo.observe(this) { result ->
            when (result) {
                ResultState.Loading -> {
                    showLoadingDialog()
                }

                is ResultState.Success -> {
                    dismissLoadingDialog()
                    // A null payload returns right after dismissing, so no toast is shown and the
                    // screen stays open.
                    val userInfo = result.data as BasicUserInfo? ?: return@observe
                    HomePageStyle.updateHomePageStyle(userInfo.homePageStyle, true)
                    // The session is saved only when a token is present, yet the success toast and
                    // finish follow either way.
                    if (!TextUtils.isEmpty(userInfo.token)) {
                        UserSessionManager.updateUserInfo(userInfo,false)
                        UserSessionManager.saveAttribution(userInfo.attributionPubParam)
                    }
                    ToastUtils.showToast(getString(R.string.login_successfully))
                    finish()
                }

                is ResultState.Error -> {
                    dismissLoadingDialog()
                    ToastUtils.showToast(getString(R.string.login_error))
                }
            }
        }
        // Each emission shows the cleaned-cache tip, and the emitted value itself is ignored.
        mViewModel.cleared.observe(this) { unit ->
            ToastUtils.showTip(getString(R.string.clean_cache))
        }
        DownloadController.registerMobileSwitchEvent()
    }

    override fun onResume() {
        super.onResume()
        // The stored theme value is matched against AppTheme ordinals, and an unmatched value
        // leaves the label empty.
        mBinding.tvAppearance.text = AppSettings.getThemeMode().let {
            when(it) {
                AppTheme.SYSTEM.ordinal -> resources.getString(R.string.Follow_system)
                AppTheme.DARK.ordinal -> resources.getString(R.string.Dark_mode)
                AppTheme.LIGHT.ordinal -> resources.getString(R.string.Light_mode)
                else -> ""
            }
        }
        // This is applied on every resume, so a Japanese UI hides the appearance row whatever its
        // entry flag says.
        if (LanguageUtils.getCurrentLanguage() == "ja") {
            mBinding.itemAppearance.visibility = View.GONE
        } else {
            if (AppSettings.getAppearanceEntry() == 1) {
                mBinding.itemAppearance.visibility = View.VISIBLE
            } else {
                mBinding.itemAppearance.visibility = View.GONE
            }
        }
    }
}
