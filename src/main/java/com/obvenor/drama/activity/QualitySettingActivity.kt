/*
 * Lists the configured video quality options and stores the one the user picks. setupRecyclerView
 * runs from initData and feeds QualityConfigManager's list into SettingQualityAdapter, passing
 * this activity as the change listener, so a pick comes back to onQualityChanged. That method logs
 * the old and new quality, saves the new one in AppSettings, marks it on the visible rows and
 * posts bus event 10083.
 */
package com.obvenor.drama.activity

import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvenor.drama.R
import com.obvenor.drama.adapter.SettingQualityAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityVideoQualitySettingBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.view.SettingQualityView
import com.obvenor.drama.viewmodel.QualityVM

import config.QualityConfigManager

import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus

import settings.AppSettings

class QualitySettingActivity : BaseActivity<ActivityVideoQualitySettingBinding, QualityVM>(),SettingQualityView.OnQualityChangeListener {

    var adapter: SettingQualityAdapter? = null



    override fun initViewModel(): QualityVM {
        return getActivityViewModel(QualityVM::class.java)
    }

    override fun initContentView(): Int {
        return R.layout.activity_video_quality_setting
    }

    override fun initListener() {
        mBinding.titleBar.setLeftTvClickListener {
            finish()
        }
    }

    override fun initVariableId(): Int {
        return 19
    }

    override fun initData() {
        setupRecyclerView()
    }

    override fun initViewObservable() {
    }

    fun setupRecyclerView() {
        adapter = SettingQualityAdapter(this, this)
        mBinding.rv.adapter = adapter
        mBinding.rv.layoutManager = LinearLayoutManager(this)
        // A null list leaves the adapter without data, so the screen shows no options.
        QualityConfigManager.getInstance().getQualityList()?.let {
            adapter?.setData(it)
        }
    }

    override fun onQualityChanged(quality: Int) {

        // Read before saving so the log gets the previous value; 0 is shown as auto_p and any
        // other number gets a p suffix, so 720 becomes 720p.
        val beforeQuality = AppSettings.getVideoQualityByUser()
        val qualityName = when (beforeQuality) {
            0 -> "auto_p"
            else -> "${beforeQuality}p"
        }
        val afterQuality = if (quality == 0) "auto_p" else "${quality}p"
        AppSettings.setVideoQualityByUser(quality)
        SensorLog.getInstance().trackQualitySwitch("手动",qualityName,afterQuality,"setting")

        // Only views currently attached to the RecyclerView are reached here.
        mBinding.rv.children.forEach {
            if (it is SettingQualityView) {
                it.setSelectedQuality(quality)
            }
        }
        // Notify listeners that the playback quality changed
        RxBus.getDefault().post(BusEvent(10083))
    }

}
