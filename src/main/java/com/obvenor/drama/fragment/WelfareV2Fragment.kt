package com.obvenor.drama.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.multidex.YBFN.yaDf
import androidx.recyclerview.vYu.wKwYcI
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvenor.drama.R
import com.gyf.immersionbar.ImmersionBar
import com.lib.log.XlogUtils
import com.safedk.android.utils.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.adapter.WelfareSignInAdapter
import com.obvenor.drama.adapter.WelfareTaskAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentWelfareV2Binding
import com.obvenor.drama.log.SensorLog
import com.lib.data.OperationActivities
import com.lib.data.OperationActivity
import com.obvenor.drama.model.PageSpendTime
import com.lib.data.ReportInfo
import com.lib.data.Task
import com.lib.data.VideoAward
import com.lib.data.Welfare
import com.obvenor.drama.share.ShareType
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.CMPHelper
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.viewmodel.WelfareVM
import dialog.PopupDialog
import dialog.PushAlertDialog
import app.dialog.RulesDialog
import app.dialog.SignInRewardDialog as SignSuccessDialog
import app.dialog.SignInRewardDialog2 as TomorrowSignDialog
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import helper.ClickUtils
import app.dimen.DimenUtils
import app.util3.NotificationHelper
import app.util3.TextViewUtils
import listener.DialogClickListener
import resource.Resource as ResultState
import com.obvenor.drama.share.ShareDialog2 as LoadingDialog
import app.share.info.ShareInfo
import sharing.ShareListener
import com.obvenor.drama.share.ShareController as ShareManager
import storage.SpData
import app.dimen.DimenUtils as DensityUtil
import app.dimen.ToastUtils as ToastUtil
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 福利页面
 */
class WelfareV2Fragment : BaseFragment<FragmentWelfareV2Binding, WelfareVM>(),
    WelfareTaskAdapter.OnTaskClickListener, SignSuccessDialog.Listener,
    TomorrowSignDialog.Listener {

    /**
     * 自动签到开关
     * 1-开
     * 0-关
     */
    private var autoSignSwitch: Int = 0

    /** The base class holds them as mBinding and mViewModel. */
    private val binding get() = mBinding
    private val viewModel get() = mViewModel

    /**
     * Holds the last non-null welfare result. While it is null, nothing has loaded, which drives
     * the empty states and the "first load" flag passed to the view model.
     */
    var welfare: Welfare? = null
    private var isFirstLoad: Boolean = true
    private var isSinglePage: Boolean = false
    private var sourcePage: String? = null
    private var popupDialog: PopupDialog? = null
    private var pushAlertDialog: PushAlertDialog? = null
    private var rulesDialog: RulesDialog? = null
    private var signSuccessDialog: SignSuccessDialog? = null
    private var tomorrowSignDialog: TomorrowSignDialog? = null
    private var isResumed = false
    private var pageSpendTime = PageSpendTime()
    private var shareDialog: LoadingDialog? = null
    private var shareParams: ShareInfo? = null
    private var isPopClick = false

    /**
     * Created lazily once per fragment instance. The task adapter keeps this fragment as its click
     * listener.
     */
    private val signInAdapter by lazy { createSignInAdapter() }
    private fun createSignInAdapter(): WelfareSignInAdapter {
        return WelfareSignInAdapter()
    }

    private val taskAdapter by lazy { createTaskAdapter() }
    private fun createTaskAdapter(): WelfareTaskAdapter {
        return WelfareTaskAdapter(this)
    }

    override fun initVariableId() = 34

    override fun initContentView() = R.layout.fragment_welfare_v2

    override fun initViewModel(): WelfareVM = getFragmentViewModel(WelfareVM::class.java)

    /**
     * 显示内容区域
     */
    private fun showContent() {
        binding.headerLayout.visibility = View.VISIBLE
        binding.coinLayout.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        binding.rulesButton.visibility = View.VISIBLE
        binding.statusView.showSuccess()
    }

    override fun initData() {
        val layoutParams = binding.statusView.layoutParams as ViewGroup.MarginLayoutParams
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val originTopMargin = DimenUtils.dp2px(44)
        // The status view starts below the status bar plus a 44dp header. For example, a 72px
        // status bar plus 132px for 44dp gives a 204px top margin.
        layoutParams.topMargin = statusBarHeight + originTopMargin // 加上状态栏高度
        binding.statusView.layoutParams = layoutParams
        if (isFirstLoad) {
            pageSpendTime.startTime = System.currentTimeMillis()
        }

        binding.signInList.adapter = signInAdapter
        binding.taskList.adapter = taskAdapter
        binding.taskList.layoutManager = LinearLayoutManager(context)
        binding.backButton.visibility = View.VISIBLE
        viewModel.loadActivities("", "")
        updateTextLayout()
        if (isFirstLoad) {
            // pageLoadTime covers only the setup steps of initData, measured from startTime.
            pageSpendTime.pageLoadTime = System.currentTimeMillis() - pageSpendTime.startTime
        }

        // 是否需要调用cmp弹窗
        if (!SpData.isCmpShown()) {
            if (CMPHelper.needShowConsent()) {
                // Every WelfareActivity cast in this class assumes the fragment is hosted by
                // WelfareActivity. Any other host throws ClassCastException.
                CMPHelper.showConsent(requireActivity() as BaseActivity<*, *>)
            }
        }
    }

    /**
     * 显示手指点击动画
     */
    private fun showPopView() {
        binding.fingerAnimView?.visibility = View.VISIBLE
        binding.fingerAnimView?.setOnClickListener { view: View? -> onPopClick(view!!) }
        binding.fingerAnimView?.playAnimation()
    }

    /**
     * 根据文字行数调整签到按钮的行数、高度和底色
     */
    private fun updateTextLayout() {
        binding.signText?.apply {
            val viewTreeObserver = this.viewTreeObserver
            // Each call adds a fresh one-shot listener, so the button is re-measured after every
            // text change. The listener removes itself after the first layout pass.
            viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding?.signText?.layout?.let { nonNullLayout ->
                        val lineCount = nonNullLayout.lineCount
                        if (lineCount > 0) {
                            // If the last visible line is ellipsized, the text does not fit. The
                            // button then grows to two lines at 54dp with the tall background.
                            if (nonNullLayout.getEllipsisCount(lineCount - 1) > 0) {
                                binding?.signText?.maxLines = 2
                                binding?.signButton?.layoutParams?.height =
                                    DensityUtil.dip2px(context, 54)
                                binding?.signButton?.background =
                                    context?.let { it1 -> ContextCompat.getDrawable(it1, R.drawable.mbridge_nativex_sound6) }
                            } else {
                                // Only a single unellipsized line resets the button to 44dp.
                                // Multiple lines that fit leave the current height and background
                                // as they are.
                                if (lineCount == 1) {
                                    binding?.signText?.maxLines = 1
                                    binding?.signButton?.layoutParams?.height =
                                        DensityUtil.dip2px(context, 44)
                                    val isSign = welfare?.isSign == 1
                                    // The dimmed background is used only when the user has already
                                    // signed and either no ad reward is offered (adAwardType 0) or
                                    // watchAdConf is not 1.
                                    val isNeedWatchAd = (welfare?.adAwardType == 0 || welfare?.watchAdConf != 1)
                                    val id = if (isSign && isNeedWatchAd) {
                                        R.drawable.mbridge_nativex_sound_animation
                                    } else {
                                        R.drawable.mbridge_nativex_sound5
                                    }
                                    binding?.signButton?.background = context?.let { it1 -> ContextCompat.getDrawable(it1, id) }
                                }
                            }
                        }
                    }

                    // The observer is fetched again here because the one captured when the
                    // listener was added may no longer be alive, and removing from a dead observer
                    // throws.
                    val viewTreeObserver = binding.signText?.viewTreeObserver
                    viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * 隐藏手指点击动画
     */
    private fun hidePopView() {
        binding.fingerAnimView?.cancelAnimation()
        binding.fingerAnimView?.visibility = View.GONE
    }

    /**
     * 点击事件监听
     */
    override fun initListener() {
        binding.backButton?.setOnClickListener { view: View ->
            onBackClick(view)
        }

        binding.rulesButton.setOnClickListener { view: View ->
            onRulesClick(view)
        }

        binding.signButton.setOnClickListener { view: View ->
            onSignInClick(view)
        }

        binding.statusView.setNetErrorClickListener { view ->
            onNetErrorRetry(view)
        }
    }

    override fun initViewObservable() {
        viewModel.getOperationActivities().observe(this) { activities: OperationActivities? ->
            onActivitiesLoaded(activities)
        }

        viewModel.getWelfareData().observe(this) { welfare: Welfare? ->
            onWelfareLoaded(welfare)
        }

        viewModel.getRequestFinished().observe(this) { complete: Boolean ->
            onWelfareRequestFinished(complete)
        }
        viewModel.getRewardResult().observe(this) { result: ResultState<*> ->
            onRewardResult(result)
        }

        viewModel.getRefreshResult().observe(this) { success: Boolean ->
            onRefreshSuccess(success)
        }

        viewModel.getPushActivities().observe(this) { activities: List<OperationActivity>? ->
            onPushActivities(activities)
        }
    }

    override fun dealWithAction(event: BusEvent?) {
        // Null events are ignored, and codes not listed here have no effect.
        if (event == null) return
        when (event.action) {
            10077 -> viewModel.loadActivities("", "")
            10082 -> pushAlertDialog?.dismiss()
            10087 -> TaskReportUtil.report(ReportInfo(17, 1, 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to not single-page and an empty source.
        isSinglePage = arguments?.getBoolean("singlePage", false) ?: false
        sourcePage = arguments?.getString("from") ?: ""
        XlogUtils.d("test", "WelfareFragment $sourcePage")
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        if (isFirstLoad) {
            // Network timing starts at the first resume and ends when the first welfare result
            // arrives.
            pageSpendTime.startNetTime = System.currentTimeMillis()
        }
        XlogUtils.d("test", "from $sourcePage")
        // Coming from "discover", the first resume signs in with source 1 before loading welfare
        // and sign-in together. Other sources only load welfare. Each call passes whether any
        // welfare has been loaded yet.
        if (sourcePage == "discover") {
            if (isFirstLoad) {
                viewModel.signIn(requireActivity() as BaseActivity<*, *>, signFrom = 1)
            }
            viewModel.loadWelfareAndSignIn(activity as BaseActivity<*, *>, welfare == null, 1)
        } else {
            viewModel.loadWelfare(activity as BaseActivity<*, *>, welfare == null)
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad helper, the share manager and any dialogs still open are released along with the
        // page.
        taskAdapter.release()
        AdHelper.releaseAds()
        dismissPushAlert()
        dismissPopup()
        dismissShareDialog()
        dismissPushAlertOnUi()
        dismissPopupOnUi()
        dismissShareDialogOnUi()
        ShareManager.instance.release()
    }

    /**
     * 返回点击处理
     */
    private fun onBackClick(view: View) {
        activity?.let {
            if (!it.isFinishing) {
                val welfareActivity = requireActivity() as BaseActivity<*, *>
                welfareActivity.finish()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 规则点击处理
     */
    private fun onRulesClick(view: View) {
        try {
            if (rulesDialog == null) {
                rulesDialog = RulesDialog(mActivity)
            }
            rulesDialog?.showTitleAndRules(context?.getString(R.string.str_rewards_rules) ?: "", welfare?.tips ?: "")
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 签到按钮点击处理
     */
    private fun onSignInClick(view: View) {
        // Every return path records the click exactly once.
        if (welfare == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        if (!isPopClick && ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // Tapping the button while the finger guide is visible counts as using the guide, so it is
        // not shown again.
        if (binding.fingerAnimView?.visibility == View.VISIBLE) {
            SpData.setWelfareGuideClicked(true)
        }
        hidePopView()
        val isSign = welfare?.isSign
        // 未签到
        if (welfare != null && isSign != null && isSign == 0) {
            SensorLog.getInstance().logCheckIn(
                welfare?.layerId ?: "",
                welfare?.groupId ?: "",
                welfare?.continueDay ?: 0,
                welfare?.signAwardNum ?: 0,
                "check-in",
                "0",
                AdHelper.getAdUnitId(),
                AdHelper.getAdUnitId(),
                AdHelper.hasAdReady(),
                "index_rewards"
            )
            // 签到
            if (activity != null && !requireActivity().isFinishing) {
                viewModel.signIn(requireActivity() as BaseActivity<*, *>)
            }
        } else {
            // 已签到
            if (welfare?.watchAdConf == 1) {
                when (welfare?.adAwardType) {
                    1 -> { // 双倍奖励
                        // 播放广告
                        loadAd(
                            AdPosition.CHECK_VIDEO,
                            "",
                            welfare?.adLayerId ?: "",
                            welfare?.adLayerName ?: "",
                            welfare?.adGroupId ?: "",
                            welfare?.adGroupName ?: ""
                        )
                        SensorLog.getInstance().logButtonClick(
                            "签到后激励视频广告",
                            "index_rewards",
                            context?.getString(R.string.str_watch_ads_to_get_double_rewards),
                            "签到后激励视频广告"
                        )
                    }
                    2 -> { // 获得奖励
                        // 播放广告
                        loadAd(
                            AdPosition.CHECK_VIDEO,
                            "",
                            welfare?.adLayerId ?: "",
                            welfare?.adLayerName ?: "",
                            welfare?.adGroupId ?: "",
                            welfare?.adGroupName ?: ""
                        )
                        // This branch plays the same ad as type 1, but logs the current button
                        // text as its label.
                        SensorLog.getInstance().logButtonClick(
                            "签到后激励视频广告",
                            "index_rewards",
                            binding.signText.text.toString(),
                            "签到后激励视频广告"
                        )
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 手指引导动画点击处理
     */
    private fun onPopClick(view: View) {
        // The guide is marked as used even when the tap is throttled.
        SpData.setWelfareGuideClicked(true)
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        hidePopView()
        // The guide is hidden first, so onSignInClick sees it as gone and does not record it a
        // second time.
        isPopClick = true
        binding.signButton?.performClick()
        isPopClick = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 子任务点击处理
     */
    override fun onTaskClick(task: Task) {
        // While the adapter reports itself not clickable, every task click is ignored.
        if (!taskAdapter.isClickable()) return
        // For each action type, status 1 starts the task and status 2 claims it. Other statuses do
        // nothing.
        when (task.actionType) {
            11 -> {
                activity?.let {
                    if (task.taskStatus == 1) {
                        // 去完成
                        JumpUtils.openInvitePage(requireActivity())
                        SensorLog.getInstance().logTaskClick(
                            task.layerId,
                            task.groupId,
                            task.sendNumber,
                            task.actionTypeName,
                            task.id.toString(),
                            "go",
                        )
                    } else if (task.taskStatus == 2) {
                        // 去领取
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                        SensorLog.getInstance().logTaskClick(
                            task.layerId,
                            task.groupId,
                            task.sendNumber,
                            task.actionTypeName,
                            task.id.toString(),
                            "claim",
                        )
                    }
                }
            }
            12 -> { // FaceBook 关注
                if (task.taskStatus == 1) {
                    // 去完成
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "go",
                    )
                    // The follow URL opens only when the follow type matches this action type and
                    // the URL is not empty.
                    if (task.taskFollowInfo?.followType == "FaceBook") {
                        val url = task.taskFollowInfo?.followPageUrl
                        if (!TextUtils.isEmpty(url)) {
                            openFollowUrl(task, 12)
                        }
                    }
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null) {
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                    }
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "claim",
                    )
                }
            }
            13 -> {
                if (task.taskStatus == 1) {
                    // 去完成
                    JumpUtils.openTaskPage(activity, 1)
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "go",
                    )
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null) {
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                    }
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "claim",
                    )
                }
            }
            14 -> { // 开启通知
                if (task.taskStatus == 1) {
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "go",
                    )
                    // If notifications are already on, completion is reported and the page reloads
                    // instead of opening settings. The return skips the settings step below.
                    if (activity != null) {
                        if (NotificationHelper.areNotificationsEnabled(requireActivity())) {
                            // 上报完成
                            TaskReportUtil.report(ReportInfo(14, 1, 0)) {
                                activity?.let { act ->
                                    viewModel.loadWelfare(act as BaseActivity<*, *>, welfare == null)
                                }
                            }
                            return
                        }
                    }
                    // Going to settings consumes the first-time push alert, so later alerts use
                    // the dialog instead.
                    SpData.setFirstPushAlert(false)
                    NotificationHelper.openNotificationSettings(requireActivity())
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null && !requireActivity().isFinishing) {
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                    }
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "claim",
                    )
                }
            }
            5 -> { // 激励视频任务
                if (task.taskStatus == 1) {
                    // A positive adTime makes the click do nothing.
                    if (task.adTime <= 0) {
                        SensorLog.getInstance().logVideoTaskClick(
                            task.layerId, task.groupId,
                            AdHelper.getAdUnitId(), AdHelper.getAdUnitId(),
                            AdHelper.hasAdReady(),
                            task.sendNumber, "video", task.id.toString(), task.showNum
                        )
                        SensorLog.getInstance().logButtonClick(
                            "激励视频任务",
                            "index_rewards",
                            context?.getString(R.string.str_watch),
                            "激励视频任务"
                        )
                        loadAd(
                            AdPosition.TASK_VIDEO, task.id.toString(),
                            task.layerId ?: "", task.layerName ?: "",
                            task.groupId ?: "", task.groupName ?: ""
                        )
                    }
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null) {
                        viewModel.claimVideoTaskReward(
                            requireActivity() as BaseActivity<*, *>,
                            task.id.toString(),
                            "task"
                        )
                    }
                }
            }
            15 -> { // YouTube 关注
                if (task.taskStatus == 1) {
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "go",
                    )
                    if (task.taskFollowInfo?.followType == "YouTube") {
                        val url = task.taskFollowInfo?.followPageUrl
                        if (!TextUtils.isEmpty(url)) {
                            openFollowUrl(task, 15)
                        }
                    }
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null) {
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                    }
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "claim",
                    )
                }
            }
            16 -> { // TikTok 关注
                if (task.taskStatus == 1) {
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "go",
                    )
                    if (task.taskFollowInfo?.followType == "TikTok") {
                        val url = task.taskFollowInfo?.followPageUrl
                        if (!TextUtils.isEmpty(url)) {
                            openFollowUrl(task, 16)
                        }
                    }
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null) {
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                    }
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "claim",
                    )
                }
            }
            17 -> { // H5 任务
                if (task.taskStatus == 1) {
                    if (task.adTime <= 0) {
                        JumpUtils.openSurveyPage(
                            activity,
                            task.h5UrlConf,
                            task.triggerTime,
                            task.tips,
                            task.layerId,
                            task.layerName,
                            task.groupId,
                            task.groupName,
                            task.sendNumber
                        )
                    }
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null) {
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                    }
                }
            }
            18 -> { // 分享
                activity?.let {
                    if (task.taskStatus == 1) {
                        // The dialog and its share data are built only when none exists. While it
                        // lives, later clicks reuse the first task's text and link.
                        if (shareDialog == null) {
                            shareDialog = LoadingDialog(requireActivity(), "reward")
                            shareParams = ShareInfo(
                                getString(R.string.app_name),
                                task.shareDescription,
                                task.shareLink
                            )
                            shareDialog?.bindShareParams(shareParams, null)
                            shareDialog?.setOnDismissListener {
                                onShareDialogDismiss()
                            }
                            shareDialog?.addShareListener(object : ShareListener {
                                override fun onShareResult(isSuccess: Boolean, shareType: ShareType?) {
                                    // A successful share reports task 18 as done, then reloads
                                    // welfare once the report succeeds.
                                    if (isSuccess && activity != null) {
                                        TaskReportUtil.report(ReportInfo(18, 1, 0)) {
                                            if (activity != null) {
                                                viewModel.loadWelfare(requireActivity() as BaseActivity<*, *>)
                                            }
                                        }
                                    }
                                }
                            })
                        }
                        shareDialog?.show()
                        // 埋点
                        SensorLog.getInstance().logTaskAction(
                            task.layerId,
                            task.groupId,
                            task.sendNumber,
                            task.actionTypeName,
                            task.id.toString(),
                            "go",
                            task.taskStatus
                        )
                    } else if (task.taskStatus == 2) {
                        // 去领取
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                        // 埋点
                        SensorLog.getInstance().logTaskAction(
                            task.layerId,
                            task.groupId,
                            task.sendNumber,
                            task.actionTypeName,
                            task.id.toString(),
                            "claim",
                            task.taskStatus
                        )
                    }
                }
            }
            19 -> { // Instagram 关注
                if (task.taskStatus == 1) {
                    // 去完成
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        "go",
                    )
                    if (task.taskFollowInfo?.followType == "Instagram") {
                        val url = task.taskFollowInfo?.followPageUrl
                        if (!TextUtils.isEmpty(url)) {
                            openFollowUrl(task, 19)
                        }
                    }
                } else if (task.taskStatus == 2) {
                    // 去领取
                    if (activity != null) {
                        viewModel.claimTaskReward(requireActivity() as BaseActivity<*, *>, task.id.toString(), task.sendNumber)
                    }
                    SensorLog.getInstance().logTaskClick(
                        task.layerId,
                        task.groupId,
                        task.sendNumber,
                        task.actionTypeName,
                        task.id.toString(),
                        wKwYcI.NKOYce,
                    )
                }
            }
            20 -> { // 打开网页
                // The click is logged whether or not a page was opened.
                val url = task.taskFollowInfo?.followPageUrl
                val isEmpty = url.isNullOrEmpty()
                if (!isEmpty) {
                    JumpUtils.openWebView(mActivity, url, null, true)
                }
                SensorLog.getInstance().logTaskAction(
                    task.layerId,
                    task.groupId,
                    task.sendNumber,
                    task.actionTypeName,
                    task.id.toString(),
                    "go",
                    task.taskStatus
                )
            }
        }
    }

    /**
     * 打开关注页面，成功打开后上报任务完成
     */
    private fun openFollowUrl(task: Task, reportId: Int) {
        // The task counts as done unless starting the activity throws, for example when no app
        // handles the URI. The report in finally runs only in that success case.
        var isSuccess = true
        try {
            val url = task.taskFollowInfo?.followPageUrl ?: ""
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            activity?.let {
                safeStartActivity(it, intent)
            }
        } catch (e: Exception) {
            isSuccess = false
        } finally {
            // 完成任务
            if (isSuccess) {
                TaskReportUtil.report(ReportInfo(reportId, 1, 0))
            }
        }
    }

    /**
     * 新版签到弹窗看广告点击处理
     */
    override fun onSignInSuccessNewButtonClick() {
        // 播放广告
        if (welfare?.adAwardType == 1 || welfare?.adAwardType == 2) {
            // 埋点
            SensorLog.getInstance().logSignAdClick(
                welfare?.layerId ?: "",
                welfare?.groupId ?: "",
                AdHelper.getAdUnitId(),
                AdHelper.getAdUnitId(),
                AdHelper.hasAdReady(),
                welfare?.adAward ?: 0,
                welfare?.adAwardType.toString(),
                "新"
            )
            loadAd(
                AdPosition.CHECK_VIDEO,
                "",
                welfare?.adLayerId ?: "",
                welfare?.adLayerName ?: "",
                welfare?.adGroupId ?: "",
                welfare?.adGroupName ?: ""
            )
        }
    }

    /**
     * 旧版签到弹窗看广告点击处理
     */
    override fun onSignInSuccessButtonClick() {
        // 播放广告
        if (welfare?.adAwardType == 1 || welfare?.adAwardType == 2) {
            // 埋点
            SensorLog.getInstance().logSignAdClick(
                welfare?.layerId ?: "",
                welfare?.groupId ?: "",
                AdHelper.getAdUnitId(),
                AdHelper.getAdUnitId(),
                AdHelper.hasAdReady(),
                welfare?.adAward ?: 0,
                welfare?.adAwardType.toString(),
                "旧"
            )
            loadAd(
                AdPosition.CHECK_VIDEO,
                "",
                welfare?.adLayerId ?: "",
                welfare?.adLayerName ?: "",
                welfare?.adGroupId ?: "",
                welfare?.adGroupName ?: ""
            )
        }
    }

    /**
     * 重试点击处理
     */
    private fun onNetErrorRetry(view: View) {
        viewModel.loadWelfare(activity as BaseActivity<*, *>, welfare == null)
    }

    /**
     * 接收活动数据
     */
    private fun onPushActivities(activities: List<OperationActivity>?) {
        // Only the first benefits-page pop-up is used, and it is shown one second later.
        if (activities != null && activities.isNotEmpty()) {
            for (activity in activities) {
                if (activity.position == "BENEFITS_PAGE_POP_UP"
                    && activity.actType == "POP_UP_WINDOW"
                ) {
                    // 延迟一段时间处理
                    TaskManager.delayTask(1000L) {
                        showPushAlert(activity)
                    }
                    break
                }
            }
        }
    }

    /**
     * 刷新结果回调
     */
    private fun onRefreshSuccess(success: Boolean) {
        // The loading indicator is dismissed and welfare reloads only for a successful refresh on
        // a live host.
        if (success) {
            if (activity == null) return
            if (activity != null && requireActivity().isFinishing) return
            (activity as BaseActivity<*, *>).dismissLoadingDialog()
            viewModel.loadWelfare(requireActivity() as BaseActivity<*, *>, false)
        }
    }

    /**
     * 显示通知权限弹窗
     */
    private fun showPushAlert(operationActivity: OperationActivity?) {
        // The first time, this goes straight to notification settings with no dialog. Later times
        // show the dialog. Cancel reports 4 and confirm reports 5, and a missing activity id is
        // sent as the text "null".
        val isFirstShow = SpData.isFirstPushAlert()
        // 首次或者尚未展示
        if (isFirstShow) {
            SpData.setFirstPushAlert(false)
            // 打开通知设置
            NotificationHelper.openNotificationSettings(activity)
            // 上报结果
            viewModel.reportPushAlert(
                operationActivity?.id?.toString() ?: "null",
                4
            )
            SensorLog.getInstance().logPushAlert(
                SpData.getPushAlertScene(), NotificationHelper.getScene()
            )
        } else {
            // 二次或者多次弹框
            if (pushAlertDialog == null && activity != null) {
                pushAlertDialog = PushAlertDialog(
                    requireActivity(), NotificationHelper.getScene(), object : DialogClickListener {
                        override fun onCancel() {
                            viewModel.reportPushAlert(
                                operationActivity?.id?.toString() ?: "null",
                                4
                            )
                            dismissPushAlertOnUi()
                        }

                        override fun onConfirm() {
                            viewModel.reportPushAlert(
                                operationActivity?.id?.toString() ?: "null",
                                5
                            )
                            NotificationHelper.openNotificationSettings(requireActivity())
                            dismissPushAlertOnUi()
                        }
                    }
                )
            }
            // The dialog is reused, but its texts are reset from the current activity each time
            // before it is shown.
            if (pushAlertDialog?.isShowing != true) {
                pushAlertDialog?.apply {
                    setContent(
                        operationActivity?.pushAlterTitle,
                        operationActivity?.pushAlterExplain,
                        operationActivity?.pushBackButton,
                        operationActivity?.pushNextButton
                    )
                }
                pushAlertDialog?.show()
            }
        }
    }

    /**
     * 处理活动数据
     */
    private fun onActivitiesLoaded(activities: OperationActivities?) {
        (activity as BaseActivity<*, *>).dismissLoadingDialog()
        activities ?: return
        val signSuccessDialogShow = signSuccessDialog?.isShowing == true
        val tomorrowSignDialogShow = tomorrowSignDialog?.isShowing == true
        // 签到成功弹窗不展示时，展示活动
        if (!(signSuccessDialogShow || tomorrowSignDialogShow)) {
            RxBus.getDefault().post(BusEvent(10078, activities))
        }
    }

    /**
     * 处理福利回调
     */
    private fun onWelfareLoaded(value: Welfare?) {
        (getActivity() as BaseActivity<*, *>).dismissLoadingDialog()
        if (isFirstLoad) {
            pageSpendTime.endNetTime = System.currentTimeMillis()
            pageSpendTime.totalRequestTime = pageSpendTime.endNetTime - pageSpendTime.startNetTime
        }
        // A null result keeps whatever was shown before. The empty state appears only if nothing
        // has ever loaded.
        if (value == null) {
            if (welfare == null) {
                updateEmptyState(1)
            }
            return
        }
        welfare = value

        // 更新显示
        binding.coinLayout.visibility = View.VISIBLE
        binding.rulesButton.visibility = View.VISIBLE
        // 任务未领取时发送消息显示红点
        if (welfare?.taskReceiveStatus == 1) {
            SpData.setTaskReceiveStatus(1)
            RxBus.getDefault().post(BusEvent(10073))
        } else if (welfare?.taskReceiveStatus == 0) {
            SpData.setTaskReceiveStatus(0)
            RxBus.getDefault().post(BusEvent(10074))
        }

        hidePopView()
        // 显示金币数量
        TextViewUtils.setStringIfNotEmpty(binding.coinsText, (value.totalCoins + value.totalBonus).toString())
        // 签到天数
        if (welfare?.signInWeek?.isNotEmpty() == true) {
            // 设置签到天数
            val signRawText =
                resources.getString(R.string.str_checked_in_days).format(Locale.ENGLISH, welfare?.continueDay)
            val spannableString = SpannableString(signRawText)
            val dayText = welfare?.continueDay.toString()
            val startIndex = signRawText.indexOf(dayText)
            val endIndex = startIndex + dayText.length
            // indexOf finds the first occurrence of the day digits. The end must be strictly
            // before the text length, so a count at the very end of the string stays uncoloured.
            // For example, with "3 days checked in" and day 3, the span runs from 0 to 1.
            if (startIndex >= 0 && endIndex < signRawText.length) {
                val colorSpan = ForegroundColorSpan(Color.parseColor(yaDf.CmJEjT))
                spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            TextViewUtils.setSpannableIfNotEmpty(binding.checkedDaysText, spannableString)
            // 加载一周签到数据
            binding.signInList.layoutManager = GridLayoutManager(context, value.signInWeek!!.size)
            if (activity != null) {
                signInAdapter.setData(requireActivity(), value.signInWeek!!, value.dayOfWeek)
            }
            // 设置自动签到开关（0-关/1开）
            autoSignSwitch = value.autoSignSwitch

            val isSign = value.isSign
            // 判断签到状态
            if (isSign != null && isSign == 0) {
                // The finger guide keeps showing on unsigned days until the user has tapped it, or
                // tapped the sign button while it was visible.
                if (!SpData.isWelfareGuideClicked()) {
                    // 显示手指动画
                    showPopView()
                } else {
                    hidePopView()
                }
                TextViewUtils.setStringIfNotEmpty(binding.signText, resources.getString(R.string.str_check_in))
                // 调整按钮布局
                updateTextLayout()
                // 设置字体颜色
                binding.signText.setTextColor(Color.parseColor("#FFFFFF"))
                // 设置底色
                binding.signButton.setBackgroundResource(R.drawable.mbridge_nativex_sound5)
                // 埋点
                SensorLog.getInstance().logCheckIn(
                    welfare?.layerId ?: "",
                    welfare?.groupId ?: "",
                    welfare?.continueDay ?: 0,
                    welfare?.signAwardNum ?: 0,
                    "auto-check-in",
                    "0",
                    AdHelper.getAdUnitId(),
                    AdHelper.getAdUnitId(),
                    AdHelper.hasAdReady()
                )
                // With auto sign-in on, the page signs in by itself as soon as it sees an unsigned
                // day.
                if (value.autoSignSwitch == 1) {
                    // 签到
                    requireActivity().let { viewModel.signIn(it as BaseActivity<*, *>) }
                }
            } else { // 已签到
                hidePopView()
                // Without ad configuration 1, a signed day always shows the plain signed state.
                // With it, adAwardType 0 shows the same state, types 1 and 2 switch the button to
                // an ad prompt, and any other type leaves the button text as it was.
                if (value.watchAdConf != 1) {
                    TextViewUtils.setStringIfNotEmpty(binding.signText, resources.getString(R.string.str_signed))
                    // 调整按钮布局
                    updateTextLayout()
                    // 设置字体颜色
                    binding.signText.setTextColor(Color.parseColor("#66FFFFFF"))
                    // 设置底色
                    binding.signButton.setBackgroundResource(R.drawable.mbridge_nativex_sound_animation)
                } else {
                    when (value.adAwardType) {
                        0 -> {
                            TextViewUtils.setStringIfNotEmpty(binding.signText, resources.getString(R.string.str_signed))
                            // 调整按钮布局
                            updateTextLayout()
                            // 设置字体颜色
                            binding.signText.setTextColor(Color.parseColor("#66FFFFFF"))
                            // 设置底色
                            binding.signButton.setBackgroundResource(R.drawable.mbridge_nativex_sound_animation)
                        }
                        1 -> { // 双倍奖励
                            TextViewUtils.setTextIfNotEmpty(
                                binding.signText,
                                TextViewUtils.createIconText(
                                    context,
                                    getString(R.string.str_watch_ads_to_get_double_rewards),
                                    R.drawable.exo_styled_controls_pause,
                                    24,
                                    16,
                                    " "
                                )
                            )
                            updateTextLayout()
                            // 设置字体颜色
                            binding.signText.setTextColor(Color.parseColor("#FFFFFF"))
                            // 埋点
                            SensorLog.getInstance().logAdExpose("index_rewards", "签到后激励视频广告")
                        }
                        2 -> { // 看广告获得奖励
                            TextViewUtils.setTextIfNotEmpty(
                                binding.signText,
                                TextViewUtils.createIconText(
                                    context,
                                    resources.getString(R.string.str_watch_ads_to_earn_coins)
                                        .format(Locale.ENGLISH, value.adAward),
                                    R.drawable.exo_styled_controls_pause,
                                    24,
                                    16,
                                    " "
                                )
                            )
                            updateTextLayout()
                            // 设置字体颜色
                            binding.signText.setTextColor(Color.parseColor("#FFFFFF"))
                            // 埋点
                            SensorLog.getInstance().logAdExpose("index_rewards", "签到后激励视频广告")
                        }
                    }
                }
            }
            // 是否展示签到相关模块
            binding.signTitle.visibility = View.VISIBLE
            binding.coinsText.visibility = View.VISIBLE
            binding.signBackground.visibility = View.VISIBLE
            binding.rulesButton.visibility = View.VISIBLE
            binding.signLayout.visibility = View.VISIBLE
            // 修改标题距离顶部需要的距离
            val layoutParams = binding.taskTitle.layoutParams as ConstraintLayout.LayoutParams
            // The task title sits 20dp down under the sign module and 66dp down when that module
            // is hidden.
            layoutParams.topMargin = DensityUtil.dip2px(activity, 20)
            binding.taskTitle.layoutParams = layoutParams
        } else {
            // 是否展示签到相关模块
            binding.signTitle.visibility = View.GONE
            binding.coinsText.visibility = View.GONE
            binding.signBackground.visibility = View.GONE
            binding.rulesButton.visibility = View.GONE
            binding.signLayout.visibility = View.GONE
            // 修改标题距离顶部需要的距离
            val layoutParams = binding.taskTitle.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dip2px(activity, 66)
            binding.taskTitle.layoutParams = layoutParams
        }
        // 普通任务数据
        if (!welfare?.tasks.isNullOrEmpty()) {
            // 过滤任务
            val tasks = welfare?.tasks?.let { viewModel.filterTasks(it) }
            // The task section is shown only if something survives the view model's filter. A list
            // that filters to nothing hides the section as if there were no tasks.
            if (!tasks.isNullOrEmpty()) {
                taskAdapter.setData(tasks)
                binding.taskTitle.visibility = View.VISIBLE
                binding.taskList.visibility = View.VISIBLE
            } else {
                binding.taskTitle.visibility = View.GONE
                binding.taskList.visibility = View.GONE
            }
        } else {
            binding.taskTitle.visibility = View.GONE
            binding.taskList.visibility = View.GONE
        }
        // 显示内容和隐藏提示语
        if (binding.signLayout.visibility == View.VISIBLE || binding.taskList.visibility == View.VISIBLE) {
            showContent()
        } else {
            // 都没有时提示暂无奖励
            updateEmptyState(2)
        }

        // 判断是否展示签到成功弹窗
        if (value.isShowSuccessDialog) {
            XlogUtils.d("test", "signSuccessPopStyle is ${value.signSuccessPopStyle}")
            // The page position label is filled only when the sign-in was automatic.
            val pagePosition = if (value.autoSignSwitch == 1) "福利页自动签到弹窗" else ""
            // Style 2 uses the tomorrow-gift dialog, and every other style falls back to the older
            // success dialog. Both instances are reused, and a dialog already on screen is not
            // refilled or shown again.
            when (value.signSuccessPopStyle) {
                2 -> { // 明日礼包
                    if (tomorrowSignDialog == null && activity != null) {
                        tomorrowSignDialog = TomorrowSignDialog(requireActivity(), this)
                    }
                    if (!tomorrowSignDialog?.isShowing!!) {
                        tomorrowSignDialog?.bindResult(
                            value.signAwardNum,
                            value.adAwardType,
                            value.adAward,
                            value.tomorrowSignAwardNum,
                            value.watchAdConf
                        )
                        tomorrowSignDialog?.show()
                        SensorLog.getInstance().logSignSuccessPop(
                            value.continueDay,
                            value.signAwardNum,
                            value.adAwardType.toString(),
                            "新",
                            pagePosition
                        )
                        // 埋点
                        SensorLog.getInstance().logAdExpose("index_rewards", "签到后激励视频广告")
                    }
                }
                else -> { // 老弹窗 兼容旧策略
                    if (signSuccessDialog == null && activity != null) {
                        signSuccessDialog = SignSuccessDialog(requireActivity(), this)
                    }
                    if (!signSuccessDialog?.isShowing!!) {
                        signSuccessDialog?.updateRewardState(
                            value.signAwardNum,
                            value.adAwardType,
                            value.adAward,
                            value.watchAdConf
                        )
                        signSuccessDialog?.show()
                        SensorLog.getInstance().logSignSuccessPop(
                            value.continueDay,
                            value.signAwardNum,
                            value.adAwardType.toString(),
                            "旧",
                            pagePosition
                        )
                        // 埋点
                        SensorLog.getInstance().logAdExpose("index_rewards", "签到后激励视频广告")
                    }
                }
            }
        }
        // 通知可领取的任务金币
        RxBus.getDefault().post(BusEvent(10085, value.taskReceiveCoins))

        // Timing is captured only for the first successful load; clearing isFirstLoad makes later
        // loads skip it. For example, with start 1000, net start 1200, net end 1700 and end 1900,
        // request time is 500, render time is 200 and total time is 900.
        if (isFirstLoad) {
            pageSpendTime.endTime = System.currentTimeMillis()
            pageSpendTime.totalTime = pageSpendTime.endTime - pageSpendTime.startTime
            pageSpendTime.renderTime = pageSpendTime.endTime - pageSpendTime.endNetTime
            isFirstLoad = false
            // 埋点
            SensorLog.getInstance().logPageLoad(
                "index_rewards",
                pageSpendTime.pageLoadTime,
                pageSpendTime.totalRequestTime,
                pageSpendTime.renderTime,
                0L,
                pageSpendTime.totalTime,
                ""
            )
        }
    }

    /**
     * 处理加载完成回调
     */
    private fun onWelfareRequestFinished(value: Boolean?) {
        (activity as BaseActivity<*, *>).dismissLoadingDialog()
        // A finished request with nothing loaded yet shows the network error state.
        if (welfare == null) {
            updateEmptyState(0)
        }
    }

    /**
     * 处理领取结果回调
     */
    private fun onRewardResult(result: ResultState<*>) {
        when (result) {
            ResultState.Loading -> {}
            is ResultState.Success<*> -> {
                (getActivity() as BaseActivity<*, *>).dismissLoadingDialog()
                // A success result must carry a VideoAward, and award must be digits if it is not
                // empty, or parseInt throws. For example, "5" shows the plural toast, "1" shows
                // the singular toast, and "0" or empty shows nothing.
                val videoAward = result.data as VideoAward
                val rewardCoins = videoAward.award?.toString()
                if (!TextUtils.isEmpty(rewardCoins)) {
                    if (Integer.parseInt(rewardCoins) > 0) {
                        context?.apply {
                            if (Integer.parseInt(rewardCoins) >= 2) {
                                val tips = getString(R.string.str_obtained_coins)
                                val rewardTips = tips.format(Locale.ENGLISH, Integer.parseInt(rewardCoins))
                                ToastUtil.show(rewardTips)
                            } else {
                                val tips = getString(R.string.str_obtained_one_coin)
                                val rewardTips = tips.format(Locale.ENGLISH, Integer.parseInt(rewardCoins))
                                ToastUtil.show(rewardTips)
                            }
                        }
                    }
                }
                // 刷新列表
                if (videoAward.isRefresh && activity != null) {
                    viewModel.loadWelfare(requireActivity() as BaseActivity<*, *>)
                }
                // 检查弹窗
                checkPopupWindow()
            }
            is ResultState.Error<*> -> {
                (getActivity() as BaseActivity<*, *>).dismissLoadingDialog()
                ToastUtil.show(getString(R.string.str_mission_failed))
            }
        }
    }

    /**
     * 展示福利页各类弹窗
     */
    private fun checkPopupWindow() {
        if (activity == null || requireActivity().isFinishing) return
        // 通知已开启
        if (NotificationHelper.areNotificationsEnabled(requireActivity())) {
            if (!NotificationHelper.isPopupShown()
                && NotificationHelper.isPopupEnabled()) {
                // 显示弹窗
                showPopupDialog()
            }
        } else {
            // 调用接口
            viewModel.loadPopupActivities("POP_UP_WINDOW")
        }
    }

    /**
     * 更新页面状态
     * type-0 网络错误
     * type-1 空数据
     * 其他 无奖励
     */
    private fun updateEmptyState(type: Int) {
        when (type) {
            0 -> { // 网络错误
                binding.statusView.showNetError()
            }
            1 -> { // 空数据
                binding.statusView.showEmpty()
            }
            else -> { // 无奖励
                binding.statusView.showEmpty(getString(R.string.str_there_are_no_reward_tasks_currently))
            }
        }
        // 隐藏积分和一周模块
        binding.headerLayout.visibility = View.GONE
        binding.coinLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE
        binding.rulesButton.visibility = View.GONE
    }

    /**
     * 关闭推送提醒弹框操作
     */
    private fun dismissPushAlertOnUi() {
        // The dismiss runs on the UI thread only while the dialog is visible and the host is
        // alive. The reference is cleared either way, so the next alert builds a new dialog.
        if (pushAlertDialog != null && pushAlertDialog?.isShowing == true
            && !requireActivity().isFinishing && !requireActivity().isDestroyed
        ) {
            requireActivity().runOnUiThread(::dismissPushAlert)
        }
        pushAlertDialog = null
    }

    /**
     * 显示弹窗
     */
    private fun showPopupDialog() {
        if (popupDialog == null && activity != null) {
            val scene = NotificationHelper.getScene()
            popupDialog = PopupDialog(requireActivity(), scene, object : DialogClickListener {
                override fun onCancel() {
                    dismissPopupOnUi()
                }

                override fun onConfirm() {
                    dismissPopupOnUi()
                }
            })
        }
        // When popupDialog is null (no host), the comparison is false and nothing is shown.
        if (popupDialog?.isShowing == false) {
            popupDialog?.show()
        }
    }

    /**
     * 关闭弹窗操作
     */
    private fun dismissPopupOnUi() {
        // Cleared either way, so the next showPopupDialog builds a fresh dialog with the current
        // scene.
        if (popupDialog != null && popupDialog?.isShowing == true
            && !requireActivity().isFinishing && !requireActivity().isDestroyed
        ) {
            requireActivity().runOnUiThread(::dismissPopup)
        }
        popupDialog = null
    }

    /**
     * 关闭推送提醒弹框
     */
    private fun dismissPushAlert() {
        pushAlertDialog?.dismiss()
    }

    /**
     * 关闭弹窗
     */
    private fun dismissPopup() {
        popupDialog?.dismiss()
    }

    /**
     * 加载广告
     */
    private fun loadAd(position: AdPosition, taskId: String,
                       adLayerId: String, adLayerName: String,
                       adGroupId: String, adGroupName: String) {
        if (activity == null || requireActivity().isFinishing) return
        var welfareActivity: BaseActivity<*, *>? = null
        var welfareActivityWeak: WeakReference<BaseActivity<*, *>>? = null
        // The reward callback can only act on a WelfareActivity host. Any other BaseActivity still
        // shows the ad, but the callback returns without granting a reward.
        if (mActivity is BaseActivity<*, *>) {
            welfareActivity = mActivity as BaseActivity<*, *>
            welfareActivityWeak = WeakReference(welfareActivity)
        }
        // mActivity must be a BaseActivity, or this cast throws.
        AdHelper.loadAndShowAd(
            mActivity as BaseActivity<*, *>,
            position,
            adLayerId,
            adLayerName,
            adGroupId,
            adGroupName,
            taskId = taskId,
            rewardListener = AdListener(welfareActivity, this, welfareActivityWeak, taskId, position)
        )
    }

    /**
     * 通用广告回调
     */
    private class AdListener(
        welfareActivity: BaseActivity<*, *>?,
        welfareFragment: WelfareV2Fragment,
        private val activityWeak: WeakReference<BaseActivity<*, *>>?,
        private val taskId: String,
        private val position: AdPosition
    ) : AdHelper.RewardListener {

        private val welfareActivityWeak: WeakReference<BaseActivity<*, *>>? =
            welfareActivity?.let { WeakReference(it) }
        private val welfareFragmentWeak: WeakReference<WelfareV2Fragment> = WeakReference(welfareFragment)

        /**
         * 广告关闭回调
         */
        override fun onUserEarnedReward(reward: Boolean) {
            val isReward = reward
            // The ad SDK may call back after the page is gone, so the fragment is held only weakly
            // and nothing runs once it has been collected. The fragment's own resumed flag is set
            // before the reward check, so it is restored even when no reward is earned.
            val fragment = welfareFragmentWeak.get() ?: return
            fragment.isResumed = true
            // Both weak references are built from the same mActivity in loadAd. If the host is not
            // a WelfareActivity, both are null and the callback stops here without granting
            // anything.
            val activity = activityWeak?.get() ?: welfareActivityWeak?.get() ?: return
            // A closed ad without a reward, or a finishing host, grants nothing.
            if (activity.isFinishing || !isReward) {
                return
            }
            // A check-in ad re-runs sign-in with the ad flag set. A task ad claims the video task
            // with source "ad", while a direct claim from the list uses "task".
            if (AdPosition.CHECK_VIDEO == position) {
                fragment.viewModel.signIn(activity, true)
            } else if (AdPosition.TASK_VIDEO == position) {
                activity.dismissLoadingDialog()
                fragment.viewModel.claimVideoTaskReward(activity, taskId, "ad")
            }
        }
    }

    /**
     * 刷新页面
     */
    fun refreshPage() {
        // A detached or finishing fragment skips the reload.
        if (!isAdded) {
            XlogUtils.i("!isAdded")
            return
        }
        XlogUtils.i("" + getActivity())
        val currentActivity = getActivity()
        if (currentActivity != null) {
            if (currentActivity.isFinishing) {
                XlogUtils.i("isFinishing")
                return
            }
            viewModel.loadWelfare(currentActivity as BaseActivity<*, *>)
        }
    }

    /**
     * 关闭分享弹窗操作
     */
    private fun dismissShareDialogOnUi() {
        // The reference is not cleared here. onShareDialogDismiss, wired as the dismiss listener,
        // releases it and clears it.
        if (shareDialog != null && shareDialog?.isShowing == true
            && !requireActivity().isFinishing && !requireActivity().isDestroyed
        ) {
            requireActivity().runOnUiThread(::dismissShareDialog)
        }
    }

    /**
     * 分享弹窗关闭监听
     */
    private fun onShareDialogDismiss() {
        ShareManager.instance.release()
        shareDialog = null
        shareParams = null
    }

    /**
     * 关闭分享弹窗
     */
    private fun dismissShareDialog() {
        shareDialog?.dismiss()
    }

    companion object {
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

}
