package com.obvenor.drama.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.OperationImageDialog
import app.dimen.ToastUtils
import app.util3.DeviceInfo
import app.util3.NotificationHelper
import com.lib.data.Task
import com.lib.data.Welfare
import com.lib.data.WelfarePosition
import com.obvenor.drama.R
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.adapter.WelfareSignInAdapter
import com.obvenor.drama.adapter.WelfareTaskAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentWelfareV2Binding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.viewmodel.WelfareVM
import com.tracklog.annotation.Page
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import resource.Resource as ApiResult

/**
 * Rewards page: the week's sign-in, the coin balance and the tasks (watch an ad, follow a page,
 * allow notifications, ...), each started or claimed from its button. It is the Rewards tab of
 * home and tab 0 of the gift center (arguments "from" and "singlePage").
 */
@Page(name = "index_rewards")
class WelfareV2Fragment : BaseFragment<FragmentWelfareV2Binding, WelfareVM>(), WelfareTaskAdapter.Listener {

    /** Last page that loaded; null until one has. */
    var welfare: Welfare? = null
    private var sourcePage: String? = null
    private var isSinglePage = false

    private val signInAdapter = WelfareSignInAdapter()
    private val taskAdapter = WelfareTaskAdapter(this)

    override fun initContentView(): Int = R.layout.fragment_welfare_v2

    override fun initVariableId(): Int = 0

    override fun initViewModel(): WelfareVM = getFragmentViewModel(WelfareVM::class.java)

    override fun initData() {
        isSinglePage = arguments?.getBoolean("singlePage", false) ?: false
        sourcePage = arguments?.getString("from") ?: ""
        mBinding.rvSignIn.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvSignIn.adapter = signInAdapter
        mBinding.rvTask.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvTask.adapter = taskAdapter
        // The page's pop-up (BENEFITS_PAGE_POP_UP), asked for once.
        mViewModel.getActivity("", sourcePage ?: "")
    }

    override fun initListener() {
        mBinding.tvSign.setOnClickListener {
            if (welfare?.isSign == 0) mViewModel.signIn(hostActivity())
        }
    }

    override fun initViewObservable() {
        mViewModel.welfareLiveData.observe(this) { data ->
            hostActivity()?.dismissLoadingDialog()
            // A failed load keeps the page that was shown.
            val page = data ?: return@observe
            val firstLoad = welfare == null
            welfare = page
            showWelfare(page)
            // With auto sign-in on, the first load signs the day in by itself.
            if (firstLoad && page.autoSignSwitch == 1 && page.isSign == 0) {
                mViewModel.signIn(hostActivity(), false)
            }
        }
        mViewModel.videoRewardLiveData.observe(this) { result ->
            if (result is ApiResult.Loading) return@observe
            hostActivity()?.dismissLoadingDialog()
            if (result is ApiResult.Success) {
                result.data?.award?.let { ToastUtils.showToast(getString(R.string.claim_success_desc, it.toString())) }
                if (result.data?.isRefresh != false) loadWelfare(false)
            }
        }
        mViewModel.activitiesLiveData.observe(this) { activities ->
            val operation = activities.activityList?.firstOrNull { it.position == "BENEFITS_PAGE_POP_UP" } ?: return@observe
            val activity = activity ?: return@observe
            OperationImageDialog(activity).showImageUrl(operation, operation.operationName, WelfarePopupCallback(this))
        }
    }

    override fun onResume() {
        super.onResume()
        loadWelfare(welfare == null)
    }

    private fun hostActivity(): BaseActivity<*, *>? = activity as? BaseActivity<*, *>

    private fun loadWelfare(showDialogLoading: Boolean) {
        mViewModel.getWelfareInfo(hostActivity(), showDialogLoading)
    }

    private fun showWelfare(page: Welfare) {
        mBinding.tvTotalCoins.text = page.totalCoins.toString()
        mBinding.tvTotalBonus.text = page.totalBonus.toString()
        mBinding.tvSignTips.text = page.tips ?: ""
        mBinding.tvSign.isEnabled = page.isSign == 0
        page.signInWeek?.let { signInAdapter.setData(requireContext(), it, page.dayOfWeek) }
        val tasks = mViewModel.filterTasks(page.tasks)
        taskAdapter.setTasks(tasks)
        mBinding.rvTask.visibility = if (tasks.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Plays a rewarded ad; once it is earned, RewardHandler claims the reward of [position]. */
    private fun showRewardAd(position: AdPosition, task: Task) {
        val activity = hostActivity() ?: return
        val activityRef = Ref.ObjectRef<BaseActivity<*, *>?>()
        activityRef.element = activity
        val giftCenterRef = Ref.ObjectRef<WeakReference<GiftCenterActivity>?>()
        giftCenterRef.element = (activity as? GiftCenterActivity)?.let { WeakReference(it) }
        AdHelper.loadAndShowAd(
            activity, position, task.layerId, task.layerName, task.groupId, task.groupName,
            taskId = task.id.toString(), taskType = task.actionTypeName,
            rewardListener = RewardHandler(activityRef, this, giftCenterRef, position, task)
        )
    }

    /** Status 1 starts the task, status 2 claims its reward; other statuses do nothing. */
    override fun onTaskItemButtonClick(task: Task) {
        val activity = activity ?: return
        if (task.taskStatus == 2) {
            if (task.actionType == 5) {
                mViewModel.getVideoReward(hostActivity(), WelfarePosition.TASK.position, task = task)
            } else {
                mViewModel.awardReceive(hostActivity(), task.sendNumber, task = task)
            }
            return
        }
        if (task.taskStatus != 1) return
        when (task.actionType) {
            5 -> if (task.adTime <= 0) showRewardAd(AdPosition.TASK_VIDEO, task)
            12, 15 -> {
                val url = task.taskFollowInfo?.followPageUrl
                if (!url.isNullOrEmpty()) {
                    DeviceInfo.openFacebookPage(activity, url, if (activity is GiftCenterActivity) WelfareSuccessCallback(this) else null)
                }
            }
            14 -> NotificationHelper.openNotificationSettings(activity)
            else -> {
                val url = task.h5UrlConf
                if (!url.isNullOrEmpty()) JumpUtils.openUrl(activity, url, task.title)
            }
        }
    }

    /** The extra coins of a task are earned by watching an ad. */
    override fun onExtraCoinsClaim(task: Task) {
        showRewardAd(AdPosition.COINS_CLAIMING_POPUP, task)
    }

    /** A task's waiting time ran out: its state is asked for again. */
    override fun onTaskCountDownFinish() {
        loadWelfare(false)
    }
}
