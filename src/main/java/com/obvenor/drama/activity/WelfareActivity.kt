/*
 * Hosts the welfare pages in a ViewPager2 and shows an operation pop-up over them. initData sets
 * up transparent system bars and builds WelfarePageAdapter with the from value. dealWithAction
 * reacts to bus action 10078 by picking the pop-up entry from the delivered OperationActivities
 * and loading its image with Glide. Once the bitmap is ready it shows an OperationDialog whose
 * clicks open a web page or an album page by actType. Both display and click are reported through
 * the view model, finish posts action 10079, and a result for permission request 1000 either
 * reports a task or hands the denial to PermissionHelper.
 */
package com.obvenor.drama.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.WelfarePageAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityWelfareBinding
import com.lib.data.OperationActivities
import com.lib.data.OperationActivity
import com.lib.data.ReportInfo
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.viewmodel.WelfareVM

import app.dimen.DimenUtils as DisplayUtils

import com.obvenor.framework.rxbus.RxBus
import com.obvenor.framework.rxbus.BusEvent

import com.bumptech.glide.request.target.SimpleTarget

import com.bumptech.glide.request.transition.Transition

import permission.PermissionHelper

import app.dialog.OperationDialog
import app.popup.PopupCallback

class WelfareActivity : BaseActivity<ActivityWelfareBinding, WelfareVM>() {

    var pageAdapter: WelfarePageAdapter? = null

    /**
     * Entry source, empty unless set before initData runs; it is logged and passed to
     * WelfarePageAdapter.
     */
    var from = ""


    /**
     * Kept while a pop-up is open so a second ready image reuses the same dialog; cleared on
     * dismiss so the next event builds a new one.
     */
    var dialog: OperationDialog? = null
    override fun initViewModel(): WelfareVM {
        return getActivityViewModel(WelfareVM::class.java)
    }

    override fun dealWithAction(event: BusEvent?) {
        super.dealWithAction(event)
        // A null event is passed to the base class first and then ignored here.
        if (event == null) {
            return
        }

        when (event.action) {
            // Operation activities delivered; show the welfare page pop-up if one is configured
            10078 -> {
                try {
                    val data = event.getObject() as OperationActivities
                    // Takes the last matching entry; with no match, last throws
                    // NoSuchElementException, which the outer catch logs, and a null list skips
                    // the pop-up.
                    val activity = data.activityList?.last {
                        it.position == "BENEFITS_PAGE_POP_UP"
                    }
                    activity?.let {
                        // An entry without an image URL shows nothing.
                        if (it.imgUrl.isNullOrEmpty()) {
                            return@let
                        }

                        // The image is requested at 258 by 344 dp converted to pixels, and the
                        // dialog appears only after it has loaded.
                        Glide.with(this).asBitmap()
                            .load(activity.imgUrl)
                            .override(DisplayUtils.dp2px(this, 258), DisplayUtils.dp2px(this, 344))
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {

                                    if (dialog == null) {
                                        dialog = OperationDialog(this@WelfareActivity)
                                    }
                                    // Resetting the field on dismiss keeps the null check above
                                    // from reusing a closed dialog.
                                    dialog?.setOnDismissListener { di ->
                                        dialog = null
                                    }


                                    // Reports this entry with type 1 before the dialog is shown.
                                    mViewModel.reportActivity(activity.id.toString(),1)
                                    dialog?.show()
                                    dialog?.bindOperation(activity, object : PopupCallback {
                                        override fun onShow() {
                                        }

                                        override fun onOperation(operation: OperationActivity) {

                                            // Each operation is reported with type 2 whatever its
                                            // actType, even when nothing is opened afterwards.
                                            mViewModel.reportActivity(operation?.id.toString(), 2)

                                            when (operation?.actType) {
                                                "ACTIVITY" -> {

                                                    try {
                                                        // This return leaves onOperation, so an entry
                                                        // without contentId is reported but opens nothing.
                                                        if (operation?.contentId.isNullOrEmpty()) {
                                                            return
                                                        }
                                                        // The trailing strings are fixed source labels for
                                                        // the opened page; the operation's own fields fill
                                                        // the rest, with null ids turned into empty strings.
                                                        JumpUtils.openWebViewWithOperation(
                                                            this@WelfareActivity,
                                                            operation?.contentId,
                                                            operation?.activityId ?: "",
                                                            operation?.id?.toString() ?: "",
                                                            operation?.operationName.toString(),
                                                            operation?.position.toString(),
                                                            operation?.activityName,
                                                            operation?.actType,
                                                            "",
                                                            "",
                                                            "flytc",
                                                            "福利页弹窗"
                                                        )
                                                    } catch (e: Exception) {
                                                        XlogUtils.logException(e)
                                                    }


                                                }

                                                "DRAMA" -> {
                                                    // Same guard as the web case: without contentId no
                                                    // album page is opened.
                                                    if (operation?.contentId.isNullOrEmpty()) {
                                                        return
                                                    }
                                                    JumpUtils.openAlbumPage(
                                                        this@WelfareActivity,
                                                        operation?.contentId,
                                                        "",
                                                        "index_rewards",
                                                        "",
                                                        "flzx",
                                                        "福利中心",
                                                        "flytc",
                                                        "福利页弹窗",
                                                        0,
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "flytc",
                                                        "福利页弹窗",
                                                        false,
                                                        0L,
                                                        0,
                                                        false,
                                                        "",
                                                        "",
                                                        ""
                                                    )
                                                }

                                                "BENEFITS_PAGE" -> {

                                                }

                                            }
                                        }

                                        override fun onClose() {

                                        }
                                    })
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {

                                }
                            })
                    }
                } catch (e: Exception) {
                    // Catches errors raised while reading the event and starting the image load,
                    // such as a wrong payload type from the cast.
                    XlogUtils.logException(e)
                }

            }
        }
    }

    override fun initContentView(): Int = R.layout.activity_welfare

    override fun initListener() {



    }

    override fun initVariableId(): Int = 34

    override fun initViewObservable() {
    }

    /**
     * Posted after super.finish, so listeners learn the page was left on every call to finish.
     */
    override fun finish() {
        super.finish()
        // Tell listeners that the welfare page was left
        RxBus.getDefault().post(BusEvent(10079))
    }

    override fun initData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .transparentStatusBar()
            .navigationBarColor(R.color.album_status_bar)
            .keyboardEnable(false)
            .init()
        // Swiping is off, so pages change only when code sets currentItem.
        mBinding.viewPager.isUserInputEnabled = false
        XlogUtils.log("test", "WelfareActivity from $from")
        val fragmentManager = supportFragmentManager
        val lifecycle = lifecycle
        pageAdapter = WelfarePageAdapter(fragmentManager, lifecycle, from)
        // Keeps one page on each side of the current one alive, and the pager starts on the first
        // page.
        mBinding.viewPager.offscreenPageLimit = 1
        mBinding.viewPager.adapter = pageAdapter
        mBinding.viewPager.currentItem = 0
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1000 is handled; other codes just reach the base class.
        if (requestCode == 1000){
            val helper = PermissionHelper
            if (helper.isGranted(this@WelfareActivity)) {
                // On grant the time is saved and a task report is sent; isGranted decides this,
                // not grantResults.
                helper.saveGrantTime(System.currentTimeMillis())
                TaskReportUtil.reportTask(
                    ReportInfo(14, 1, 0)
                )
            }else{

                helper.handleDenied(this@WelfareActivity)

            }
        }

    }
}
