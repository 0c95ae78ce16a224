package com.obvenor.drama.fragment

import android.app.Activity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.dimen.ToastUtils
import app.preferences.AppPreferences
import app.share.info.ShareInfo
import com.aliyun.player.AliPlayer
import com.lib.data.ChapterInfo
import com.lib.data.TriggerWarningBean
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.adapter.store.StoreForYouAdapter
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentStoreForYouBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.share.ShareHelper
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.store.StoreForYouView
import com.obvenor.drama.viewmodel.StoreForYouVM
import com.tracklog.annotation.Page
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.StoreForYouListener
import login.LoginListener
import model.LevelHintData
import player.AliPlayerPool
import resource.Resource as RequestResult

/**
 * For You tab of home (index 1): a vertical feed of chapters, one StoreForYouView a page, snapping
 * page by page. The visible card plays; paging loads more from StoreForYouVM.getForYouData near
 * the end. A book named in home's bookId (openForYouWithBook: push, local push, link) is asked
 * for first and put at the top.
 */
@Page(name = "index_foru")
class StoreForYouFragment : BaseFragment<FragmentStoreForYouBinding, StoreForYouVM>(),
    StoreForYouListener, LoginListener {

    private lateinit var adapter: StoreForYouAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private val playerPool = AliPlayerPool()
    var pushDialogManager: PushDialogManager? = null

    private var currentPosition = -1
    // The card made visible at currentPosition; once scrolled out its holder can no longer be found by position.
    private var currentView: StoreForYouView? = null
    private var slideAuto = false
    private var speedingUp = false
    private var levelHintShown = false
    private var loadedBookId: String? = null

    private var createTime = 0L
    private var requestTime = 0L
    private var dataTime = 0L
    private var bindTime = 0L
    private var openDurationReported = false

    override var triggerWarnVo: TriggerWarningBean? = null
        private set

    override val pullBookId: String?
        get() = (activity as? MainActivity)?.bookId

    override val player: AliPlayer?
        get() = playerPool.obtainPlayer()

    override fun initContentView(): Int = R.layout.fragment_store_for_you

    override fun initVariableId(): Int = 0

    override fun initViewModel(): StoreForYouVM = getFragmentViewModel(StoreForYouVM::class.java)

    override fun initData() {
        createTime = System.currentTimeMillis()
        pushDialogManager = PushDialogManager(this, requireActivity(), null)
        adapter = StoreForYouAdapter(requireContext(), this, this)
        layoutManager = object : LinearLayoutManager(requireContext(), VERTICAL, false) {
            // A long press that speeds up playback holds the feed in place.
            override fun canScrollVertically(): Boolean = !speedingUp && super.canScrollVertically()
        }
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(mBinding.recyclerView)
        requestData(true)
    }

    override fun initListener() {
        mBinding.refreshLayout.setOnRefreshListener { requestData(true) }
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position != RecyclerView.NO_POSITION) onPageSelected(position)
            }
        })
    }

    override fun initViewObservable() {
        mViewModel.forYouDataLive.observe(this) { response ->
            when (response) {
                is RequestResult.Success -> {
                    mBinding.refreshLayout.finishRefresh()
                    val data = response.data ?: return@observe
                    dataTime = System.currentTimeMillis()
                    triggerWarnVo = data.triggerWarnVo ?: triggerWarnVo
                    val chapters = data.chapterList ?: emptyList()
                    adapter.updateChapters(chapters, data.isNewFresh)
                    if (data.isNewFresh) {
                        currentPosition = -1
                        mBinding.recyclerView.scrollToPosition(0)
                        mBinding.recyclerView.post { onPageSelected(0) }
                    }
                }

                is RequestResult.Failure<*> -> {
                    mBinding.refreshLayout.finishRefresh(false)
                    if (adapter.itemCount == 0) ToastUtils.showToast(getString(R.string.timeout_check_network))
                }

                else -> {}
            }
        }
        // Posted when there is no network: the request was not sent.
        mViewModel.loginRequiredLive.observe(this) {
            mBinding.refreshLayout.finishRefresh(false)
        }
        // Posted when collecting or un-collecting failed: the card goes back to its former state.
        mViewModel.shelfStateLive.observe(this) { add ->
            adapter.notifyItemChanged(currentPosition, if (add) "CANCEL_COLLECT" else "ADD_COLLECT")
        }
        // Posted when collecting succeeded: the card shows it saved and takes taps again.
        mViewModel.shelfAddedLive.observe(this) { adapter.notifyItemChanged(currentPosition, "ADD_COLLECT") }
    }

    private fun requestData(isFresh: Boolean) {
        if (isFresh) requestTime = System.currentTimeMillis()
        val bookId = if (isFresh) pullBookId.orEmpty() else ""
        loadedBookId = pullBookId
        mViewModel.getForYouData(context, isFresh, bookId)
    }

    private fun findHolder(position: Int): StoreForYouAdapter.RecyclerViewHolder? {
        if (position < 0) return null
        return mBinding.recyclerView.findViewHolderForAdapterPosition(position) as? StoreForYouAdapter.RecyclerViewHolder
    }

    /** A card settled on screen: it plays, the one before stops, and the feed pages on near its end. */
    private fun onPageSelected(position: Int) {
        if (position == currentPosition) return
        currentView?.onItemInvisible()
        currentPosition = position
        if (bindTime == 0L) bindTime = System.currentTimeMillis()
        val holder = findHolder(position) ?: return
        // A card made invisible has no player, and a card reattached from the cache is not bound again.
        if (holder.getView().isPlayerReleased) holder.bindPosition(position)
        currentView = holder.getView()
        if (isResumed && !isHidden) holder.getView().onItemVisible()
        adapter.getChapters().getOrNull(position)?.let { saveFirstPlaySource(it) }
        if (position >= adapter.itemCount - 3) requestData(false)
    }

    /** Records "foru" as the first play source of a book played here first. */
    private fun saveFirstPlaySource(chapter: ChapterInfo) {
        val source = Ref.ObjectRef<String?>()
        val sourceName = Ref.ObjectRef<String?>()
        val push = chapter.bookId == pullBookId
        source.element = if (push) "push" else "foru"
        sourceName.element = if (push) "推送" else "首页推荐"
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                saveFirstPlaySource(chapter, source, sourceName)
            } catch (e: Exception) {
                XlogUtils.logError(e)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) resumeCurrent()
    }

    override fun onPause() {
        super.onPause()
        findHolder(currentPosition)?.pausePlayback()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            findHolder(currentPosition)?.pausePlayback()
        } else if (pullBookId != loadedBookId) {
            // Home was opened again for another book: the feed starts over from it.
            requestData(true)
        } else {
            // The page's view is shown only after this call; the card starts once it is (a card
            // started on a page not yet shown pauses itself as played in the background).
            mBinding.recyclerView.post { resumeCurrent() }
        }
    }

    private fun resumeCurrent() {
        if (!::adapter.isInitialized) return
        findHolder(currentPosition)?.getView()?.onItemVisible()
    }

    override fun onDestroy() {
        playerPool.releaseAll()
        super.onDestroy()
    }

    /**
     * A card takes taps while this page is the one shown; the first-use guide does not block them
     * (a tap on the card is what closes it, see StoreForYouView's single tap).
     */
    fun isCanGuideClick(): Boolean = isResumed && !isHidden

    fun isLoginDialogShowing(): Boolean = pushDialogManager?.isOpenNotificationDialogShowing() == true

    override fun removePlayer(player: AliPlayer?) {
        playerPool.removePlayer(player)
    }

    override fun closeFirstGuide() {
        if (!AppPreferences.isShowForYouGuide) return
        AppPreferences.isShowForYouGuide = false
        findHolder(currentPosition)?.getView()?.setGuideVisible(false)
    }

    override fun setSlideAuto(auto: Boolean) {
        slideAuto = auto
    }

    /** The card ended with nothing after it: the feed slides on to the next card. */
    override fun playNextVideo() {
        val next = currentPosition + 1
        if (next < adapter.itemCount) {
            mBinding.recyclerView.smoothScrollToPosition(next)
        } else {
            requestData(false)
        }
        slideAuto = false
    }

    private fun openAlbum(popAlbumDialog: Boolean) {
        val chapter = adapter.getChapters().getOrNull(currentPosition) ?: return
        val position = currentPosition
        JumpUtils.openAlbum(
            0L, activity as Activity?, chapter.bookId, chapter.bookName, chapter.bookCover,
            chapter.introduction, chapter.playCount, chapter.tags?.let { ArrayList<String>(it) },
            chapter.markNamesConnectKey, chapter.tagV3s?.filterNotNull()?.let { ArrayList(it) }, chapter.chapterId,
            chapter.chapterIndex, chapter.totalChapterNum, chapter.bookSource, 0, popAlbumDialog,
            "index_foru", "foru", "首页推荐", "", "", "", "", "" + position, "" + position,
            chapter.isBottomBook == 1, chapter.bookHints?.getOrNull(0)?.hintType,
            chapter.bookHints?.getOrNull(0)?.hintName, "foru", "首页推荐", null,
            chapter.bookStatus, chapter.algorithmRecomDot ?: "",
            sectionList = null, storyTreeList = null
        )
    }

    override fun onSeries(popAlbumDialog: Boolean) = openAlbum(popAlbumDialog)

    override fun onDetail(tab: Int) = openAlbum(false)

    /** Collecting needs no login; an add comes back through shelfAddedLive, a failure through shelfStateLive. */
    override fun onCollect(add: Boolean, bookId: String?, chapterId: String?, chapterIndex: Int) {
        if (bookId.isNullOrEmpty()) return
        if (add) {
            mViewModel.addShelf(activity, bookId, true, chapterId ?: "", chapterIndex)
        } else {
            mViewModel.deleteShelfBookByNet(activity, listOf(bookId), false, chapterId ?: "", chapterIndex)
        }
    }

    override fun onSpeedStateChanged(isSpeedingUp: Boolean) {
        speedingUp = isSpeedingUp
    }

    override fun onShareControl(fromDialog: Boolean, isShow: Boolean) {
        if (!isShow) return
        val chapter = adapter.getChapters().getOrNull(currentPosition) ?: return
        val shareVo = chapter.shareVo
        val dialog = ShareDialog2(requireActivity(), "index_foru")
        dialog.bindShareData(
            ShareInfo(chapter.bookName, shareVo?.description, shareVo?.link, shareVo?.dramaShareLink, shareVo?.shareDescription),
            chapter.bookId, "${chapter.chapterIndex}", chapter.chapterId, shareVo?.shareApps ?: ShareHelper.getDefaultShareApps()
        )
        dialog.show()
    }

    /** Time from opening the tab to the first card being ready to play, reported once. */
    override fun pageOpenDuration() {
        if (openDurationReported || dataTime == 0L) return
        openDurationReported = true
        val now = System.currentTimeMillis()
        SensorLog.getInstance().logPageOpenDuration(
            "index_foru", dataTime - createTime, dataTime - requestTime, bindTime - dataTime,
            now - bindTime, now - createTime, ""
        )
    }

    /** The content rating hint shows once for each card shown, when its book has a rating. */
    override fun needShowLevelHint(): Boolean {
        if (levelHintShown) return false
        val chapter = adapter.getChapters().getOrNull(currentPosition) ?: return false
        levelHintShown = chapter.bookGrade != null
        return levelHintShown
    }

    override fun getLevelHintData(): LevelHintData {
        val chapter = adapter.getChapters().getOrNull(currentPosition)
        return LevelHintData(
            grade = chapter?.bookGrade,
            desc = chapter?.bookGradeText,
            approvedDate = chapter?.approvedDate,
            tvStation = chapter?.tvStation
        )
    }

    override fun resetLevelHintFirst() {
        levelHintShown = false
    }

    override fun readUpdate(
        bookId: String,
        chapterId: String,
        chapterIndex: String,
        isBottomBook: Boolean,
        sectionId: Int,
        isLastSectionId: Int,
        viewingDuration: Long
    ) {
        lifecycleScope.launch {
            try {
                readUpdateRequest(bookId, chapterId, chapterIndex, isBottomBook, sectionId, isLastSectionId, viewingDuration)
            } catch (e: Exception) {
                XlogUtils.logError(e)
            }
        }
    }

    /** Login from a card's prompt (the collect prompt sets this page as the login host). */
    override fun success(
        token: String,
        userName: String,
        cover: String,
        type: Int,
        email: String,
        from: String?,
        source: String?
    ) {
        mViewModel.login(token, userName, cover, type, email)
    }
}
