/*
 * Shows a popup dialog that plays one video chapter, with a book cover, an optional bubble text
 * and a close button, and reports how the popup is used. newInstance stores the pull result and
 * source in arguments, onCreate reads them back, and onViewCreated builds the player and the
 * TextureView, wires the click handlers and calls bindData, which loads the video and fills the
 * views. Player callbacks update shared timing fields: playPosition, startupDuration,
 * loadingDuration and openTime. reportPlayback, reportPullBookAlert and the error reporters read
 * those fields. Tapping the video, the cover or the action button, or reaching the end of the
 * video, opens the book page and closes the dialog; the close button only reports the close and
 * dismisses.
 */
package com.obvenor.drama.fragment

import app.analytics.AccountService
import android.content.Context
import android.content.DialogInterface
import android.graphics.Outline
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import player.CacheConfig
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.AliPlayerGlobalSettings
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.dianzhong.download.IDetectorResult
import com.dianzhong.download.UrlDetector
import com.lib.common.ui.BaseDialogFragment
import com.lib.data.PullBookResult
import com.lib.data.PullUpBook
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.RoundImageView
import com.obvenor.framework.rxbus.RxBus
import app.util3.DeviceInfo
import app.dimen.DimenUtils
import app.transform.ImageLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import listener.DismissListener
import apperror.ErrorInfo as PlayerErrorLog
import pullbook.PullUpBookReporter
import resource.Resource as RequestResult
import locator.ServiceLocator
import app.dramabox.AppState
import settings.LanguagePrefs
import startup.StartupTimer

class VideoDialogFragment : BaseDialogFragment() {

    /**
     * Set in onCreate from the arguments, then again in bindData; every report and the book-page
     * jump read it, so a null here gives empty or "null" values rather than a crash.
     */
    private var pullResult: PullBookResult? = null
    /**
     * Created in setupPlayer and released in onDestroy or releasePlayer; every use goes through ?.
     * so calls made before setup are skipped.
     */
    private var player: AliPlayer? = null
    private var textureView: TextureView? = null
    private var container: FrameLayout? = null
    private var bubbleText: TextView? = null
    private var bookCover: RoundImageView? = null
    private var actionButton: LinearLayout? = null
    private var closeButton: ImageView? = null

    /**
     * Timestamp in ms. bindData writes it right after prepare() and the rendering-start callback
     * writes it again; onPrepared takes startupDuration from whichever value was written last.
     */
    private var openTime = 0L

    /**
     * Last playback position in ms, taken from CurrentPosition info events. A value above zero
     * lets onResume restart playback, it is passed as the start position when the book page opens,
     * and it is divided by 1000 for the seconds fields in reports.
     */
    private var playPosition = 0L

    private var startupDuration = 0L
    /**
     * Sum of all buffering stalls in ms, e.g. stalls of 300 and 500 ms give 800; it is never
     * reset, so it covers the dialog's whole lifetime.
     */
    private var loadingDuration = 0L
    private var loadingStartTime = 0L

    /**
     * One UrlSource is reused, and bindData overwrites its URI on each call before handing it to
     * the player.
     */
    private val urlSource = UrlSource()
    /**
     * Created on first use; onDestroy cancels it, which also stops any addShelf request still
     * running.
     */
    val scope by lazy { MainScope() }
    private var source: String = ""

    companion object {
        /**
         * Builds the dialog with its data in arguments, so onCreate can read it back after the
         * fragment is recreated; a null result is stored and read back as null.
         */
        fun newInstance(result: PullBookResult?, routeSource: String): VideoDialogFragment {
            val fragment = VideoDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("pull_result", result)
            bundle.putString("param_source", routeSource)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_dialog
    }

    override fun onViewCreated(view: View?) {
        bubbleText = view?.findViewById<TextView>(R.id.bubble_text)
        container = view?.findViewById<FrameLayout>(R.id.container)
        bookCover = view?.findViewById<RoundImageView>(R.id.book_cover)
        actionButton = view?.findViewById<LinearLayout>(R.id.action_button)
        closeButton = view?.findViewById<ImageView>(R.id.close_button)

        // The player and textureView must exist before the click handlers are wired and before
        // bindData adds the view and starts loading.
        setupPlayer(requireContext())
        initListener()
        // addView throws if the child already has a parent, so the current parent is cleared
        // first; bindData runs this same step again, so the view ends up at index 0 behind the
        // container's other content.
        textureView?.parent?.let { parent ->
            (parent as ViewGroup).removeAllViews()
        }
        container?.addView(textureView, 0)
        bindData(pullResult)
    }

    private fun initListener() {
        // The video area, the cover and the action button share one path: report watch progress,
        // open the book at the current chapter and position, then close.
        container?.setThrottledClickListener {
            // 通用点击事件
            reportPlayback()
            openBookPage()
            dismiss()
        }

        bookCover?.setThrottledClickListener {
            reportPlayback()
            openBookPage()
            dismiss()
        }

        actionButton?.setThrottledClickListener {
            reportPlayback()
            openBookPage()
            dismiss()
        }

        // Closing sends the playback report and a separate close event built from pullBookVo, but
        // opens no page.
        closeButton?.setThrottledClickListener {
            reportPlayback()
            pullResult?.pullBookVo?.let {

                SensorLog.lazyInstance.reportPullBook(
                    it.attributeType,
                    it.chapterId,
                    "",
                    "",
                    it.chapterId,
                    "关闭拉书弹窗",
                    "", it.bookId
                )
            }
            dismiss()
        }

        // Clips the video container to a rounded rectangle with an 8dp radius. The size is read on
        // each getOutline call, so the corners follow any layout change.
        container?.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0, 0, view.width, view.height,
                        DimenUtils.dp(this@VideoDialogFragment.context, 8f).toFloat()
                    )
                }
            }
            clipToOutline = true
        }
    }

    /**
     * Creates and configures the player, applies the global cache settings and registers every
     * callback that feeds the timing fields and reports. onViewCreated calls it once, before
     * bindData.
     */
    fun setupPlayer(context: Context) {
        player = AliPlayerFactory.createAliPlayer(context.applicationContext)
        player?.setTraceId(DeviceInfo.deviceIdOrFallback)
        textureView = TextureView(context)
        // config is a copy read from the player, so the changes only take effect through the
        // setConfig call below. Buffering is capped at 20000 ms, and 2000 ms is set as the high
        // buffer mark.
        var config = player?.config
        config?.mClearFrameWhenStop = true
        config?.mEnableLocalCache = true
        config?.mMaxBufferDuration = 20 * 1000
        config?.mHighBufferDuration = 2 * 1000

        player?.setConfig(config)
        player?.setLoop(false)
        player?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        player?.isMute = false
        player?.setFastStart(true)


        // The size limit is cacheSizeMb scaled by 1024, e.g. 200 gives 204800.
        AliPlayerGlobalSettings.enableLocalCache(
            CacheConfig.cacheDir,
            CacheConfig.cacheSizeMb * 1024,
            CacheConfig.encryptCache
        )
        // The first argument is clearDays in minutes, e.g. 7 days gives 7 * 24 * 60 = 10080.
        AliPlayerGlobalSettings.setCacheFileClearConfig(
            CacheConfig.clearDays.toLong() * 24 * 60,
            CacheConfig.clearMaxCount,
            CacheConfig.clearMaxSize
        )
        AliPlayerGlobalSettings.setUseHttp2(true)
        // Ties the player's output Surface to the TextureView's lifetime, so the player never
        // draws to a released surface.
        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            private var surfaceObj: Surface? = null

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Any earlier Surface is released before a new one wraps the fresh SurfaceTexture,
                // so a second availability event does not leave one unreleased.
                surfaceObj?.release()
                surfaceObj = Surface(surface)
                player?.setSurface(surfaceObj)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                player?.surfaceChanged()
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // The player is detached first, so it stops drawing before the Surface it holds is
                // released.
                player?.setSurface(null)
                surfaceObj?.release()
                surfaceObj = null
                // Returning true means the TextureView releases the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
        player?.setOnInfoListener { bean ->
            if (bean.code == InfoCode.CurrentPosition) {
                playPosition = bean.extraValue
            }
        }
        player?.setOnErrorListener { error ->
            player?.stop()
            // After stopping, a UrlDetector check is run on the failing URL, and the error is
            // reported along with the result. A missing error code is reported as "-1", and an
            // exception thrown here is only logged.
            try {
                // An empty string is passed when the pull result or its video path is missing.
                val url = pullResult?.chapterInfo?.videoPath ?: ""
                val detector = UrlDetector()
                val detectorResultListener =
                    object : IDetectorResult {
                        override fun onSuccess(url: String?, ip: String?) {
                            reportDownloadResult(
                                error?.code?.value?.toString() ?: "-1",
                                "参数=${error?.msg} 文件下载成功:${url} ",
                                "附加参数=${error?.extra} 1k=${ip}"
                            )
                        }

                        override fun onFail(reason: String) {
                            reportDownloadResult(
                                error?.code?.value?.toString() ?: "-1",
                                "参数=${error?.msg} 文件下载失败: ${reason} ",
                                "附加参数=${error?.extra}"
                            )
                        }
                    }
                detector.checkUrl(error?.extra, url, detectorResultListener)
            } catch (e: Exception) {
                XlogUtils.logException(e)
            }
        }
        // Rendering start resets openTime and sends the popup-shown event, which is the moment the
        // video first appears on screen.
        player?.setOnRenderingStartListener {
            openTime = System.currentTimeMillis()
            reportPullBookAlert()
        }

        // Playback starts here rather than in bindData, because start needs a prepared player.
        player?.setOnPreparedListener {
            startupDuration = System.currentTimeMillis() - openTime
            player?.start()
        }
        player?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
                loadingStartTime = System.currentTimeMillis()
            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {
            }

            override fun onLoadingEnd() {
                // Adds the length of this stall to the total. It assumes onLoadingBegin has
                // already set loadingStartTime.
                loadingDuration += System.currentTimeMillis() - loadingStartTime
            }
        })
        // When playback reaches the started state, closeButtonVisibility runs, which hides the
        // book cover.
        player?.setOnStateChangedListener {
            if (it == IPlayer.started) {
                closeButtonVisibility()
            }
        }

        //设置播放器监听
        player?.setOnCompletionListener {
            // 播放完成
            reportPlayback()
            // The position is cleared because openBookPage(true) opens the next chapter from the
            // start, so the finished chapter's position must not be reused.
            playPosition = 0
            openBookPage(true)
            // The state-loss variant is used because this callback can arrive after the host state
            // has been saved, when a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }

    private var dismissListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        this.dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // The keys must match those written in newInstance; a missing source becomes an empty
            // string.
            pullResult = args.getParcelable("pull_result")
            source = args.getString("param_source", "")
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            // The fragment is removed before showing, which avoids the FragmentManager's "already
            // added" error when show is called again. An IllegalStateException, e.g. one thrown
            // after state was saved, is only logged and the dialog stays hidden.
            transaction.remove(this).commitAllowingStateLoss()
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            XlogUtils.log("VideoDialogFragment", "show error: ${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled and the player released together, so no request or callback
        // outlives the fragment.
        scope.cancel()
        player?.release()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here keeps audio from playing in the background; onResume restarts playback only
        // under its own condition.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // A zero position means no progress has been reported yet. In that case playback is left
        // to the prepared callback, which calls start itself.
        if (playPosition > 0) {
            player?.start()
        }
    }

    /**
     * This releases the player without clearing the player field, so later ?. calls still reach
     * the released instance.
     */
    fun releasePlayer() {
        player?.release()
    }

    /**
     * Attaches the video, texts and cover for a pull result, starts preparing playback and records
     * the timestamp. It then adds the book to the shelf and stores the language settings.
     */
    fun bindData(result: PullBookResult?) {
        pullResult = result

        textureView?.parent?.let { parent ->
            (parent as ViewGroup).removeAllViews()
        }
        container?.addView(textureView, 0)

        // A missing path becomes an empty URI, and prepare still runs on it; any failure then goes
        // through the error listener.
        val url = result?.chapterInfo?.videoPath ?: ""
        urlSource.setUri(url)

        player?.setDataSource(urlSource)
        player?.prepare()
        openTime = System.currentTimeMillis()
        // A null or empty bubble text hides the view; otherwise it is shown with the text.
        if (result?.bubbleText.isNullOrEmpty()) {
            bubbleText?.visibility = View.GONE
        } else {
            bubbleText?.visibility = View.VISIBLE
        }
        bubbleText?.text = result?.bubbleText

        bookCover?.let {
            ImageLoader.load(
                it,
                result?.bookCover,
                R.drawable.shape_round_nodata,
                R.drawable.shape_round_nodata
            )
        }

        // 添加追剧
        addCollection(result?.pullBookVo?.bookId)
        // 添加默认语言
        if (AppState.shouldApplyDefaultLanguage()) {
            // The default language is written only when AppState allows it and the result carries
            // a non-empty value. The book language below is always written, as an empty string
            // when absent, before the account service refreshes.
            if (result?.pullBookVo?.defaultLanguage.isNullOrEmpty().not()) {
                result?.pullBookVo?.defaultLanguage?.let { LanguagePrefs.setDefaultLanguage(it) }
            }
        }
        LanguagePrefs.setBookLanguage(result?.pullBookVo?.bookLanguage ?: "")
        ServiceLocator.get(AccountService::class.java)?.refreshLanguage()
    }

    /**
     * Sends the pull-up report and opens the album page for the book. Completion opens
     * nextChapterId at position 0, and any other case opens chapterId at playPosition in ms.
     */
    fun openBookPage(isPlayCompletion: Boolean = false) {
        // Nothing is reported and nothing opens unless chapterInfo has a non-empty bookId.
        if (!TextUtils.isEmpty(pullResult?.chapterInfo?.bookId)) {
            val chapterId = if (isPlayCompletion) {
                pullResult?.chapterInfo?.nextChapterId ?: ""
            } else {
                pullResult?.chapterInfo?.chapterId ?: ""
            }
            val entity = PullUpBook()
            // The string templates turn a null value into the text "null", e.g. a missing
            // attributeType is sent as pullType "null".
            entity.bookId = "${pullResult?.chapterInfo?.bookId}"
            entity.chapterId = "$chapterId"
            entity.pullType = "${pullResult?.pullBookVo?.attributeType}"
            entity.mchid = "${pullResult?.pullBookVo?.attributionPubParam?.mchid}"
            entity.originLink = ""
            entity.media = "${pullResult?.pullBookVo?.attributionPubParam?.media}"
            entity.attributeTime = 0
            entity.blackPages = ArrayList()
            PullUpBookReporter.report(entity)

            // The jump runs only while the fragment is attached to an activity that is not
            // finishing, because requireActivity would throw otherwise. The report above has
            // already been sent either way.
            if (activity != null && activity?.isFinishing != true) {
                JumpUtils.openAlbumPage(
                    requireActivity(),
                    pullResult?.chapterInfo?.bookId,
                    chapterId,
                    "pull_book",
                    "",
                    "tfsj",
                    "投放书籍",
                    "lstc",
                    "拉书弹窗",
                    0,
                    "",
                    "",
                    "0",
                    "0",
                    "lstc",
                    "拉书弹窗",
                    false, 0L, if (isPlayCompletion) 0 else playPosition.toInt(),
                    false,
                    "",
                    "",
                    ""
                )
            }
        }
    }

    /**
     * Despite its name, this only hides the book cover; it runs once the player reaches the
     * started state.
     */
    private fun closeButtonVisibility() {
        bookCover?.visibility = View.GONE
    }

    private fun reportPlayback() {
        // Sends watch progress with the position and duration in whole seconds and the progress as
        // a fraction. For example, playPosition 15000 and duration 60000 give 15, 60 and 0.25; a
        // zero duration gives a fraction of 0 instead of dividing by zero.
        SensorLog.lazyInstance.reportWithDefaults(
            "pull_book_alert",
            (playPosition / 1000).toInt(),
            (playPosition / 1000).toInt(),
            pullResult?.chapterInfo?.bookId.toString(),
            pullResult?.chapterInfo?.bookName.toString(),
            pullResult?.chapterInfo?.chapterIndex.toString(),
            pullResult?.chapterInfo?.chapterId.toString(),
            "",
            pullResult?.chapterInfo?.chargeChapter == false,
            "",
            pullResult?.chapterInfo?.inLibrary == true,
            "update",
            ((player?.duration ?: 0L) / 1000).toInt(),
            source,
            if ((player?.duration ?: 0L) == 0L) 0f else (playPosition * 1.0f) / (player?.duration ?: 0L),
            startupDuration,
            loadingDuration,
            "tfsj",
            "投放书籍",
            "lstc",
            "拉书弹窗",
            albumId = pullResult?.chapterInfo?.bookId.toString(),
            albumName = pullResult?.chapterInfo?.bookName.toString(),
            albumPosition = 0,
            columnCode = "lstc",
            columnName = "拉书弹窗",
            itemId = pullResult?.chapterInfo?.bookId.toString(),
            chapterName = pullResult?.chapterInfo?.bookName.toString(),
            chapterIndex = 0,
            logId = pullResult?.chapterInfo?.bookSource?.logId.toString(),
            sceneId = pullResult?.chapterInfo?.bookSource?.sceneId.toString(),
            expId = pullResult?.chapterInfo?.bookSource?.expId.toString(),
            strategyId = pullResult?.chapterInfo?.bookSource?.strategyId.toString(),
            strategyName = pullResult?.chapterInfo?.bookSource?.strategyName.toString(),
            isPreLoad = false,
            prebufferTaskKey = "",
            scroll = "",
            extraJson = null,
            videoUrl = "${pullResult?.chapterInfo?.videoPath}",
            covertUrl = ""
        )
    }

    private fun reportPullBookAlert() {
        // pendingTime 0 means not yet measured. It is filled once from the startup mark, e.g. a
        // mark of 1000 and now 4500 give 3500, and only if the mark is positive.
        if (StartupTimer.pendingTime == 0L && StartupTimer.startMark() > 0L) {
            StartupTimer.pendingTime = System.currentTimeMillis() - StartupTimer.startMark()
        }
        SensorLog.lazyInstance.logEventFull(
            eventTypes = "pull_book_alert",
            bookId = "${pullResult?.chapterInfo?.bookId}",
            bookName = "${pullResult?.chapterInfo?.bookName}",
            chapterNumber = "${pullResult?.chapterInfo?.chapterIndex}",
            chapterId = "${pullResult?.chapterInfo?.chapterId}",
            pullType = "",
            isShow = pullResult?.chapterInfo?.chargeChapter == false,
            bookStatus = "",
            isCollect = pullResult?.chapterInfo?.inLibrary == true,
            actionType = "update",
            duration = ((player?.duration ?: 0L) / 1000).toInt(),
            from = source,
            sourceType = "tfsj",
            sourceName = "投放书籍",
            type = "lstc",
            name = "拉书弹窗",
            albumId = pullResult?.chapterInfo?.bookId.toString(),
            albumName = pullResult?.chapterInfo?.bookName.toString(),
            albumPosition = 0,
            columnCode = "lstc",
            columnName = "拉书弹窗",
            itemId = pullResult?.chapterInfo?.bookId.toString(),
            chapterName = pullResult?.chapterInfo?.bookName.toString(),
            chapterIndex = 0,
            logId = pullResult?.chapterInfo?.bookSource?.logId.toString(),
            sceneId = pullResult?.chapterInfo?.bookSource?.sceneId.toString(),
            expId = pullResult?.chapterInfo?.bookSource?.expId.toString(),
            strategyId = pullResult?.chapterInfo?.bookSource?.strategyId.toString(),
            strategyName = pullResult?.chapterInfo?.bookSource?.strategyName.toString(),
            totalChapter = if (pullResult == null) 0 else pullResult?.chapterInfo?.totalChapterNum ?: 0,
            isPreLoad = false,
            duration2 = StartupTimer.pendingTime,
            prebufferTaskKey = "",
            scroll = "",
            extraJson = null,
            videoUrl = "${pullResult?.chapterInfo?.videoPath}",
            covertUrl = "",
            payChapterNum = "${pullResult?.chapterInfo?.payChapterNum}"
        )
        // Setting -1 makes the check above fail on later calls, so the startup time is computed
        // only once, and later events send -1.
        StartupTimer.pendingTime = -1
    }

    /**
     * Does nothing for a null or empty id. Otherwise it calls addShelf inside the fragment scope
     * and collects every emitted result.
     */
    fun addCollection(bookId: String?, pullBookFailBook: Boolean = false) {
        if (!bookId.isNullOrEmpty()) {
            scope.launch {
                RequestApiLib.instance.addShelf(
                    bookId,
                    pullBookFailBook
                ).collect { result ->
                    if (result is RequestResult.Success) {
                        // Each Success result posts a sticky event with the book id, so
                        // subscribers that register later still receive it.
                        RxBus.getDefault()
                            .postSticky(
                                bookId,
                                "sticky_fresh_attribution_book"
                            )
                    }
                }
            }
        }
    }

    private fun reportDownloadResult(
        errorCode: String,
        errorMsg: String?,
        params: String?
    ) {
        // Each field becomes an empty string when no pull result is bound. Note that chapterSetId
        // and chapterId come from pullBookVo, while the name, path and index come from
        // chapterInfo.
        val bookName = if (pullResult != null) "${pullResult?.chapterInfo?.bookName}" else ""
        val videoPath = if (pullResult != null) "${pullResult?.chapterInfo?.videoPath}" else ""
        val chapterSetId =
            if (pullResult != null) "${pullResult?.pullBookVo?.bookId}" else ""
        val chapterId =
            if (pullResult != null) "${pullResult?.pullBookVo?.chapterId}" else ""
        val chapterIndex =
            if (pullResult != null) "${pullResult?.chapterInfo?.chapterIndex}" else ""

        reportPlayerError(errorCode, errorMsg, params, bookName, videoPath, chapterSetId, chapterId, chapterIndex)
    }

    private fun reportPlayerError(
        errorCode: String,
        errorMsg: String?,
        params: String?,
        bookName: String,
        videoPath: String,
        chapterSetId: String,
        chapterId: String,
        chapterIndex: String
    ) {
        // Builds the player error record from the given fields plus the current playPosition and
        // hands it to updateSettings.
        SensorLog.lazyInstance.updateSettings(
            PlayerErrorLog().apply {
                setErrorType("播放器错误")
                setErrorCode(errorCode)
                setErrorDetail(errorMsg)
                setFrom("pull_book_alert")
                setUrl(videoPath)
                setPlayTime(playPosition.toInt())
                // The position is sent as a fraction of the duration, or 0 when the duration is
                // still 0, matching the progress value in reportPlayback.
                setPosition(if ((player?.duration ?: 0L) == 0L) 0f else (playPosition * 1.0f) / (player?.duration ?: 0L))
                setBookId(chapterSetId)
                setBookName(bookName)
                setChapterId(chapterId)
                setChapterNumber(chapterIndex)
                setParams(params)
            }
        )
    }
}
