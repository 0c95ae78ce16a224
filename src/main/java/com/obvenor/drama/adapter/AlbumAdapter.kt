package com.obvenor.drama.adapter

import android.graphics.Rect
import android.os.SystemClock
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callback.NativeAdListener
import com.lib.data.CdnBean
import com.lib.data.Chapter
import com.lib.data.OperationActivity
import com.lib.data.Section
import com.lib.data.UnlockData
import com.lib.data.isNativeAd
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.view.AlbumItemView
import com.obvenor.drama.view.NativeAdItemView
import com.obvenor.drama.viewmodel.AlbumVM

/**
 * Pages of the album list, one per chapter: a video page ([VideoItemViewHolder]) or a native ad
 * page ([NativeAdViewHolder]). The chapters are the list given to [setData], the view model's
 * chapter list until then. Video pages play through the page's list player and hand their taps to
 * the album page [fragment].
 */
class AlbumAdapter(
    private val viewModel: AlbumVM,
    private val activity: FragmentActivity,
    private val fragment: AlbumFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** View types; the ordinal is the adapter's view type. */
    enum class ViewType {
        Video,
        NativeAd
    }

    private var items: List<Chapter>? = null

    /** Pages created so far, so [release] can stop them all. */
    private val videoHolders = ArrayList<VideoItemViewHolder>()
    private val adHolders = ArrayList<NativeAdViewHolder>()

    private val chapters: List<Chapter>
        get() = items ?: viewModel.chapterList

    fun setData(list: List<Chapter>) {
        items = list
    }

    /** Shows the book's free notice [text] on every video page made so far, bound or kept for reuse. */
    fun showFreeNotice(text: String) = videoHolders.forEach { it.showFreeNotice(text) }

    /** Empties the list; the next [setData] fills it again. */
    fun clearItems() {
        items = ArrayList()
        notifyDataSetChanged()
    }

    /** The page is going away: every video page lets go of the player, every ad page stops. */
    fun release() {
        videoHolders.forEach { it.releasePlayer() }
        adHolders.forEach { it.release() }
        videoHolders.clear()
        adHolders.clear()
    }

    override fun getItemCount(): Int = chapters.size

    override fun getItemViewType(position: Int): Int =
        if (chapters[position].isNativeAd()) ViewType.NativeAd.ordinal else ViewType.Video.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return if (viewType == ViewType.NativeAd.ordinal) {
            val adState = NativeAdViewHolder.AdState()
            NativeAdViewHolder(NativeAdItemView(activity, adState, viewModel).apply { layoutParams = params }, adState)
                .also { adHolders.add(it) }
        } else {
            VideoItemViewHolder(AlbumItemView(activity, fragment).apply { layoutParams = params }, fragment)
                .also { videoHolders.add(it) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chapter = chapters.getOrNull(position) ?: return
        when (holder) {
            is VideoItemViewHolder -> holder.bindChapter(chapter)
            is NativeAdViewHolder -> holder.bind(position, chapter)
        }
    }

    /**
     * Native ad page. It counts as ready once its ad has finished (video ended or countdown done),
     * which lets the user slide past it.
     */
    class NativeAdViewHolder(
        val adView: NativeAdItemView,
        private val adState: AdState
    ) : RecyclerView.ViewHolder(adView) {

        /** Hears the ad view; [finished] is set when the ad is done. */
        class AdState : NativeAdListener {
            var finished: Boolean = false

            override fun onVisible() {}

            override fun onAdFinished() {
                finished = true
            }
        }

        private var chapter: Chapter? = null

        fun bind(position: Int, chapter: Chapter) {
            if (chapter != this.chapter) adState.finished = false
            this.chapter = chapter
            adView.bindData(position, chapter)
        }

        fun isAdReady(): Boolean = adState.finished

        /** Stops the ad's countdown when the page goes away. */
        fun release() {
            adView.pauseCountDown()
        }

        /** Reports a click on the ad and passes it to the ad view. */
        fun performAdClick() {
            adView.reportClick()
            adView.performClick()
        }

        /** Restarts the ad's countdown when the page comes back while the ad is on screen. */
        fun onResume() {
            if (adView.isVisibleNow()) adView.startCountDown()
        }
    }

    /**
     * Video page of one chapter. It keeps the page's state (playing, active, locked, what is
     * shown) and plays through the page's list player.
     */
    class VideoItemViewHolder(
        val albumItemView: AlbumItemView,
        private val playerProvider: AlbumFragment
    ) : RecyclerView.ViewHolder(albumItemView) {

        var chapter: Chapter? = null
            private set

        /** Chapter index of the bound chapter, -1 before one is bound. */
        var index: Int = -1
            private set

        /** Interactive section being played, if any. */
        var section: Section? = null

        /** Position reached in the chapter (ms). */
        var playPosition: Long = 0L

        /** Time played on this page (ms), the running stretch included. */
        val playingDuration: Long
            get() = playedMillis + if (playing) SystemClock.elapsedRealtime() - playStartedAt else 0L

        private var playedMillis = 0L
        private var playStartedAt = 0L
        private var playing = false
        private var playable = true
        private var active = false
        private var paused = false
        private var preloading = false
        private var previewing = false
        private var locked = false
        private var sectionLocked = false
        private var unlocked = false
        private var subscribeGuide = false
        private var ratingChecked = false
        private var inLibrary = false
        private var switchOn = false
        private var stateOn = false
        private var resolution = 0
        private var controlsVisible = true
        private var loadingVisible = false
        private var pauseVisible = false
        private var errorVisible = false
        private var lockVisible = false
        private var coverVisible = true
        private var playVisible = false
        private var unlockViewVisible = false
        private var unlockTips: String? = null
        private var freeNotice: String? = null
        private var operation: OperationActivity? = null
        private var unlockData: UnlockData? = null

        fun bindChapter(chapter: Chapter) {
            if (chapter != this.chapter) {
                markPlaying(false)
                playedMillis = 0L
                playPosition = 0L
                section = null
            }
            this.chapter = chapter
            index = chapter.chapterIndex ?: bindingAdapterPosition
            locked = chapter.isCharge == 1
            unlocked = chapter.isCharge != 1
            // The book's free notice, the latest the page's view model holds (none for a book without one).
            freeNotice = playerProvider.mViewModel.buildIaaChapterConfig().noticeFullFreeText
            render()
        }

        /**
         * Shows the page's state on its view: the chapter, the unlock prompt while locked (its tips,
         * the price of an unlock answer for this chapter), the free notice, the play word while paused.
         */
        private fun render() {
            chapter?.let {
                val price = unlockData?.takeIf { data -> data.currentIndex == it.chapterIndex }?.price
                albumItemView.bind(it, locked, operation, isAdUnlockable(), pauseVisible, unlockTips, freeNotice, price)
            }
        }

        fun bindCdnList(cdnList: List<CdnBean>?) {
            chapter?.cdnList = cdnList
        }

        fun bindOperation(operation: OperationActivity) {
            this.operation = operation
            render()
        }

        fun bindUnlock(unlockData: UnlockData?) {
            this.unlockData = unlockData
            render()
        }

        /**
         * Binds the unlock result (its price shows); [chapter] is the chapter as saved after the
         * unlock, if any: it unlocks only when no longer charged, so a refused answer leaves it locked.
         */
        fun bindUnlockData(unlockData: UnlockData, chapter: Chapter?) {
            this.unlockData = unlockData
            if (chapter != null && chapter.isCharge != 1) onChapterUnlocked(chapter) else render()
        }

        /** The chapter was unlocked: its prompt goes away and, on the page on screen, it plays. */
        fun onChapterUnlocked(chapter: Chapter) {
            bindChapter(chapter)
            onUnlocked()
            if (playerProvider.findCurrentVideoItemHolder() === this) startPlay(true)
        }

        fun onUnlocked() {
            locked = false
            unlocked = true
            lockVisible = false
            unlockViewVisible = false
            render()
        }

        fun isUnlocked(): Boolean = unlocked

        /** The interactive section [sectionId] of this page was unlocked: its lock goes away. */
        fun onSectionUnlocked(sectionId: Int?) {
            updateSectionLock(false)
        }

        /** Shows or hides the lock of the current interactive section. */
        fun updateSectionLock(locked: Boolean) {
            sectionLocked = locked
            lockVisible = locked
        }

        fun isAdUnlockable(): Boolean = locked && unlockData?.adLoadConf != null

        fun isPlaying(): Boolean = playing

        fun isCurrentPosition(): Boolean = active

        /** Starts playing the bound chapter when it may be played; [fromStart] plays it from 0. */
        fun startPlay(fromStart: Boolean) {
            // A locked page plays nothing: the list player, still on another page's video, stops.
            if (!playable || locked) {
                playerProvider.getPlayer()?.pause()
                return
            }
            if (fromStart) playPosition = 0L
            // The chapter's video (its downloaded file, else default CDN, default quality) is the
            // list player's source under the chapter index; moving to it prepares it.
            val uid = index.toString()
            playerProvider.getPlayer()?.run {
                (chapter?.localPath?.takeIf { chapter?.isDownloaded == true }
                    ?: chapter?.cdnList?.firstOrNull { it.isDefault == 1 }?.videoPathList
                        ?.firstOrNull { it.isDefault == 1 }?.videoPath)?.let { addUrl(it, uid) }
                moveTo(uid)
                start()
            }
            markPlaying(true)
        }

        /**
         * Starts playing again; [fromComment] keeps the position reached (back from the detail
         * sheet), [showFirstFrameCover] keeps the cover up until the first frame.
         */
        fun startPlayback(fromComment: Boolean, showFirstFrameCover: Boolean) {
            coverVisible = showFirstFrameCover
            startPlay(!fromComment)
        }

        fun resetProgress() {
            playPosition = 0L
        }

        /** True while the page is shown on screen. */
        fun isVisibleOnScreen(): Boolean = albumItemView.isShown && albumItemView.getGlobalVisibleRect(Rect())

        fun pausePlayback() {
            playerProvider.getPlayer()?.pause()
            markPlaying(false)
        }

        fun releasePlayer() {
            playerProvider.getPlayer()?.stop()
            markPlaying(false)
        }

        fun setPlaying(playing: Boolean, fromUser: Boolean) {
            if (playing) startPlay(false) else pausePlayback()
            pauseVisible = !playing && fromUser
            render()
        }

        fun setPlayState(play: Boolean, fromUser: Boolean) = setPlaying(play, fromUser)

        fun changePlayState(playing: Boolean) = setPlaying(playing, false)

        fun setPlayable(playable: Boolean, refresh: Boolean) {
            this.playable = playable
            if (refresh) refresh()
        }

        private fun markPlaying(playing: Boolean) {
            if (playing == this.playing) return
            if (playing) {
                playStartedAt = SystemClock.elapsedRealtime()
            } else {
                playedMillis += SystemClock.elapsedRealtime() - playStartedAt
            }
            this.playing = playing
            paused = !playing
        }

        /** Rebinds the chapter; [showLoading] shows the loading state meanwhile. */
        fun refresh(showLoading: Boolean = true) {
            loadingVisible = showLoading
            chapter?.let { bindChapter(it) }
        }

        fun reset() {
            pausePlayback()
            playPosition = 0L
            errorVisible = false
            loadingVisible = false
            pauseVisible = false
        }

        fun resetForLevelHint() {
            previewing = false
        }

        fun resetUnlockState(locked: Boolean) {
            this.locked = locked
            unlocked = !locked
            unlockData = null
        }

        fun resetOperationView(showDefault: Boolean) {
            operation = null
            unlockViewVisible = showDefault
            render()
        }

        fun clearOperationView() {
            operation = null
        }

        fun showUnlockView(show: Boolean, animate: Boolean) {
            unlockViewVisible = show
        }

        fun setUnlockTips(tips: String?) {
            unlockTips = tips
            render()
        }

        fun showFreeNotice(text: String) {
            freeNotice = text
            render()
        }

        fun setActive(active: Boolean) {
            this.active = active
        }

        fun setIsPaused(paused: Boolean) {
            this.paused = paused
        }

        fun setPausedState(paused: Boolean) = setIsPaused(paused)

        fun setCoverVisible(visible: Boolean) {
            coverVisible = visible
        }

        fun setIsPreloading(preloading: Boolean) {
            this.preloading = preloading
        }

        fun setPreviewing(previewing: Boolean) {
            this.previewing = previewing
        }

        fun setLocked(locked: Boolean) {
            this.locked = locked
            if (locked) unlocked = false
            render()
        }

        fun setSubscribeGuide(show: Boolean) {
            subscribeGuide = show
        }

        fun setRatingChecked(checked: Boolean) {
            ratingChecked = checked
        }

        fun setResolution(resolution: Int) {
            this.resolution = resolution
        }

        fun setViewState(enabled: Boolean, fromUser: Boolean) {
            controlsVisible = enabled
        }

        fun updateState(state: Boolean, fromUser: Boolean = false) {
            stateOn = state
        }

        fun updateSwitchState(enabled: Boolean) {
            switchOn = enabled
        }

        fun updateInLibrary(added: Boolean) {
            inLibrary = added
        }

        fun updateLibraryState(inLibrary: Boolean) {
            this.inLibrary = inLibrary
        }

        fun updateCover(pause: Boolean) {
            coverVisible = pause
        }

        fun refreshDownloadState() {
            chapter?.let { bindChapter(it) }
        }

        fun refreshMemberAdSpace() {
            chapter?.let { bindChapter(it) }
        }

        fun onScrollIdle() {
            preloading = false
        }

        fun setControlsVisible(visible: Boolean) {
            controlsVisible = visible
        }

        fun setLoadingVisible(visible: Boolean) {
            loadingVisible = visible
        }

        fun setPauseVisible(visible: Boolean) {
            pauseVisible = visible
        }

        fun setErrorVisible(visible: Boolean) {
            errorVisible = visible
        }

        fun setLockVisible(visible: Boolean) {
            lockVisible = visible
        }

        fun isCoverVisible(visible: Boolean) {
            coverVisible = visible
        }

        fun isPlayVisible(visible: Boolean) {
            playVisible = visible
        }
    }
}
