package com.obvenor.drama.dialog.albumdetail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.SkuLocalCurrency
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lib.data.AlbumToDetailTagData
import com.lib.data.Chapter
import com.lib.data.ChapterList
import com.lib.data.RatingConf
import com.lib.data.StoreItem
import com.obvenor.drama.adapter.albumdetail.AlbumDetailAdapter
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType
import kotlinx.coroutines.launch
import resource.Resource

/**
 * Bottom sheet of the player with the book's introduction and its episode list. It loads the
 * book detail (chapters, recommendations) itself; taps go to the page through [Listener].
 */
class AlbumDetailDialog : Hilt_AlbumDetailDialog() {

    /** What the sheet reports to the player page. */
    interface Listener {
        /** The sheet moved; true when the playing episode took it into account. */
        fun onSheetExpand(slideOffset: Boolean): Boolean
        fun onChapterClick(chapterIndex: Int, info: Chapter)
        fun onDetailDismissed(seamlessLoaded: Boolean)
        fun onRate(result: Boolean, ratingConf: RatingConf?)
        fun onRecommendClick(position: Int, book: StoreItem)
        fun onDialogReport(popName: String, status: String, showTags: String)
    }

    /** Set by injection (AlbumDetailInjector). */
    lateinit var skuLocalCurrency: SkuLocalCurrency

    private var listener: Listener? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AlbumDetailAdapter? = null
    private var chapterList: ChapterList? = null
    private var currentChapterId: String = ""
    private var rating: Int? = null

    /** Whether the sheet is on screen. */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        currentChapterId = arguments?.getString(ARG_CHAPTER_ID).orEmpty()
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            recyclerView = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDetail()
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    listener?.onSheetExpand(true)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDetailDismissed(false)
    }

    /** Requests the book detail; on success the introduction and the episode list are shown. */
    private fun loadDetail() {
        val bookId = arguments?.getString(ARG_BOOK_ID).orEmpty()
        val from = arguments?.getString(ARG_FROM)
        viewLifecycleOwner.lifecycleScope.launch {
            RequestApiLib.getInstance().getBookDetail(bookId, from, true).collect {
                if (it is Resource.Success) {
                    chapterList = it.data
                    bindAdapter()
                }
            }
        }
    }

    private fun bindAdapter() {
        val args = arguments ?: return
        val data = chapterList ?: return
        adapter = AlbumDetailAdapter(
            requireContext(),
            args.getString(ARG_BOOK_NAME).orEmpty(),
            args.getString(ARG_INTRODUCTION).orEmpty(),
            args.getString(ARG_CONNECT_KEY).orEmpty(),
            args.getStringArrayList(ARG_TAGS).orEmpty(),
            currentChapterId,
            data.list.orEmpty(),
            data.recommendList.orEmpty(),
            null,
            listener,
            null,
            tagData,
            levelTypes,
            args.getString(ARG_EXTRA)
        ).also { it.setMembershipInfo(data.membershipUiTestInfo) }
        recyclerView?.adapter = adapter
    }

    private var tagData: AlbumToDetailTagData? = null
    private var levelTypes: List<AlbumLevelType>? = null

    /** True when the sheet is fully expanded. */
    fun isFullyExpanded(): Boolean =
        (dialog as? BottomSheetDialog)?.behavior?.state == BottomSheetBehavior.STATE_EXPANDED

    /** True when the episode list has been loaded and is on screen. */
    fun isContentVisible(): Boolean = isShowing && adapter != null

    /** Marks [chapterId] as the playing episode; [isCharge] 0 marks it unlocked. */
    fun setChapterPlaying(chapterId: String, isCharge: Int) {
        currentChapterId = chapterId
        updateChapters(chapterId, isCharge)
    }

    /** Sets the charge state of [chapterId] ([isCharge] 0 = unlocked) and redraws the list. */
    fun updateChapters(chapterId: String, isCharge: Int) {
        chapterList?.list?.firstOrNull { it.chapterId == chapterId }?.isCharge = isCharge
        bindAdapter()
    }

    /** The user's rating of the book, shown on the next refresh. */
    fun updateRating(rating: Int?) {
        this.rating = rating
        chapterList?.ratingConf?.userRate = rating
    }

    /** Redraws the sheet with the current data. */
    fun refresh() {
        bindAdapter()
    }

    companion object {
        private const val ARG_FROM = "from"
        private const val ARG_TAB_NUM = "tabNum"
        private const val ARG_COVER = "cover"
        private const val ARG_BOOK_NAME = "bookName"
        private const val ARG_BOOK_ID = "bookId"
        private const val ARG_TAGS = "tags"
        private const val ARG_CONNECT_KEY = "connectKey"
        private const val ARG_PLAY_COUNT = "playCount"
        private const val ARG_INTRODUCTION = "introduction"
        private const val ARG_CHAPTER_ID = "chapterId"
        private const val ARG_INIT_STATE = "initState"
        private const val ARG_EXTRA = "extra"
        private const val ARG_RECORD_NUMBER = "recordNumber"

        @JvmStatic
        fun newInstance(
            from: String,
            tabNum: Int,
            cover: String?,
            bookName: String?,
            bookId: String?,
            tags: List<String>?,
            connectKey: String?,
            playCount: String?,
            introduction: String?,
            chapterId: String?,
            initState: Int,
            extra: String?,
            tagData: AlbumToDetailTagData?,
            levelTypes: List<AlbumLevelType>?,
            recordNumber: String?
        ): AlbumDetailDialog = AlbumDetailDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_FROM, from)
                putInt(ARG_TAB_NUM, tabNum)
                putString(ARG_COVER, cover)
                putString(ARG_BOOK_NAME, bookName)
                putString(ARG_BOOK_ID, bookId)
                putStringArrayList(ARG_TAGS, tags?.let { ArrayList(it) })
                putString(ARG_CONNECT_KEY, connectKey)
                putString(ARG_PLAY_COUNT, playCount)
                putString(ARG_INTRODUCTION, introduction)
                putString(ARG_CHAPTER_ID, chapterId)
                putInt(ARG_INIT_STATE, initState)
                putString(ARG_EXTRA, extra)
                putString(ARG_RECORD_NUMBER, recordNumber)
            }
            this.tagData = tagData
            this.levelTypes = levelTypes
        }
    }
}
