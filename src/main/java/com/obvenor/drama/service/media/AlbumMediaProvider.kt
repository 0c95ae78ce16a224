package com.obvenor.drama.service.media

import account.AccountManager
import com.lib.log.XlogUtils
import com.lib.video.decrypt.AliPlayerGlobalDecrypt
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.BookSource
import com.obvenor.drama.model.Chapter
import com.lib.data.QualityBean
import com.lib.data.isPlayable
import decrypt.VideoDecryptor
import kotlinx.coroutines.CoroutineScope
import play.AlbumArgs
import play.PlayInfo
import play.PlaySource
import util.ChapterUtils

/**
 * 剧集媒体提供者（AlbumMediaProvider）
 *
 * 逻辑：
 * - 从 `MediaAlbumLoader` 订阅专辑数据，并展开为 `PlayInfo`。
 * - 通过章节的 ChapterType（广告/剧集）计算前后跳转的目标位置。
 */
class AlbumMediaProvider(
    private val service: BaseMediaService,
    private val serviceScope: CoroutineScope,
    private val albumLoader: MediaAlbumLoader
) : MediaProvider {
    private var bookId: String? = null
    private var albumData: AlbumData? = null
    private var albumName: String? = null
    private var currentChapter: Chapter? = null
    private var albumInfo: PlaySource? = null
    private var routeSource: String? = null
    private var albumArgs: AlbumArgs? = null

    private val logTag = "AlbumMediaProvider"
    private var currencyPlaySource: String? = null
    private var currencyPlaySourceName: String? = null
    private var bookSource: BookSource? = null
    private var pos = 0
    private var chapterList: List<Chapter>? = null
    private var enterReaderChapterIndex = -1


    override fun getAlbumName(): String? {
        return albumName
    }
    
    override fun getPrevPosition(): Int {
        val isExp = AccountManager.isVip()
        return if (isExp) {
            if (pos - 1 >= 0) {
                if (chapterList?.get(pos - 1)?.chapterType == 1) {
                    // 上一集是广告，播放上上一集
                    if (pos - 2 >= 0) {
                        pos - 2
                    } else {
                        pos - 1
                    }
                } else {
                    // 非广告
                    pos - 1
                }
            } else {
                0
            }
        } else {
            // 正常逻辑，不跳过广告
            if (pos - 1 >= 0) {
                pos - 1
            } else {
                0
            }
        }
    }
    
    override fun updateCurrentChapter(position: Int) {
        currentChapter = ChapterUtils.safeGet(chapterList, pos)
    }

    override fun skipAdPosition(position: Int): Int {
        val isExp = AccountManager.isVip()
        var realPos = position
        if (isExp && realPos < (chapterList?.size ?: 0)) {
            val chapterType = chapterList?.get(realPos)?.chapterType
            if (chapterType == 1) {
                if (realPos + 1 < (chapterList?.size ?: 0)) {
                    realPos++
                } else {
                    realPos--
                }
            }
        }
        return realPos
    }

    override fun preloadChapters(targetPosition: Int) {
        albumLoader.setLoadParams(
            bookId,
            routeSource ?: "",
            currencyPlaySource,
            currencyPlaySourceName,
            enterReaderChapterIndex
        )
        albumLoader.preload(
            chapterList,
            albumData?.startPreLoadNum,
            targetPosition,
            pos
        )
    }

    override fun getChapterNumber(): Int? {
        return currentChapter?.chapterIndex?.let { it + 1 }
    }

    fun setCurrentData(albumName: String?, chapter: Chapter?) {
        this.albumName = albumName
        this.currentChapter = if (chapter?.chapterType == 1) {
            XlogUtils.info(logTag, "set cur data for ad, " + pos)
            ChapterUtils.safeGet(chapterList, pos)
        } else {
            chapter
        }
    }

    override fun isPositionValid(position: Int): Boolean {
        return pos in 0..<(chapterList?.size ?: 0)
    }

    override fun getBookCover(): String? {
        return albumData?.bookCover
    }

    override fun setPosition(position: Int) {
        this.pos = position
    }

    override fun getNextPosition(): Int {
        val isExp = AccountManager.isVip()

        if (isExp) {
            if (pos + 1 < (chapterList?.size ?: 0)) {
                val nextPos = pos + 1
                if (chapterList?.get(nextPos)?.chapterType == 1) {
                    if (pos + 2 < (chapterList?.size ?: 0)) {
                        return pos + 2
                    }
                    return nextPos
                } else {
                    return nextPos
                }
            } else {
                return (chapterList ?: return pos).size - 1
            }
        } else {
            // 正常逻辑，不跳过广告
            if (pos + 1 < (chapterList?.size ?: 0)) {
                return pos + 1
            } else {
                return (chapterList ?: return pos).size - 1
            }
        }
    }

    override fun getAlbumInfo(): PlaySource? {
        if (albumInfo == null) {
            albumInfo = PlaySource(bookId, albumData?.bookName)
        }
        return albumInfo
    }

    override fun isLastChapter(): Boolean {
        return chapterList?.let { pos == it.size - 1 } ?: false
    }

    override fun isCurrentFree(): Boolean {
        return currentChapter?.isCharge == 0 || AccountManager.isVip()
    }

    override fun clear() {
    }


    fun onAlbumDataLoaded(albumData: AlbumData?) {
        albumLoader.reset()
        this.albumData = albumData

        observeAlbumData()
    }

    override fun getPosition(): Int {
        return pos
    }

    override fun buildPlayInfo(position: Int): PlayInfo {
        val chapter = ChapterUtils.safeGet(chapterList, position)
        var dataBean: QualityBean? = null

        val cdnList = chapter?.cdnList
        if (chapter != null && cdnList != null && cdnList.isNotEmpty()) {
            val videoPathList = cdnList.firstOrNull()?.videoPathList
            dataBean = ChapterUtils.safeGet(videoPathList, 0)
        }

        return PlayInfo(
            bookId,
            albumName,
            chapter?.chapterIndex,
            chapter?.chapterId,
            chapter?.isCharge == 1,
            albumData?.inLibrary,
            bookSource,
            dataBean,
            albumData?.chapterCount,
            albumArgs?.getSourcePage(),
            albumArgs?.getSourceModule(),
            albumArgs?.getSourceColumn(),
            albumArgs?.getSourceChannel(),
            albumArgs?.getSourceLayer(),
            albumArgs?.getSourcePosition(),
            albumArgs?.getSourceId(),
            albumArgs?.getSourceName(),
            albumArgs?.getSourceType(),
            albumArgs?.getSourceTag(),
            albumArgs?.getSourceExtra(),
        )
    }

    fun setAlbumArgs(albumArgs: AlbumArgs) {
        this.albumArgs = albumArgs
    }


    override fun getChapterCount(): Int {
        return chapterList?.size ?: 0
    }

    override fun hasCurrentChapter(): Boolean {
        return currentChapter != null
    }

    
    fun mergeChapterList(albumData: AlbumData?) {
        XlogUtils.debug(
            logTag,
            "updateChapterList count = " + albumData?.chapterCount + ", media album list: " + (chapterList?.hashCode() ?: 0)
        )
        albumData?.chapterList?.forEach { newChapter ->
            val cType = newChapter.chapterType
            if (cType != null && cType == 0) {  // is drama chapter
                val chapterIndex = newChapter.chapterIndex
                if (chapterIndex != null) {
                    val current = ChapterUtils.safeGet(chapterList, chapterIndex)
                    if (current != null && (!isPlayable(current) || current.isCharge != newChapter.isCharge)) {
                        ChapterUtils.safeSet(chapterList, newChapter, chapterIndex)
                        XlogUtils.debug(logTag, "update chapter list index:$chapterIndex")
                    }
                }
            }
        }
    }

    
    fun setRouteInfo(
        bookId: String?,
        routeSource: String,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        enterReaderChapterIndex: Int,
        bookSource: BookSource?
    ) {
        this.bookId = bookId
        this.routeSource = routeSource
        this.currencyPlaySource = currencyPlaySource
        this.currencyPlaySourceName = currencyPlaySourceName
        this.enterReaderChapterIndex = enterReaderChapterIndex
        this.bookSource = bookSource
    }

    
    fun setChapterList(chapterList: List<Chapter>?) {
        this.chapterList = chapterList?.map { it.copy() }
            ?.filter { it.chapterType == 0 }
            ?.let { ArrayList(it) }
    }

    fun observeAlbumData() {
        albumLoader.getAlbumLiveData().observe(service) { albumData ->
            mergeChapterList(albumData)
            albumData?.chapterList?.forEach { chapterBean ->
                chapterBean.cdnList?.forEach { cdnBean ->
                    cdnBean.videoPathList?.forEach { videoPathBean ->
                        if (videoPathBean.isEntry == 1) {
                            videoPathBean.videoPath?.let {
                                AliPlayerGlobalDecrypt.getInstance().putDecryptor(
                                    it,
                                    VideoDecryptor(chapterBean.chapterId ?: "", true)
                                )
                            }
                        }
                    }
                }
            }

            val vip = albumData?.vip
            if (vip != null) {
                XlogUtils.info(logTag, "set vip state: $vip")
                AccountManager.setVip(vip)
            }
            albumData.also { this.albumData = it }
        }
    }
}
