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
import com.obvenor.drama.model.OperationActivities
import com.obvenor.drama.model.OperationActivity
import com.lib.data.ReportInfo
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.viewmodel.WelfareVM

import app.dimen.DimenUtils as DisplayUtils

import eventbus.EventBus
import eventbus.EventMessage

import com.bumptech.glide.request.target.SimpleTarget

import com.bumptech.glide.request.transition.Transition

import permission.PermissionHelper

import popup.OperationDialog
import popup.OperationDialogListener

class WelfareActivity : BaseActivity<ActivityWelfareBinding, WelfareVM>() {

    var pageAdapter: WelfarePageAdapter? = null

    var from = ""


    var dialog: OperationDialog? = null
    override fun createViewModel(): WelfareVM {
        return obtainViewModel(WelfareVM::class.java)
    }

    override fun onEvent(event: EventMessage?) {
        super.onEvent(event)
        if (event == null) {
            return
        }

        when (event.code) {
            // Operation activities delivered; show the welfare page pop-up if one is configured
            10078 -> {
                try {
                    // A failed cast or a missing match lands in the outer catch and is only
                    // logged.
                    val data = event.getObject() as OperationActivities
                    // last with a predicate throws when no entry matches, including on an empty
                    // list. When several entries match, the final one is used. A null activityList
                    // skips the pop-up.
                    val activity = data.activityList?.last {
                        it.position == "BENEFITS_PAGE_POP_UP"
                    }
                    activity?.let {
                        // Without an image URL no dialog is created and nothing is reported.
                        if (it.imgUrl.isNullOrEmpty()) {
                            return@let
                        }

                        // The dialog is shown only after the bitmap, sized to 258x344 dp, has
                        // loaded. If loading never finishes, no pop-up appears.
                        Glide.with(this).asBitmap()
                            .load(activity.imgUrl)
                            .override(DisplayUtils.dp2px(this, 258), DisplayUtils.dp2px(this, 344))
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {

                                    // An existing dialog is reused. The dismiss listener clears
                                    // the reference so the next event builds a fresh one.
                                    if (dialog == null) {
                                        dialog = OperationDialog(this@WelfareActivity)
                                    }
                                    dialog?.setOnDismissListener { di ->
                                        dialog = null
                                    }


                                    // Reports 1 when the pop-up is shown and 2 when it is clicked.
                                    getViewModel().reportOperation(activity.id.toString(),1)
                                    dialog?.showOperation(activity, resource, "福利页弹窗", object : OperationDialogListener {
                                        override fun onShow() {
                                        }

                                        override fun onOperationClick(operation: OperationActivity?) {

                                            // With a null operation, id.toString() yields the text
                                            // "null".
                                            getViewModel().reportOperation(operation?.id.toString(), 2)

                                            // Any actType other than ACTIVITY or DRAMA, including
                                            // BENEFITS_PAGE, triggers no navigation.
                                            when (operation?.actType) {
                                                "ACTIVITY" -> {

                                                    try {
                                                        // This return leaves onOperationClick, so a missing
                                                        // contentId skips the jump but keeps the click
                                                        // report.
                                                        if (operation?.contentId.isNullOrEmpty()) {
                                                            return
                                                        }
                                                        JumpUtils.jumpToActivityPage(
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
                                                    // A missing contentId skips opening the drama.
                                                    if (operation?.contentId.isNullOrEmpty()) {
                                                        return
                                                    }
                                                    JumpUtils.openDrama(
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
                    XlogUtils.logException(e)
                }

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_welfare

    override fun initViews() {



    }

    override fun getBindingVariable(): Int = 34

    override fun observeData() {
    }

    /**
     * The event is posted after super.finish() on every call, including calls made by the activity
     * itself.
     */
    override fun finish() {
        super.finish()
        // Tell listeners that the welfare page was left
        EventBus.getInstance().post(EventMessage(10079))
    }

    override fun initData() {
        ImmersionBar.public__3(this)
            .sqs(false)
            .const__3(false)
            .IO(false)
            .throw__3()
            .Sop(2131099738)
            .LLL(false)
            .Jvf()
        // Swiping is disabled, so pages change only through code.
        getBinding().viewPager.isUserInputEnabled = false
        XlogUtils.log("test", "WelfareActivity from $from")
        val fragmentManager = supportFragmentManager
        val lifecycle = lifecycle
        // from defaults to "" when the router supplies no value.
        pageAdapter = WelfarePageAdapter(fragmentManager, lifecycle, from)
        getBinding().viewPager.offscreenPageLimit = 1
        getBinding().viewPager.adapter = pageAdapter
        // Always opens on the first page.
        getBinding().viewPager.currentItem = 0
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1000 is handled here. A grant stores the current time and reports the
        // task, and a denial is passed to the helper.
        if (requestCode == 1000){
            val helper = PermissionHelper
            if (helper.isGranted(this@WelfareActivity)) {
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
