package com.obvenor.drama.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import billing.SkuLocalCurrency
import callback.AlbumActionCallback
import app.tracking.factory.LazyValue
import app.dialog.EndRecommendDialog
import app.dialog.EndRecommendDialog2
import app.dialog.OperationBenefitDialog
import app.dialog.OperationImageDialog
import app.dialog.RatingDialog
import app.dialog.RechargeFailDialog
import app.dialog.UnlockDialog
import listener.AlbumPlayListener
import app.purchase.TpPaymentAdapter
import app.recharge.AdAvailability
import recharge.RechargeCallback
import router.PageRouter
import util.LaunchSourceManager
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import util.getItemSafely
import util.setItemSafely
import com.lib.data.AlbumData
import com.lib.data.BillingParamsInfo
import com.lib.data.BookInfo
import com.lib.data.CdnBean
import com.lib.data.Chapter
import com.lib.data.PurchaseScene
import com.lib.data.RechargePopUp
import com.lib.data.ShareAward
import com.lib.data.TriggerWarningBean
import com.lib.data.isNativeAd
import com.lib.data.isPlayable
import com.lib.data.isVideoChapter
import com.lib.log.XlogUtils
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.utils.setClickListener
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import kotlin.ranges.l_2
import ads2.AdManager

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding?, AlbumVM?>(), UnlockDialog.Listener,
    SelectAlbumView.Listener,
    RechargeCallback, EndRecommendDialog.Listener, AlbumPlayListener,
    AlbumActionCallback, AdManager.Listener {
    private var layoutManager: AlbumCustomLayoutManager? = null
    private var adapter: AlbumAdapter? = null
    private var adController: SkuLocalCurrency? = null
    private var adController2: TpPaymentAdapter? = null
    private val adViewModelLazy: LazyValue
    private var shareDialog: ShareDialog2? = null
    private var selectAlbumDialog: SelectAlbumDialog? = null
    private var rechargeDialog: OperationBenefitDialog? = null
    private var loadingDialog2: OperationImageDialog? = null
    private var loadingDialog: RechargeFailDialog? = null
    private var benefitDialog2: UnlockDialog? = null
    private var rechargeDialog3: AdAvailability? = null
    private var detailAnalytics: EndRecommendDialog2? = null
    private var errorDialog2: EndRecommendDialog? = null
    private val multiAlbumVmLazy: LazyValue
    private var bottomDialog: RatingDialog? = null
    var pendingChapterId: String? = null
    var handler: Handler? = null

    override fun initViewModel(): AlbumVM {
        return getFragmentViewModel(AlbumVM::class.java)
    }

    fun updateChapterList(albumData: AlbumData?) {
        XlogUtils.d("HttpTest", "updateChapterList count = " + albumData?.chapterCount)
        val chapterCount = albumData?.chapterCount ?: 0

        // Placeholders are created first so the positions written below already exist; a null
        // album gives a count of 0.
        initPlaceholderChapters(chapterCount)

        albumData?.chapterCount?.let {
            // The total count is overwritten only when the album supplies one.
            mViewModel!!.albumParam.totalChapterCount = it
        }
        albumData?.chapterList?.let { chapterList ->
            var i = 0
            chapterList.forEach { chapter ->
                if (isVideoChapter(chapter)) {
                    chapter.chapterIndex?.let { index ->
                        i = index
                        val chapterIndex = mViewModel!!.resolveChapterPosition(0, index)

                        // Read before the replacement below, so currentChapter is the old local
                        // item, not the one just received.
                        val currentChapter =
                            mViewModel!!.getChapterList().getItemSafely(chapterIndex)
                        // 用返回的章节替换本地对应位置的章节
                        mViewModel!!.getChapterList().setItemSafely(chapter, chapterIndex)


                        if (currentChapter != null && currentChapter.isPlayable()
                            && currentChapter.isCharge == chapter.isCharge
                        ) {
                            // 可播放且收费状态未变，有本地视频时只更新 cdnList
                            val localPath = currentChapter.localPath
                            // With a local file present, only the cdn list is rebound on the
                            // existing holder and the item is not re-notified; without a local
                            // path nothing is refreshed.
                            if (localPath != null && localPath.isNotEmpty()) {
                                val cdnList: MutableList<CdnBean> = ArrayList()
                                // A null cdnList becomes an empty list, and the copy keeps the old
                                // item from sharing the new chapter's list.
                                cdnList.addAll(chapter.cdnList ?: ArrayList<CdnBean>())
                                currentChapter.cdnList = cdnList
                                // 如果本地已有视频路径，需要刷新ViewHolder的绑定数据
                                val holder = findVideoItemHolder(chapterIndex)
                                holder?.bindCdnList(chapter.cdnList)
                                XlogUtils.d("ScrollTest", "notifyItemChanged 2 index:$chapterIndex")
                            }
                        } else {
                            // A null currentChapter means no local item at that position, so
                            // nothing is notified.
                            if (currentChapter != null) {
                                // 章节不可播放或收费状态发生变化

                                mViewModel!!.getChapterList().setItemSafely(chapter, chapterIndex)
                                XlogUtils.d("ScrollTest", "notifyItemChanged index:$chapterIndex")
                                adapter?.notifyItemChanged(chapterIndex)
                            }
                        }

                        // 更新最大可访问章节索引
                        if (chapter.isCharge == 1) {
                            mViewModel!!.setMaxChapterIndex(
                                l_2.lo(
                                    chapterIndex,
                                    mViewModel!!.getChapterCount()
                                )
                            )
                        } else if (chapter.isCharge == 0) {
                            mViewModel!!.setMaxChapterIndex(
                                l_2.I(chapterIndex  + 1, mViewModel!!.getChapterCount())
                            )
                        }
                    }
                } else if (isNativeAd(chapter)) {
                    if (AdManager.hasLoadedAd()) {
                        // 如果chapterList中包含广告，添加到列表中
                        chapter.chapterIndex = i
                        // The ad is inserted only when add returns true for i; when it returns
                        // false, the list, adapter and current position stay untouched.
                        if (mViewModel!!.getSelectedChapterIds().add(i)) {
                            val chapterIndex = mViewModel!!.resolveChapterPosition(1, i)
                            mViewModel!!.setMaxChapterIndex(
                                l_2.I(chapterIndex  + 1, mViewModel!!.getChapterCount())
                            )
                            mViewModel!!.getChapterList()?.add(chapterIndex, chapter)
                            adapter?.notifyItemInserted(chapterIndex)
                            val currentChapter = mViewModel!!.currentChapter
                            // 广告位置在当前播放位置之前，当前播放Pos加1
                            if (i < currentChapter?.chapterIndex ?: -1) {
                                mViewModel!!.currentChapterIndex = mViewModel!!.currentChapterIndex + 1
                                layoutManager?.setCurrentPosition(mViewModel!!.currentChapterIndex)
                            }
                        }
                    } else {
                        XlogUtils.w("Can't get cached native ad.")
                    }
                }
            }

            // Loading is cleared only when a chapter list arrived; a null list leaves the loading
            // state unchanged.
            mViewModel!!.setLoading(false)
        }
    }

    override fun onPlayBook(bookInfo: BookInfo, isLast: Boolean) {
        if (isLast) {
            SensorLog.getInstance().logEvent(
                event = "end_rec",
                action = "返回",
                bookId = bookInfo.bookId ?: "",
                bookName = bookInfo.bookName ?: "",
                fromBookId = mViewModel!!.albumParam.bookId,
                fromBookName = mViewModel!!.albumParam.bookName ?: "")
        }

        // The activity finishes in every case; the event is logged only for the last book.
        mActivity.finish()
    }

    //接收到支付回调时的处理
    fun onBillingSuccess(params: BillingParamsInfo?) {
        getAdViewModel().refresh()
        // Stays set until a share award with status 1 clears it in onShareAwardChecked.
        mViewModel!!.isPurchasePending =true
        dismissRechargeDialog()
        dismissLoadingDialog2()
        dismissDetailDialog()
        // Interactive-option purchases reopen that option, with -1 or empty text standing in for
        // missing params; every other purchase refreshes playback.
        if (params?.purchaseSceneType == PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType) {
            mViewModel!!.openInteractiveOption(
                mActivity as MultiAlbumActivity,
                params?.sectionId ?: -1,
                params?.parentSectionId ?: -1,
                "",
                params?.buttonTitle ?: "",
                params?.buttonPos ?: -1
            )
        }else
            dispatchPlayState(needRefresh = true, playSource = 1)
    }

    override fun onStateChanged(isPlaying: Boolean, completed: Boolean) {
        val isInteractiveMode: Boolean = mViewModel!!.isInteractiveMode
        dispatchPlayState(needRefresh = isInteractiveMode, isPlaying = isPlaying, completed = completed)
    }

    override fun scrollToStart() {
        mBinding!!.rvAlbum.scrollToPosition(0)
        onPageSelected(0)
    }

    fun clearTaskDialog() {
        if (detailAnalytics != null) {
            // The dialog is dismissed only while showing and the activity is alive, but the timer
            // is released and the field cleared in every case.
            if (detailAnalytics!!.isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread {
                    dismissTipDialog(
                        this@AlbumFragment
                    )
                }
            }

            detailAnalytics!!.releaseTimer()
            detailAnalytics = null
        }
    }

    fun dismissFetchTask() {
        if (errorDialog2 != null) {
            if (errorDialog2!!.isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread {
                    dismissErrorDialog2(
                        this@AlbumFragment
                    )
                }
            }

            errorDialog2!!.releaseHandler()
            errorDialog2 = null
        }
    }

    fun clearProgressDialog() {
        if (bottomDialog != null) {
            if (bottomDialog!!.isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread {
                    dismissBottomDialog(
                        this@AlbumFragment
                    )
                }
            }
        }

        // Pending messages of this type are removed even when no dialog exists.
        handler?.removeMessages(10100)
        bottomDialog = null
    }

    fun showSubFailDialog(
        selectedChapterIndex: Int,
        rechargePopUp: RechargePopUp?
    ) {
        if (rechargePopUp != null && rechargePopUp.couponValidity > 0) {
            // 如果loadingDialog还没初始化
            if (loadingDialog == null) {
                // The dialog is built once and reused, so the fail callback keeps the
                // selectedChapterIndex of the call that created it; later calls only rebind the
                // pop-up.
                loadingDialog = RechargeFailDialog(mActivity, getSkuLocalCurrency()).apply {
                    setFailCallback { chapterIndex ->
                        onEpisodeSelected(this@AlbumFragment, selectedChapterIndex, chapterIndex)
                    }
                }

                loadingDialog?.setOnDismissListener{ dialog: DialogInterface? ->
                    onPurchaseDialogDismiss(this@AlbumFragment, dialog)
                }
            }

            // A dialog already showing is left as it is; the other purchase dialog is closed first
            // so the two never overlap.
            if (loadingDialog != null && !loadingDialog!!.isShowing) {
                if (loadingDialog2 != null && loadingDialog2!!.isShowing) {
                    loadingDialog2?.dismiss()
                }

                loadingDialog?.bindRechargePopUp(rechargePopUp, rechargeDialog3?.getAvailableList())
            }
        } else {
            // Without a valid coupon, any open fail dialog is closed instead.
            loadingDialog?.dismiss()
        }
    }

    fun openClaimBenefitVideo() {
        if (!TextUtils.isEmpty(mViewModel!!.albumParam.claimBenefitVideoParams)) {
            PageRouter.open(
                mActivity as MultiAlbumActivity, "freeDrama",
                mViewModel!!.albumParam.claimBenefitVideoParams
            )
        }
    }

    fun selectPage(position: Int, isClick: Boolean) {
        layoutManager?.setCurrentPosition(position)
        //刷新前一个展示的数据
        if (isClick) {
            // Reads currentChapterIndex before onPageSelected runs, so the payload reaches the
            // previously shown item.
            adapter?.notifyItemChanged(mViewModel!!.currentChapterIndex, "SERIES_CLICK_OLD")
        }
        // Posted, so the scroll runs on a later pass of the view queue, after onPageSelected below
        // has run.
        mBinding!!.rvAlbum.post { scrollToSeries(this@AlbumFragment, position, isClick) }
        onPageSelected(position)
    }

    fun showTrialEndToast() {
        val part1 = getString(R.string.str8)
        val part2 = getString(R.string.str9)
        val spannableString = SpannableStringBuilder()
        // 第一部分
        spannableString.append(part1)
        // Spans cover [0, part1.length) and [part1.length, end); with parts of 5 and 3 characters
        // that is 0..5 and 5..8.
        spannableString.setSpan(ForegroundColorSpan(mActivity.getColor(R.color.d63659)), 0, part1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 第二部分：FFEAC4
        spannableString.append(part2)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFEAC4")), part1.length, part1.length + part2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 应用到 TextView
        mBinding!!.tvTrialEndToast.setText(spannableString, TextView.BufferType.SPANNABLE)
        // Text may span the screen width minus 56dp, e.g. a 1080px screen at density 3 gives 1080
        // - 168 = 912px.
        mBinding!!.tvTrialEndToast.maxWidth = ScreenUtils.getRealWidth() - dipIntToPx(56)
        // 点击
        mBinding!!.tvTrialEndToast.setClickListener { onTrial1080pClick(this@AlbumFragment) }
    }

    fun showInteractionTip() {
        // All three conditions are needed; otherwise the current holder is updated at once instead
        // of showing the tip.
        if (mViewModel!!.albumParam.needInteractionTip && mViewModel!!.albumParam.interactionText.length != 0
            && mViewModel!!.albumParam.interactionTime > 0
        ) {
            mViewModel!!.setInteractionState(1)
            mBinding!!.layoutInteractionTip.visibility = View.VISIBLE
            mBinding!!.tvInteractionTip.text = (mViewModel!!.albumParam.interactionText)
            // interactionTime is in seconds, so 3 gives 3000ms; with no handler the tip is never
            // dismissed here.
            handler?.postDelayed({ dismissInteractionTip(this@AlbumFragment) }, mViewModel!!.albumParam.interactionTime * 1000L)
        } else {
            val holder = findCurrentVideoItemHolder()
            holder?.updateState(true)
        }
    }

    // 记录是否从推送进入
    fun updateLaunchSource() {
        // Any of these three route sources counts as coming from a push.
        LaunchSourceManager.getInstance().setFromPush(
            mViewModel!!.albumParam.routeSource == "push"
                    || mViewModel!!.albumParam.routeSource == "pull_book"
                    || mViewModel!!.albumParam.routeSource == "localPush"
        )
    }

    fun showTriggerWarning(showTriggerWarning: Boolean?, triggerWarningBean: TriggerWarningBean?) {
        if (showTriggerWarning == true && triggerWarningBean != null) {
            mBinding!!.triggerWarningView.visibility = View.VISIBLE
            SensorLog.getInstance().reportExtendedDefaults("book_ablum", "Trigger warning弹窗",
                mViewModel!!.albumParam.bookId)
            mBinding!!.triggerWarningView.showWarning("book_ablum", triggerWarningBean, TriggerWarningCallback(triggerWarningBean, this))
        } else {
            // With no warning shown the interaction tip follows straight away; when the warning
            // shows, the tip is not started here.
            mBinding!!.triggerWarningView.visibility = View.GONE
            showInteractionTip()
        }
    }

    fun onChargeStatusChanged(isCharge: Boolean?) {
        // 收费触发
        val currentChapter = mViewModel!!.currentChapter
        // Playback is refreshed whenever the current chapter is charged, whatever the isCharge
        // argument says.
        if (currentChapter != null && currentChapter.isCharge == 1) {
            dispatchPlayState(needRefresh = true, playSource = 1)
        }
        if (isCharge == true) {
            getAdViewModel().refresh()
            onDataReady()
        }
    }

    fun onShareAwardChecked() {
        if (shareDialog != null) {
            val shareAward: ShareAward? = shareDialog!!.getShareAward()
            if (shareAward != null && shareAward.status == 1) {
                mViewModel!!.isPurchasePending =false
            }
        }
    }

    companion object
}
