package com.obvenor.drama.activity

import af.ConfirmDialog
import af.OptionDialog
import af.RechargeDialog
import af.TipDialog
import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cc.ToastUtil
import com.aliyun.loader.MediaLoader
import com.aliyun.player.AliPlayer
import com.lib.log.XlogUtils
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.login.LoginUtils
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.BookSource
import com.obvenor.drama.model.CdnBean
import com.obvenor.drama.model.Chapter
import com.lib.data.isPlayable
import com.obvenor.drama.share.ShareType
import com.obvenor.drama.utils.FBEventUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import storage.SpData
import gf.VideoListener
import hf.ErrorLogBean
import id.PageListener
import jf.LifecycleCallback
import kd.PlayerController
import of.ShareDialog
import of.ShareInfo
import of.ShareListener
import uf.AppStateUtils
import uf.ListUtils
import vf.AlbumViewCallback
import we.PullUpBookManager
import wf.QualityConfig
import zc.GlobalParams
import java.util.Locale

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(), OptionDialog.Listener,
    SelectAlbumView.Listener, RechargeDialog.Listener, ConfirmDialog.Listener,
    VideoListener, PageListener, AlbumViewCallback.Listener, LifecycleCallback {

    private var fromDeepLink = false

    private var cdnList: ArrayList<CdnBean>? = null

    private var pageIndex = 0

    private var fromWidget = false

    private var tipDialog: TipDialog? = null

    private var hasCdnList = false

    private var pullUpHandled = false

    private var pageMode = 0

    private var layoutManager: AlbumCustomLayoutManager? = null

    private var playerController: PlayerController? = null

    private var fromPush = false

    private var albumData: AlbumData? = null

    private var rechargeDialog: RechargeDialog? = null

    private var isLoadingMore = false

    private var isPaused = false

    private var needsRefresh = false

    private var isWholeBookUnlocked = false

    private var crossChapter = false

    private var channelPos: Int = 0

    private var adapter: AlbumAdapter? = null

    private var playMode = 0

    private var shareDialog: ShareDialog? = null

    private var selectAlbumDialog: SelectAlbumDialog? = null

    private var shareInfo: ShareInfo? = null

    private var currentChapter: Chapter? = null

    private var bookSource: BookSource? = null

    private var autoBuy = false

    private var bookId: String? = ""

    private var bookName: String? = ""

    private var poolName: String = ""

    /**
     * -1 means no page is current yet.
     */
    private var currentPosition: Int = -1

    private var startPosition: Int = -1

    private var scrollDirection: Int = 2

    private var updateMode: Int = 1 // 1-整剧  0-更新

    private var routeSource: String = ""

    private var origin: String = ""

    private var autoPlayState: String = ""

    private var channelId: String = ""

    private var channelName: String = ""

    private var pageFrom: String = ""

    private var defaultQuality: String = "0"

    private var firstPlaySourceName: String = ""

    private var playSource: String = ""

    private var playSourceName: String = ""

    private var queryKeyword: String = ""

    private var hintType: String = ""

    private var hintName: String = ""

    private var algorithmRecomDot: String = ""

    /**
     * While this stays at Int.MAX_VALUE, no position can exceed it, so no chapter is blocked from
     * selection.
     */
    private var firstUnlockIndex = Int.MAX_VALUE

    private var crossChapterTips = ""

    private var isInitialized = true

    private var isAutoPlay = true

    private var autoPlay = true

    private var pageTitle: String = ""

    companion object

    override fun initData() {
        XlogUtils.d("RouteTest", "bookId:$bookId, cdnList:$cdnList, routeSource:$routeSource, origin:$origin, channelId:$channelId, channelName:$channelName, channelPos:$channelPos, playSource:$playSource, playSourceName:$playSourceName, hintType:$hintType, hintName:$hintName, queryKeyword:$queryKeyword, algorithmRecomDot:$algorithmRecomDot")
        // Keeps the entry position before scrolling or selection changes currentPosition.
        startPosition = currentPosition
        // Seeded from the incoming list; setHasCdnList can overwrite it later.
        hasCdnList = !ListUtils.isEmpty(cdnList)
        GlobalParams.query = queryKeyword
        adapter = AlbumAdapter(this, this)
        layoutManager = AlbumCustomLayoutManager(getActivity(), RecyclerView.VERTICAL, false).apply {
            setItemPrefetchEnabled(false)
        }
        layoutManager?.setPageListener(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        binding.recyclerView.itemAnimator?.changeDuration = 0L
        // The animator is removed last, so no item animation runs at all. The two settings above
        // have no effect after this.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(true)
        // Caps recycled views at two video pages and one native ad page.
        val pool = RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(AlbumAdapter.ViewType.Video.ordinal, 2)
            setMaxRecycledViews(AlbumAdapter.ViewType.NativeAd.ordinal, 1)
        }
        binding.recyclerView.setRecycledViewPool(pool)
        // With no view cache and prefetch off, pages leaving the screen go straight to the pool
        // and are rebound on return.
        binding.recyclerView.setItemViewCacheSize(0)
        // The list stays hidden while the loading state is shown.
        binding.recyclerView.visibility = View.GONE

        playerController = PlayerController()
        (getActivity() as AlbumActivity).showLoading()

        initChapterList()
        viewModel.fetchSkuInfo(this)
        registerHeadsetReceiver()

        // An empty bookId is only logged; initialisation still carries on.
        if (TextUtils.isEmpty(bookId)) {
            val log = SensorLog.getInstance()
            val errorBean = ErrorLogBean()
            errorBean.type = "数据异常"
            errorBean.message = "bookId is null"
            errorBean.page = "book_ablum"
            errorBean.reason = "param is null"
            log.logError(errorBean)
        } else {
            FBEventUtils.logViewContent("product", bookId)
        }

        // The cast throws if topBar is not inside a ConstraintLayout. The top margin is taken from
        // the immersion bar helper.
        val params = binding?.topBar?.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = com.gyf.immersionbar.O_2.yiu(this)
        binding?.topBar?.layoutParams = params

        LoginUtils.getInstance().addLoginListener(this)
    }

    override fun getPlayMode(): Int {
        return playMode
    }

    override fun getAlbumData(): AlbumData? {
        return albumData
    }

    override fun showShareDialog(flag: Boolean, show: Boolean) {
        if (shareDialog == null) {
            shareDialog = ShareDialog(this, "book_ablum")
        }
        // chapterIndex starts at 0, so it is shown plus one: index 0 reads as episode 1.
        val progress = String.format(
            Locale.ENGLISH,
            getString(com.dianzhong.download.R.string.str_episode_alone_progress),
            currentChapter?.chapterIndex?.plus(1)
        )
        val title = albumData?.bookName + progress
        val info = ShareInfo(title, albumData?.shareVo?.description, albumData?.shareVo?.link)
        shareInfo = info
        shareDialog?.setShareData(info, bookId, "" + currentChapter?.chapterIndex, currentChapter?.chapterId)
        shareDialog?.setShareListener(object : ShareListener {
            override fun onShareResult(success: Boolean, shareType: ShareType) {
                // Acts only when the reward status is 1 and the share succeeded. Copy link claims
                // the reward, and any other share type resumes playback.
                if (shareDialog?.getShareAward()?.status == 1 && success) {
                    if (shareType == ShareType.COPY) {
                        SensorLog.getInstance().logShareClick("book_ablum", "copy_link")
                        val times = shareDialog?.getShareAward()?.times
                        val totalTimes = shareDialog?.getShareAward()?.totalTimes
                        // A different toast is shown once times equals totalTimes.
                        if (times == totalTimes) {
                            ToastUtil.showRes(com.dianzhong.download.R.string.str_share_method_Copylink_toast)
                        } else {
                            ToastUtil.showRes(com.dianzhong.download.R.string.str_share_play_copy_link_coin_record)
                        }
                        viewModel.claimShareReward(false)
                    } else {
                        resumePlayback()
                    }
                }
            }
        })
        // The dismiss listener is set again on every call, replacing the previous one.
        shareDialog?.setOnDismissListener { onPlayerDialogDismiss(it) }
        if (show) {
            shareDialog?.show()
        } else {
            shareDialog?.dismiss()
        }
    }

    override fun getFirstPlaySourceName(): String {
        return firstPlaySourceName
    }

    override fun getPageFrom(): String {
        return pageFrom
    }

    override fun isFromPush(): Boolean {
        return fromPush
    }

    override fun onChapterSelected(index: Int, info: Chapter) {
        // Turns the chapter index into a list position. Selecting the chapter already playing does
        // nothing.
        val position = chapterIndexDiff(0, index)
        if (position == currentPosition) {
            return
        }
        SensorLog.getInstance().logChapterSelect(
            bookId ?: "",
            info.chapterId ?: "",
            bookName ?: "",
            info.chargeChapter == false,
            albumData?.inLibrary == true,
            if (updateMode == 0) "update" else "whole"
        )
        // Locked chapters past the first locked one cannot be skipped to
        if (info.isCharge != 0 && !isWholeBookUnlocked && position > firstUnlockIndex) {
            // In free mode the tip is not shown, but the selection is still refused.
            if (!AppStateUtils.isFreeMode()) {
                ToastUtil.showText(crossChapterTips)
            }
        } else {
            // Playback is restarted before the list moves to the chosen episode.
            restartPlayback()
            selectEpisode(position)
        }
    }

    fun dismissRechargeDialog() {
        val dialog = rechargeDialog
        // Dismisses only while the dialog is showing and the activity is still alive. The field is
        // cleared either way, so the next use builds a new dialog.
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { rechargeDialog?.dismiss() }
        }
        rechargeDialog = null
    }

    fun isAutoUnlockOn(): Boolean {
        // Auto unlock is stored as 1 when on; any other value means off.
        return SpData.getAutoUnlock() == 1
    }

    override fun onPlayerCreated(player: AliPlayer?) {
        playerController?.attachPlayer(player)
    }

    override fun onBackClick() {
        (getActivity() as AlbumActivity).onBackPressed()
    }

    override fun setHasCdnList(hasCdnList: Boolean) {
        this.hasCdnList = hasCdnList
    }

    override fun isAnyDialogShowing(): Boolean {
        val loginDialog = findCurrentVideoHolder()?.getAlbumItemView()?.loginDialog
        // Counts as busy when either the pay dialog or the current page's login dialog is showing.
        if (viewModel.getPayDialog() != null) {
            if (viewModel.getPayDialog()!!.isShowing) {
                return true
            }
        }
        return loginDialog != null && loginDialog.isShowing
    }

    override fun getAutoPlayState(): String {
        return autoPlayState
    }

    override fun onUnlockSuccess(chapterId: String) {
        showLoading()
        // After an unlock the chapter is requested again as charged, with playType 1.
        requestPlayback(isCharge = true, playType = 1)
        SensorLog.getInstance().logUnlockSuccess(
            bookId,
            bookName ?: "",
            chapterId,
            currentChapter?.chapterIndex.toString(),
            albumData?.inLibrary == true,
            if (updateMode == 0) "update" else "whole"
        )
    }

    override fun preloadVideo(position: Int) {
        // A stored quality of 0 means none was chosen, so the configured default quality is used.
        val quality = if (SpData.getVideoQuality() == 0) {
            QualityConfig.getInstance().getDefaultQuality()
        } else {
            SpData.getVideoQuality()
        }
        val cdnDomain = SpData.getCdnDomain()
        // Preloads the chapter two pages away: two ahead when scrollDirection is 2, otherwise two
        // behind. For example, position 5 gives chapter 7 going forward and chapter 3 otherwise. A
        // null result, such as past either end, preloads nothing.
        val chapter = ListUtils.getOrNull(adapter?.getChapters(), position + if (scrollDirection != 2) -2 else 2)
        if (chapter != null && chapter.chapterType == 0 && chapter.isPlayable()) {
            val chapterCdnList = chapter.cdnList ?: return
            var url = ""
            // Prefer the selected cdn and quality, otherwise the default stream
            for (cdn in chapterCdnList) {
                val videoPathList = cdn.videoPathList
                if (!videoPathList.isNullOrEmpty()) {
                    for (path in videoPathList) {
                        // A match needs both the stored quality and the stored cdn domain. A path
                        // flagged default counts only when its cdn is flagged default too.
                        if (path.quality == quality && cdn.cdnDomain == cdnDomain) {
                            url = path.videoPath ?: ""
                            break
                        }
                        if (cdn.isDefault == 1 && path.isDefault == 1) {
                            url = path.videoPath ?: ""
                        }
                    }
                }
            }
            XlogUtils.d("AliPlayerManager", "preloadVideo cdn:$cdnDomain quality: $quality index:${chapter.chapterIndex} url:$url")
            // Neither a matching nor a default stream was found, so there is nothing to preload.
            if (TextUtils.isEmpty(url)) {
                return
            }
            // 3000L is the preload length handed to MediaLoader for this url.
            MediaLoader.getInstance().load(url, 3000L)
        }
    }

    override fun isFromWidget(): Boolean {
        return fromWidget
    }

    override fun getBookSource(): BookSource? {
        return bookSource
    }

    fun dismissTipDialog() {
        val dialog = tipDialog
        // Same rule as the recharge dialog: dismiss only if showing and the activity is alive, and
        // always clear the field.
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { tipDialog?.dismiss() }
        }
        tipDialog = null
    }

    fun isLandscapeMode(): Boolean {
        // pageMode 1 is landscape; every other value is treated as portrait.
        return pageMode == 1
    }

    override fun isSelectAlbumShowing() = selectAlbumDialog?.isShowing == true

    fun isHeadsetPlugged(): Boolean {
        return (getSystemService(Context.AUDIO_SERVICE) as AudioManager).isWiredHeadsetOn
    }

    override fun getDefaultQuality(): String {
        return defaultQuality
    }

    override fun replayCurrent() {
        // A replay is charged only when auto unlock is on.
        requestPlayback(isCharge = isAutoUnlockOn())
    }

    override fun isFromDeepLink(): Boolean {
        return fromDeepLink
    }

    fun dismissAlbumDialog() {
        val dialog = selectAlbumDialog
        // Same rule as the recharge dialog: dismiss only if showing and the activity is alive, and
        // always clear the field.
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { selectAlbumDialog?.dismiss() }
        }
        selectAlbumDialog = null
    }

    fun handlePullUpBook(source: String?, action: String?, scene: String?, skipRequest: Boolean, chapterIndex: Int?) {
        if (isPullBookSource() && PullUpBookManager.getPullUpBook() != null) {
            val hostActivity = getActivity()
            if (hostActivity != null) {
                if (hostActivity.isFinishing) {
                    return
                }
                val albumActivity = hostActivity as AlbumActivity
                // Only handle the pulled-up book once
                if (albumActivity.pullUpHandled) {
                    return
                }
                // Set before the detail request, so a repeat call returns early even if the
                // request fails.
                albumActivity.pullUpHandled = true
                val book = PullUpBookManager.getPullUpBook()
                // With skipRequest, the caller already has the details and only the log is sent.
                if (!skipRequest) {
                    viewModel.requestBookDetail(this, book?.bookId ?: "", true, false, 2, scene, chapterIndex)
                }
                SensorLog.getInstance().logPullUpBook(
                    book?.pullType,
                    book?.chapterId,
                    book?.originLink,
                    action,
                    scene,
                    source,
                    if (playSource == "lstc") "弹窗拉剧" else "直接拉剧",
                    book?.bookId
                )
            }
        }
    }
}
