/*
 * Shows an about screen with a version line above a vertical list filled from the view model's
 * about data. initData builds the version text, attaches the lazily created adapter to the list
 * and asks the view model to load the data. initViewObservable watches the view model's about
 * result: Loading shows a dialog, while Success and Error hide it, and only Success passes the
 * returned aboutList to the adapter.
 */
package com.obvenor.drama.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.obvenor.drama.R
import com.obvenor.drama.adapter.AboutAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityAboutBinding
import com.obvenor.drama.viewmodel.AboutVM
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import resource.Resource
import app.util3.ItemClickCallback
import app.util3.TextViewUtils

@Page(name = "about")
class AboutActivity : BaseActivity<ActivityAboutBinding, AboutVM>() {
    override fun initData() {
        // The text is the about_version resource, a space, then the value returned by
        // ItemClickCallback.getVersionName.
        var strAppVersion = resources.getString(R.string.about_version) + " " + ItemClickCallback.getVersionName(this)
        TextViewUtils.setStringIfNotEmpty(mBinding.tvVersion, strAppVersion)
        val layout = LinearLayoutManager(this)
        layout.orientation = LinearLayoutManager.VERTICAL
        mBinding.rvAbout.layoutManager = layout
        // Reading mAdapter here creates it, so the list has its adapter before any result from
        // requestAbout can reach setData.
        mBinding.rvAbout.adapter = mAdapter


        // The result comes back through mViewModel.about and is handled in initViewObservable.
        mViewModel.requestAbout()
    }

    private val mAdapter: AboutAdapter by lazy {
        AboutAdapter(this)
    }

    override fun initContentView(): Int {
        return R.layout.activity_about
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initListener() {

    }

    override fun initViewModel(): AboutVM {
        return getActivityViewModel(AboutVM::class.java)
    }

    override fun initViewObservable() {

        mViewModel.about.observe(this){
            when(it){
                Resource.Loading -> {
                    showLoadingDialog()
                }
                is Resource.Success -> {
                    dismissLoadingDialog()
                    val filteredData = it.data?.aboutList
                    // A null data object or a null aboutList leaves the adapter's current rows
                    // unchanged.
                    if(filteredData !=null){
                        mAdapter.setData(filteredData)
                    }
                }

                is Resource.Error -> {
                    // On error only the dialog is dismissed, and the list keeps whatever it showed
                    // before.
                    dismissLoadingDialog()


                }
            }
        }
    }


    override fun dealWithAction(busEvent: BusEvent?) {
        super.dealWithAction(busEvent)
    }
}
