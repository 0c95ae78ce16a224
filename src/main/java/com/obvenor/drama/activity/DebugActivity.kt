/*
 * Debug screen built on the base activity with the plain base view model; it registers no
 * listeners or observers.
 */
package com.obvenor.drama.activity

import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.databinding.ActivityDebugBinding
import app.util3.TextViewUtils

class DebugActivity : BaseActivity<ActivityDebugBinding, BaseViewModel>() {
    override fun initContentView() = R.layout.activity_debug

    override fun initVariableId() = 4

    override fun initViewModel(): BaseViewModel {
        return getActivityViewModel(BaseViewModel::class.java)
    }

    override fun initData() {
        TextViewUtils.setStringIfNotEmpty(mBinding.txLog, "")
    }

    override fun initListener() {
    }

    override fun initViewObservable() {

    }
}
