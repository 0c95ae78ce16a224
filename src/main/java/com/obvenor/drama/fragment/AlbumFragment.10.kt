package com.obvenor.drama.fragment

import ads2.AdManager
import analytics.PlayErrorInfo
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lib.data.OperationActivity
import com.lib.recharge.bean.BillingEvent
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumParam
import com.obvenor.drama.utils.FBEventUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.EndRecommendDialog
import app.dialog.EndRecommendDialog2
import app.dialog.OperationBenefitDialog
import app.dialog.RatingDialog
import app.dialog.RechargeSubDialog
import app.dialog.UnlockDialog
import kotlinx.coroutines.launch
import login.LoginManager
import player.PlayerHolder
import app.purchase.TpPaymentAdapter
import recharge.RechargeListener
import app.util3.ListUtils

@AndroidEntryPoint
class AlbumFragment :
    Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.Listener,
    SelectAlbumView.Listener,
    RechargeListener,
    EndRecommendDialog.Listener,
    callback.Listener,
    event.Listener,
    AdManager.Listener {

    @JvmField var bottomDialog: RatingDialog? = null
    @JvmField var detailAnalytics: EndRecommendDialog2? = null
    @JvmField var billingListener: PlayerHolder? = null
    @JvmField var adapter: AlbumAdapter? = null
    @JvmField var rechargeDialog2: RechargeSubDialog? = null
    @JvmField var layoutManager: AlbumCustomLayoutManager? = null
    @JvmField var rechargeDialog: OperationBenefitDialog? = null
    @JvmField var selectAlbumDialog: SelectAlbumDialog? = null
    @JvmField var adController2: TpPaymentAdapter? = null
    @JvmField var errorDialog2: EndRecommendDialog? = null
    @JvmField var pushDialogManager: PushDialogManager? = null
    @JvmField val skuVMLazy: jf.lO_2
    @JvmField val adViewModelLazy: jf.lO_2
    @JvmField var pendingChapterId: String? = null


    override fun initData() {
        val fragmentActivity = requireActivity()
        val thisPushDialogVM = getPushDialogVM()
        // Registering the manager as a lifecycle observer ties it to this fragment's lifecycle.
        // The field keeps a handle to the same instance.
        lifecycle.addObserver(PushDialogManager(this, fragmentActivity, thisPushDialogVM).apply {
            pushDialogManager = this
        })
        // The first param whose bookId equals pendingChapterId wins. If none matches, a default
        // AlbumParam is used, so the steps below still run on it.
        mViewModel.setAlbumParam(getMultiAlbumVM().albumParamList.find { it.bookId == pendingChapterId } ?: AlbumParam())
        // Reads albumParam, so it must come after setAlbumParam above.
        mViewModel.setEnterReaderChapterIndex(mViewModel.albumParam.enterReaderChapterIndex)
        // Sections count as locked when either the CDN list or the section list has entries. They
        // are unlocked only when both are empty or null.
        mViewModel.setSectionLocked(!ListUtils.isEmpty(mViewModel.albumParam.cdnList) || !ListUtils.isEmpty(mViewModel.albumParam.sectionList))

        adapter = AlbumAdapter(mViewModel, mActivity, this)

        layoutManager = AlbumCustomLayoutManager(getActivity(), RecyclerView.VERTICAL, false).apply {
            // With prefetch off, the next page's holder is created and bound only when it is
            // actually laid out, not ahead of time during a scroll.
            setItemPrefetchEnabled(false)
        }
        layoutManager?.setPageListener(this)
        mBinding.recyclerView.apply {
            layoutManager = this@AlbumFragment.layoutManager
            adapter = this@AlbumFragment.adapter
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
            itemAnimator?.changeDuration = 0
            // This removes the animator entirely, so item changes rebind in place with no
            // animation.
            setItemAnimator(null)
            setHasFixedSize(true)

            // 设置ViewHolder缓存
            val recyclerView = this
            RecyclerView.RecycledViewPool().apply {
                // Pool keys are the enum ordinals. The caps only apply if the adapter reports its
                // view types as these same ordinals.
                setMaxRecycledViews(AlbumAdapter.ViewType.Video.ordinal, 2) // 视频缓存2个
                setMaxRecycledViews(AlbumAdapter.ViewType.NativeAd.ordinal, 1) // 广告缓存1个
                recyclerView.setRecycledViewPool(this)
            }
            // 优化ViewHolder缓存
            setItemViewCacheSize(0) // 关闭ViewCache，完全依赖RecyclerView.RecycledViewPool
            // The list starts hidden.
            visibility = View.GONE
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        billingListener = PlayerHolder()

        if (getMultiAlbumVM().currentParam().bookId == mViewModel.albumParam.bookId) {
            getMultiAlbumVM().selectedIndexLiveData().value = 1
        }

        mViewModel.loadInLibraryFlag()
        initChapterList()
        getSkuVM().refresh()

        // TextUtils.isEmpty also covers a null bookId. In that case a data error is logged instead
        // of the product event.
        if (TextUtils.isEmpty(mViewModel.albumParam.bookId)) {
            SensorLog.lazyInstance.updateSettings(PlayErrorInfo().apply {
                this.setErrorType("数据异常")
                this.setErrorDetail("bookId is null")
                this.setFrom("book_ablum")
                this.setParamsType("param is null")
            })
        } else {
            FBEventUtils.track("product", mViewModel.albumParam.bookId)
        }

        requestAdSpaces()
        showTrialEndToast()
        openClaimBenefitVideo()
        updateRouteSourceFlag()
        getBottomAdVM().loadAds(mViewModel.albumParam.bookId, mViewModel.albumParam.currencyPlaySource)
    }

    override fun initListener() {
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only at the start of a drag while the first chapter is current.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mViewModel.getCurrentChapterIndex() == 0) {
                        getCurrentHolder()?.onScrollIdle()
                    }
                }
            }
        })
        mBinding.clInteractionTip.setThrottledClickListener {
            onInteractionTipClick()
        }
    }

    override fun initViewObservable() {
        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and restarts on
            // return. Only ACKNOWLEDGED triggers a refresh.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.billingEvents.collect {
                    when (it) {
                        BillingEvent.ACKNOWLEDGED,
                        -> mViewModel.refreshAfterGaidSnapshotReady()
                        else -> Unit
                    }
                }
            }
        }
        setupTpMethod()
        mViewModel.noticeFullText().observe(this, Observer { onShareResult(this,it) })
        getMultiAlbumVM().selectedLiveData().observe(this, Observer { handleUnlockState(this,it) })
        getAdViewModel().spaceLiveData().observe(this, Observer { refreshAdSpace(this,it) })
        mViewModel.shareResultLiveData().observe(this, Observer { onInLibraryChanged(this,it) })
        mViewModel.endRecommendRequested().observe(this, Observer { onRechargeResult(this,it) })
        mViewModel.operationActivitiesLiveData().observe(this, Observer { handleOperationActivities(this,it) })
        mViewModel.getEndRecommendLiveData().observe(this, Observer { handleEndRecommend(this,it) })
        mViewModel.getDownloadLimitLiveData().observe(this, Observer { onPopResult(this,it) })
        mViewModel.unlockLiveData().observe(this, Observer { onUnlockResult(this,it) })
        mViewModel.superOperation().observe(this, Observer { onSectionUnlockResult(this,it) })
        mViewModel.rateResultLiveData().observe(this, Observer { handleRechargeInfo(this,it) })
        mViewModel.shareFlagLiveData().observe(this, Observer { onAlbumDataLoaded(this,it) })
        mViewModel.currentIndexLiveData().observe(this, Observer { onChapterSelected(this,it) })
        getPushDialogVM().openNotificationLiveData().observe(this, Observer { onOperationsLoaded(this,it) })
        mViewModel.loadingLiveData().observe(this, Observer { onStateChanged(this,it) })
        mViewModel.ratingFlagLiveData().observe(this, Observer { onPlayOrNext(this,it) })
        mViewModel.isCoinsExchanged().observe(this, Observer { onFullscreenChangedLive(this,it) })
        mViewModel.getSuperRatingLiveData().observe(this, Observer { onRatingConf(this,it) })
        mViewModel.rateResultEventLiveData().observe(this, Observer { onRateResult(this,it) })
        mViewModel.getIaaConfigLiveData().observe(this, Observer { onIaaConfig(this,it) })
    }


    override fun dismissDialogsIfIdle() {
        // The cast needs the host to be a MultiAlbumActivity. While its loading dialog is showing,
        // nothing is dismissed or refreshed.
        if ((mActivity as MultiAlbumActivity).isShowLoadingDialog()) {
            return
        }
        dismissRechargeDialog()
        dismissDetailDialog()
        dismissLoadingDialog2()
        refreshChapterList()
    }


    fun handleOperationActivity(activity: OperationActivity) {
        // Any other actType, including null, falls through to the recharge operation dialog.
        when (activity.actType) {
            "INCENTIVE_VIDEO" -> showOperationDialog(activity)
            "RECHARGE_RETENTION" -> showRechargeRetention(activity)
            else -> showRechargeOperation(activity)
        }
    }

    fun showRetentionDialog() {
        val dialog = rechargeDialog2
        // When showRechargeDialog returns true, the dismiss-or-refresh fallback is skipped.
        if (showRechargeDialog(dialog, dialog?.getOperation()) { refreshOnDismiss(this) }) {
            return
        }
        dismissOrRefresh()
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        if (fullscreen) {
            // The host activity receives login callbacks only while in fullscreen and is removed
            // again when fullscreen ends.
            LoginManager.getInstance().addListener(mActivity as MultiAlbumActivity)
        } else {
            LoginManager.getInstance().removeListener(mActivity as MultiAlbumActivity)
        }
    }

    fun showRechargeRetention(activity: OperationActivity) {
        // The dialog is built once. Its listeners keep the activity from this first call, and
        // later calls only rebind the operation.
        if (rechargeDialog2 == null) {
            rechargeDialog2 = RechargeSubDialog(mActivity, getSkuLocalCurrency()).apply {
                setSubscribeListener {
                    onRechargeRetainConfirm(activity, this@AlbumFragment)
                }
                setCloseListener {
                    onRechargeRetainClose(activity, this@AlbumFragment)
                }
                setOnDismissListener {
                    onDialogDismissRefresh(this@AlbumFragment, it)
                }
            }
        }
        // SKU details are applied only when both the retention popup and its payment data are
        // present. This happens before the operation is bound.
        activity.rechargeRetentionPopUpVo?.webPaymentVo?.let { getSkuLocalCurrency().applySkuDetails(it) }
        rechargeDialog2?.bindOperation(activity)
    }

    companion object
}
