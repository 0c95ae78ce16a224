/*
 * Lets the user pick an app language from a column of LanguageItem views and save it. On start it
 * reads the language of the localized context, stores its code in selectedLanguage and checks the
 * matching item. A click on an item updates selectedLanguage, keeps exactly that item checked, and
 * enables Save only when the choice differs from the current language. Save sends selectedLanguage
 * to the view model, and a successful result applies the language on the device, then logs the
 * change, fetches uninstall-retain data and refreshes the theme.
 */
package com.obvenor.drama.activity

import android.view.View
import androidx.core.view.children
import com.lib.data.retain.UninstallRetainScene
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.config.Global
import com.obvenor.drama.databinding.ActivityLanguageSettingBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.shortcut.UninstallRetainUtil
import com.obvenor.drama.uiwidget.LanguageItem
import com.obvenor.drama.viewmodel.LanguageVM
import com.obvenor.framework.rxbus.BusEvent
import settings.AppSettings
import app.dimen.ToastUtils
import resource.Resource as UiState
import app.util3.LanguageUtils
import app.util3.ResourceUtils

class LanguageSettingActivity : BaseActivity<ActivityLanguageSettingBinding, LanguageVM>() {

    /**
     * Code of the chosen language; Save does nothing while it is null.
     */
    @JvmField
    var selectedLanguage: String? = null

    override fun initVariableId() = 13

    override fun initContentView() = R.layout.activity_language_setting

    override fun initViewModel() = getActivityViewModel(LanguageVM::class.java)

    override fun initData() {
        mBinding.topBar.apply {
            setLeftText(getString(R.string.lib_app_back))
            setRightText(getString(R.string.lib_app_save))
            setRightTextColor(ResourceUtils.getColor(R.color.lib_app_theme_color_text))
            // Save starts unselected and is selected only once a different language is picked.
            unselectRight()
        }
        initSelectedLanguage()
    }

    override fun initListener() {
        mBinding.topBar.setLeftTvClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mBinding.topBar.setRightTvClickListenerNew {
            // The language is sent to the server first; it is applied locally only in the success
            // branch of the observer.
            selectedLanguage?.let { mViewModel.updateLanguage(it) }
        }

        // Every child of the area gets the handler, including views that are not LanguageItem; the
        // handler only tracks clicks on those.
        mBinding.languageArea.children.forEach {
            it.setOnClickListener { view -> handleLanguageItemClick(view) }
        }

    }

    override fun initViewObservable() {
        mViewModel.getLanguageResult().observe(this) { result ->
            when (result) {
                UiState.Loading -> showLoadingDialog()
                is UiState.Success -> {
                    dismissLoadingDialog()
                    AppSettings.setLanguageChanged(true)
                    // Read before setLanguage so the log records the language being left, not the
                    // new one.
                    val oldLanguage = LanguageUtils.getCurrentLanguage()
                    // The callback receives the language actually applied; the global setting, the
                    // log and the theme refresh all run only after it fires.
                    LanguageUtils.setLanguage(this, this.selectedLanguage) { newLanguage ->
                        Global.setLanguage(newLanguage)
                        SensorLog.getLazyInstance().changeLanguages(oldLanguage, "user")
                        UninstallRetainUtil.fetchUninstallRetain(UninstallRetainScene.LANGUAGE_SWITCH.sourceScene)
                        mViewModel.refreshTheme(this)
                    }
                }
                is UiState.Error -> {
                    dismissLoadingDialog()
                    // On failure nothing is applied locally, and selectedLanguage keeps the user's
                    // choice for a retry.
                    ToastUtils.showShort(R.string.retry_later)
                }
            }
        }
    }

    private fun handleLanguageItemClick(view: View) {
        val languageItem = view as? LanguageItem
        if (view is LanguageItem) {
            when (view.id) {
                R.id.lang_zh_hans -> selectedLanguage = "zhHans"
                R.id.lang_zh -> selectedLanguage = "zh"
                R.id.lang_en -> selectedLanguage = "en"
                R.id.lang_es -> selectedLanguage = "es"
                R.id.lang_pt -> selectedLanguage = "pt"
                R.id.lang_ja -> selectedLanguage = "ja"
                R.id.lang_de -> selectedLanguage = "de"
                R.id.lang_fr -> selectedLanguage = "fr"
                R.id.lang_ko -> selectedLanguage = "ko"
                R.id.lang_ar -> selectedLanguage = "ar"
                R.id.lang_th -> selectedLanguage = "th"
                // An item with an id not listed here keeps the previous selectedLanguage but is
                // still checked below.
                R.id.lang_in -> selectedLanguage = "in"
                else -> {}
            }
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        // For example, picking "en" while the app shows "en" leaves Save unselected, and picking
        // "fr" selects it.
        if (LanguageUtils.isLanguageChanged2(selectedLanguage, this)) {
            mBinding.topBar.selectRight()
        } else {
            mBinding.topBar.unselectRight()
        }

        // The clicked item is checked first and every other LanguageItem is then unchecked, so
        // only one stays checked.
        setItemChecked(languageItem, true)
        clearOtherChecks(view)

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun setItemChecked(item: LanguageItem?, checked: Boolean) {
        item?.setChecked(checked)
    }

    fun clearOtherChecks(clickedView: View) {
        mBinding.languageArea.children.forEach {
            // Compared by identity with the clicked view, so only that item keeps its checked
            // state.
            if (it is LanguageItem && it != clickedView) {
                setItemChecked(it, false)
            }
        }
    }

    fun initSelectedLanguage() {
        // The language comes from the localized context rather than the system locale, so it
        // matches what the app currently displays.
        val resources = LanguageUtils.getLocalizedContext(applicationContext)
        selectedLanguage = LanguageUtils.getResourceLanguage(resources)
        mBinding.languageArea.children.forEach {
            if (it is LanguageItem) {
                when (it.id) {
                    // Each known id is checked only when its code equals the stored one; if the
                    // stored code matches none, no item is checked.
                    R.id.lang_zh_hans -> setItemChecked(it, selectedLanguage == "zhHans")
                    R.id.lang_zh -> setItemChecked(it, selectedLanguage == "zh")
                    R.id.lang_en -> setItemChecked(it, selectedLanguage == "en")
                    R.id.lang_es -> setItemChecked(it, selectedLanguage == "es")
                    R.id.lang_pt -> setItemChecked(it, selectedLanguage == "pt")
                    R.id.lang_ja -> setItemChecked(it, selectedLanguage == "ja")
                    R.id.lang_de -> setItemChecked(it, selectedLanguage == "de")
                    R.id.lang_fr -> setItemChecked(it, selectedLanguage == "fr")
                    R.id.lang_ko -> setItemChecked(it, selectedLanguage == "ko")
                    R.id.lang_ar -> setItemChecked(it, selectedLanguage == "ar")
                    R.id.lang_th -> setItemChecked(it, selectedLanguage == "th")
                    R.id.lang_in -> setItemChecked(it, selectedLanguage == "in")
                }
            }
        }

    }

    override fun dealWithAction(obj: BusEvent?) {}

}
