/*
 * Wraps either a single AliPlayer or an AliListPlayer behind one control surface and forwards
 * their events to a PlayerListener. initPlayer decides which engine is live: it sets multiSection,
 * configures buffering and network options, and wires callbacks. prepare or prepareMultiSection
 * then loads the sources, and start, pause, seekTo, setSpeed and setSurface route to whichever
 * engine multiSection selects. Because every engine call is null-safe, calls made before
 * initPlayer, or after release, do nothing to playback, but listener notifications still fire.
 */
package com.lib.video

import android.content.Context
import android.util.Log
import android.view.Surface
import app.AppInfo
import player.CacheConfig
import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerGlobalSettings
import com.aliyun.player.IListPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.lib.log.XlogUtils
import kotlinx.coroutines.delay
import playback.PlayInfo
import playback.PlayerListener
import java.io.File

internal class AliPlayerManager(
    private val context: Context,
    var listener: PlayerListener?,
) {
    val isStopped: Boolean
        get() = stopped

    val isPaused: Boolean
        get() = paused

    /**
     * One UrlSource instance is reused by every prepare call; only its URI is replaced each time.
     */
    private val urlSource: UrlSource = UrlSource()

    /**
     * After initPlayer returns, at most one of player and listPlayer is non-null.
     */
    var player: AliPlayer? = null
        private set
    var listPlayer: AliListPlayer? = null
        private set
    private var playInfo: PlayInfo? = null
    /**
     * Set only by initPlayer; every control method reads it to pick listPlayer or player.
     */
    private var multiSection = false
    private var stopped = false
    private var paused = false
    /**
     * Position used when start re-prepares and seeks; initPlayer resets it to 0.
     */
    private var startPosition = 0L
    /**
     * Stays -1 until prepareMultiSection or switchTo stores an index; start passes it back into
     * prepareMultiSection.
     */
    private var currentIndex = -1

    fun setStartPosition(position: Long) {
        startPosition = position
    }

    /**
     * Only fills CacheConfig.preloadDir while it is empty, so an existing value is kept. If
     * externalCacheDir is null, the !! throws, and the catch falls back to the internal cache dir.
     * For example, an external cache at /ext/cache gives /ext/cache/preload.
     */
    fun initCacheDir() {
        if (CacheConfig.preloadDir == "") {
            try {
                //设置外部缓存的路径.
                CacheConfig.preloadDir = context.externalCacheDir!!.absolutePath + File.separator + "preload"
            } catch (e: Exception) {
                Log.e(TAG, "外部缓存报错，Error:" + e.message)
                //内部缓存.
                CacheConfig.preloadDir = context.cacheDir?.absolutePath + File.separator + "preload"
            }
        }
    }

    /**
     * Both url and userData must be non-empty, otherwise nothing changes and no listener call is
     * made. The current playback is paused before its source is swapped.
     */
    fun prepare(info: PlayInfo?) {
        // Play info incomplete, cannot start play
        if (info == null || info.url().isEmpty() || info.userData().isEmpty()) {
            XlogUtils.i(TAG, "prepare play info incomplete")
            return
        }
        stopped = false
        player?.pause()
        playInfo = info
        // Update data source
        urlSource.setUri(info.url())
        // start treats an empty userData on the player as "not yet prepared" and re-prepares from
        // playInfo.
        player?.userData = info.userData()
        player?.setDataSource(urlSource)
        player?.prepare()
        Log.d(TAG, "onPrepareStart() player:$player${describeUrl(info.url())}")
        listener?.onPrepareStart()
    }

    fun setPaused(newPaused: Boolean, autoStart: Boolean? = false) {
        if (newPaused) {
            start(autoStart)
        } else {
            pauseAndNotify(false)
        }
        paused = newPaused
    }

    /** true plays, false pauses. */
    fun updatePlayState(play: Boolean) {
        setPaused(play)
    }

    fun togglePause(autoStart: Boolean? = null) {
        if (paused) {
            pauseAndNotify(true)
        } else {
            start(autoStart)
        }
        paused = !paused
    }

    /**
     * Sets the flag read by isStopped; prepare and prepareMultiSection clear it again.
     */
    fun stop() {
        stopped = true
        if (multiSection) {
            listPlayer?.stop()
        } else {
            player?.stop()
        }
    }

    fun surfaceChanged() {
        if (multiSection) {
            listPlayer?.surfaceChanged()
        } else {
            player?.surfaceChanged()
        }
    }

    /**
     * Hands both engine references (either may be null) to the listener and then drops them. It
     * does not stop them, so a later initPlayer is needed before playback works again.
     */
    fun release() {
        listener?.onPlayerRelease(player)
        listener?.onPlayerRelease(listPlayer)
        listPlayer = null
        player = null
        playInfo = null
    }

    fun setSpeed(speed: Float) {
        if (multiSection) {
            listPlayer?.setSpeed(speed)
        } else {
            player?.setSpeed(speed)
        }
    }

    fun setSurface(surface: Surface?) {
        if (multiSection) {
            listPlayer?.setSurface(surface)
        } else {
            player?.setSurface(surface)
        }
    }

    /**
     * Writes mDisableVideo on the list player's config. When the config is not yet available it
     * waits 50 ms between reads, for at most three attempts.
     */
    suspend fun setBgAudioConfig(isMuted: Boolean) {
        val maxRetry = 3
        repeat(maxRetry) {
            val config = listPlayer?.config
            if (config != null) {
                config.mDisableVideo = isMuted
                listPlayer?.config = config
                return@repeat
            } else {
                delay(50)
            }
        }
    }

    fun pause() {
        if (multiSection) {
            listPlayer?.pause()
        } else {
            player?.pause()
        }
    }

    /**
     * With autoSeek true, the saved playInfo is prepared again and playback seeks to startPosition
     * before starting. onPlayerStart is sent even when no engine is set.
     */
    fun start(autoSeek: Boolean? = false) {
        XlogUtils.d(TAG, "start isMultiSection=${multiSection}")
        // Seek to resume playback position
        if (multiSection) {
            if (autoSeek == true) {
                prepareMultiSection(playInfo, currentIndex)
                seekTo(startPosition)
            }
            val index = currentIndex
            XlogUtils.d(TAG, "start index $index")
            listPlayer?.start()
        } else {
            // Re-preparation also happens when the player's userData is empty, which is the state
            // before any successful prepare.
            if (autoSeek == true || player?.userData?.isEmpty() == true) {
                prepare(playInfo)
                seekTo(startPosition)
            }
            player?.start()
        }
        listener?.onPlayerStart()
    }

    /**
     * Accurate mode seeks to the exact position rather than a nearby keyframe; position is passed
     * straight to the engine.
     */
    fun seekTo(position: Long) {
        if (multiSection) {
            listPlayer?.seekTo(position, IPlayer.SeekMode.Accurate)
        } else {
            player?.seekTo(position, IPlayer.SeekMode.Accurate)
        }
    }

    /**
     * userInitiated is passed through unchanged to onPlayerPause so the listener can tell the two
     * pause paths apart.
     */
    private fun pauseAndNotify(userInitiated: Boolean) {
        XlogUtils.i(TAG, "pause")
        if (multiSection) {
            listPlayer?.pause()
        } else {
            player?.pause()
        }
        listener?.onPlayerPause(userInitiated)
    }

    private fun describeUrl(url: String?): String? {
        return if (url == null) {
            null
        } else {
            " <${url.hashCode()}> url:$url"
        }
    }

    /**
     * Needs a non-empty urls() map; userData is not checked here. Each key's source is removed
     * before it is added, so repeated calls replace entries instead of duplicating them.
     */
    fun prepareMultiSection(info: PlayInfo?, startIndex: Int = 0) {
        // Play info incomplete, cannot start play
        if (info == null || info.urls().isEmpty()) {
            XlogUtils.i(TAG, "prepare play info incomplete")
            return
        }
        stopped = false
        listPlayer?.pause()
        playInfo = info
        currentIndex = startIndex
        listPlayer?.userData = info.userData()
        // Update data source
        for ((key, playUrl) in info.urls()) {
            listPlayer?.removeSource(key)
            listPlayer?.addUrl(playUrl, key)
            Log.d(TAG, "onPrepareStart() player:$listPlayer${describeUrl(playUrl)}")
        }
        listPlayer?.prepare()
        // The moveTo call sits inside the log message, so removing this log line also removes the
        // move. Keys are matched as the index's string form, e.g. startIndex 2 moves to the source
        // keyed "2".
        XlogUtils.d(TAG, "prepare moveTo $startIndex ${listPlayer?.moveTo(startIndex.toString())}")
        // initPlayer turns on autoplay for list players, so this pause holds playback until start
        // is called.
        listPlayer?.pause()
        listener?.onPrepareStart()
    }

    /**
     * As in prepareMultiSection, the moveTo happens inside the log call. The preload scene and the
     * global network balance setting are applied after each switch.
     */
    fun switchTo(index: Int) {
        listPlayer?.setOption(2, 1)
        XlogUtils.d(TAG, "switchTo moveTo $index ${listPlayer?.moveTo(index.toString())}")
        currentIndex = index
        listPlayer?.let {
            it.setPreloadScene(IListPlayer.SceneType.SCENE_SHORT)
        }
        AliPlayerGlobalSettings.enableNetworkBalance(true)
    }

    /**
     * Stops both current engines and gives the old single player back to the listener. If a list
     * player already exists and can move to the first key of the saved urls, it is kept, the newly
     * supplied player is handed back through onPlayerRelease, and true is returned without any
     * reconfiguration. Otherwise the list player is released and the supplied one is set up.
     */
    suspend fun initPlayer(player: AliPlayer?, loop: Boolean, isMultiSection: Boolean): Boolean {
        listPlayer?.stop()
        this.player?.stop()
        XlogUtils.d("AliPlayerPool", "player = $player, oldPlayer = ${this.player}")
        listener?.onPlayerRelease(this.player)
        this.player = null
        if (listPlayer != null) {
            val index = playInfo?.urls()?.keys?.firstOrNull()
            if (listPlayer?.moveTo(index) == true) {
                XlogUtils.d("AliPlayerPool", "is prepared mList oldListPlayer $listPlayer")
                listener?.onPlayerRelease(player)
                return true
            }
        }
        listener?.onPlayerRelease(listPlayer)
        listPlayer = null
        // The mode flag comes from isMultiSection, while the branch below is chosen by the
        // player's actual type, so the two are set independently.
        multiSection = isMultiSection
        startPosition = 0L
        if (player !is AliListPlayer) {
            this.player = player
            player?.setTraceId(traceId())
            player?.setFastStart(true)
            player?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
            // The player config may not be available yet, so retry a few times
            var retryCount = 0
            val maxRetry = 3
            var initSuccess = false
            while (retryCount < maxRetry) {
                val config = this.player?.config
                if (config != null) {
                    player?.setLoop(loop)
                    // Values are in milliseconds: at most 20 s is buffered, 2 s is the high buffer
                    // mark, and the network timeout is 15 s, with 2 retries.
                    config.mMaxBufferDuration = 20 * 1000
                    config.mHighBufferDuration = 2 * 1000
                    config.mNetworkTimeout = 15 * 1000
                    config.mNetworkRetryCount = 2
                    config.mClearFrameWhenStop = false
                    this.player?.config = config
                    XlogUtils.d(TAG, "retry success $retryCount")
                    initSuccess = true
                    break
                } else {
                    XlogUtils.d(TAG, "retry initPlayer $retryCount")
                    retryCount++
                    delay(50)
                }
            }
            if (!initSuccess) {
                return false
            }
            // Add playback event listeners
            this.player?.setOnPreparedListener {
                listener?.onPrepared()
            }
            this.player?.setOnRenderingStartListener {
                // Reports 0 when the player reference has been cleared by the time rendering
                // starts.
                listener?.onRenderingStart(this.player?.duration ?: 0)
            }
            this.player?.setOnErrorListener { errorInfo ->
                listener?.onError(errorInfo)
            }
            this.player?.setOnStateChangedListener { newState ->
                listener?.onStateChanged(newState)
            }
            this.player?.setOnLoadingStatusListener(LoadingStatusForwarder())
            this.player?.setOnInfoListener { info ->
                listener?.onInfo(info)
            }
            this.player?.setOnCompletionListener {
                listener?.onCompletionListener()
            }
            this.player?.setOnReportEventListener { args ->
                listener?.onReportEvent(args!!)
            }
            return initSuccess
        } else {
            listPlayer = player
            listPlayer?.setTraceId(traceId())
            listPlayer?.setFastStart(true)
            listPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
            // Five sources are preloaded around the current one, and autoplay starts each one once
            // it is prepared.
            listPlayer?.setPreloadCount(5)
            listPlayer?.setAutoPlay(true)
            // The player config may not be available yet, so retry a few times
            var retryCount = 0
            val maxRetry = 3
            var initSuccess = false
            while (retryCount < maxRetry) {
                val config = listPlayer?.config
                if (config != null) {
                    listPlayer?.setLoop(loop)
                    config.mMaxBufferDuration = 20 * 1000
                    config.mHighBufferDuration = 2 * 1000
                    config.mNetworkTimeout = 15 * 1000
                    config.mNetworkRetryCount = 2
                    config.mClearFrameWhenStop = false
                    listPlayer?.config = config
                    XlogUtils.d(TAG, "retry success $retryCount")
                    initSuccess = true
                    break
                } else {
                    XlogUtils.d(TAG, "retry initListPlayer $retryCount")
                    retryCount++
                    delay(50)
                }
            }
            if (!initSuccess) {
                return false
            }
            // Add playback event listeners
            listPlayer?.setOnPreparedListener {
                listener?.onPrepared()
            }
            listPlayer?.setOnRenderingStartListener {
                listener?.onRenderingStart(listPlayer?.duration ?: 0)
            }
            listPlayer?.setOnErrorListener { errorInfo ->
                listener?.onError(errorInfo)
            }
            listPlayer?.setOnStateChangedListener { newState ->
                listener?.onStateChanged(newState)
            }
            listPlayer?.setOnLoadingStatusListener(ListLoadingForwarder())
            listPlayer?.setOnInfoListener { info ->
                listener?.onInfo(info)
            }
            listPlayer?.setOnCompletionListener {
                listener?.onCompletionListener()
            }
            listPlayer?.setOnReportEventListener { args ->
                listener?.onReportEvent(args!!)
            }
            return initSuccess
        }
    }

    /**
     * Uses the primary trace id when it is non-empty, otherwise the fallback.
     */
    private fun traceId(): String {
        val appInfo = AppInfo
        return if (appInfo.primaryTraceId().isNotEmpty()) {
            appInfo.primaryTraceId()
        } else {
            appInfo.fallbackTraceId()
        }
    }

    /**
     * Runs after the property initializers above, so context is available when the cache dir is
     * resolved.
     */
    init {
        initCacheDir()
        currentIndex = -1
    }

    /**
     * Relays the single player's loading begin, end and progress events to the current listener.
     */
    private inner class LoadingStatusForwarder : IPlayer.OnLoadingStatusListener {
        override fun onLoadingBegin() {
            listener?.onLoadingBegin()
        }

        override fun onLoadingEnd() {
            listener?.onLoadingEnd()
        }

        override fun onLoadingProgress(percent: Int, netSpeed: Float) {
            listener?.onLoadingProgress(percent, netSpeed)
        }
    }

    /**
     * Relays the list player's loading begin, end and progress events to the current listener.
     */
    private inner class ListLoadingForwarder : IPlayer.OnLoadingStatusListener {
        override fun onLoadingBegin() {
            listener?.onLoadingBegin()
        }

        override fun onLoadingEnd() {
            listener?.onLoadingEnd()
        }

        override fun onLoadingProgress(percent: Int, netSpeed: Float) {
            listener?.onLoadingProgress(percent, netSpeed)
        }
    }

    companion object {
        private const val TAG = "AliPlayerManager"
    }
}
