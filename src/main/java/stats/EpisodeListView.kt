package stats

import android.os.SystemClock

/**
 * Counts how long a video was really watched, from the player positions it is given: a seek
 * closes the running segment at the position it started from and opens a new one where it ended,
 * so jumps are not counted as watched time. Loading and prepare phases are timed apart.
 */
class EpisodeListView {
    /** Milliseconds watched in the segments closed by a seek. */
    private var watchedMillis = 0L
    /** Position the running segment started at. */
    private var segmentStart = 0L
    private var loadingStartedAt = 0L
    private var prepareStartedAt = 0L

    /** Total time spent buffering since the last reset. */
    var loadingMillis = 0L
        private set
    /** Time from the last prepare start to prepared. */
    var prepareMillis = 0L
        private set

    fun startSeek(progress: Int) {
        watchedMillis += (progress - segmentStart).coerceAtLeast(0L)
        segmentStart = progress.toLong()
    }

    fun endSeek(progress: Int) {
        segmentStart = progress.toLong()
    }

    fun startLoading() {
        loadingStartedAt = SystemClock.elapsedRealtime()
    }

    fun endLoading() {
        if (loadingStartedAt > 0L) {
            loadingMillis += SystemClock.elapsedRealtime() - loadingStartedAt
            loadingStartedAt = 0L
        }
    }

    fun startPrepare() {
        prepareStartedAt = SystemClock.elapsedRealtime()
        if (playStartTime == 0L) playStartTime = System.currentTimeMillis()
    }

    fun markPrepared() {
        if (prepareStartedAt > 0L) {
            prepareMillis = SystemClock.elapsedRealtime() - prepareStartedAt
            prepareStartedAt = 0L
        }
    }

    /** Watched milliseconds up to [currentPosition], the player's current position. */
    fun getPlayDuration(currentPosition: Long): Long =
        watchedMillis + (currentPosition - segmentStart).coerceAtLeast(0L)

    fun reset() {
        watchedMillis = 0L
        segmentStart = 0L
        loadingStartedAt = 0L
        prepareStartedAt = 0L
        loadingMillis = 0L
        prepareMillis = 0L
        playStartTime = 0L
    }

    // Stall report of the For You card (StoreForYouView): its timer hands in the position every
    // 500 ms; a position still at 0 or unchanged since the last check starts a stall, a moving one
    // ends it.
    private var lastPosition = -1L
    private var stalled = false
    private var stallStartTime = 0L
    private var stallBookId = ""
    private var stallChapterId = ""
    private var lastChapterId = ""
    /** Wall-clock time playing was first prepared since the last reset. */
    private var playStartTime = 0L

    fun setPlayPosition(position: Long) {
        lastPosition = position
    }

    /** The position handed in at the last check. */
    fun getDurationMs(): Long = lastPosition

    /** Whether a stall is being timed. */
    fun isReady(): Boolean = stalled

    /** Starts timing a stall of this chapter. */
    fun playEpisode(start: Boolean, chapterId: String, bookId: String, bookName: String) {
        stalled = start
        stallStartTime = System.currentTimeMillis()
        stallChapterId = chapterId
        stallBookId = bookId
    }

    /** Ends the stall; the chapter is remembered to tell a switch from a resume next time. */
    fun loadEpisodes(stalled: Boolean, chapterId: String) {
        this.stalled = stalled
        lastChapterId = chapterId
    }

    fun getBookId(): String = stallBookId

    fun getChapterId(): String = stallChapterId

    fun getLoadStartTime(): Long = stallStartTime

    fun getLastChapterId(): String = lastChapterId

    fun getPlayStartTime(): Long = playStartTime

    fun getPlayEndTime(): Long = System.currentTimeMillis()
}
