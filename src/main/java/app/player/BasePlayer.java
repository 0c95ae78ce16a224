/*
 * Wraps a concrete media engine, reached through the abstract do* hooks, with exception guards,
 * listener callbacks that are dropped once the released flag is set, and a self-rescheduling
 * progress poller. Play and restart go through startAt into applyPlayState, which either seeks and
 * starts a ready engine or stops it, reloads the last accepted URI and prepares again. The
 * started, released, ended and playRequested flags, plus savedPosition, are shared between these
 * paths and the poller. Errors are routed by playRequested: after play they take the fatal path,
 * which sets released; before play they only reach onErrorOccurred.
 */
package app.player;

import app.util.SafeRunnableUtils;

import ad.overlay.TaskCallback;

import android.net.Uri;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import ads.rendering.params.ErrorMessage;

import ad.overlay.TaskErrorHandler;

import scheduler.Scheduler;

public abstract class BasePlayer implements Player {
    public PlayerListener listener;

    public volatile boolean muted = false;
    public volatile boolean playRequested = false;

    public long savedPosition;
    public Uri dataSourceUri;
    /**
     * Stays -1 until updateDuration succeeds, so milestone checks skip while it is not positive,
     * and complete seeks to -1 if it is still unknown.
     */
    public long duration = -1;

    /**
     * Lets notifyEnded fire only once; nothing in this class clears it, not even restart.
     */
    public final AtomicBoolean ended = new AtomicBoolean(false);
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Starts at -1 so the first real reading differs from it and produces an onProgress callback.
     */
    public final AtomicLong position = new AtomicLong(-1L);
    /**
     * The poller reschedules itself every 16 ms while active.
     */
    public final ProgressTracker progressTracker = new ProgressTracker(16);

    public float getVolumeSafely() {
        return doGetVolume();
    }

    public void notifyBufferStart() {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onBufferStart(this);
    }

    public void notifySeekComplete() {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onSeekComplete(this);
    }

    public void startProgressTracking() {
        if (released.get()) return;
        progressTracker.startTracking();
    }

    public void stopProgressTracking() {
        progressTracker.stopTracking();
    }

    public final void updateDuration() {
        try {
            duration = fetchDuration();
        } catch (Exception ignored) {}
    }

    /**
     * A non-null position is stored in savedPosition on both branches, but it is only seeked to
     * when playing. Any exception from the hooks goes through dispatchError.
     */
    public final void applyPlayState(boolean isPlaying, Long playbackPosition) {
        try {
            Long targetPosition = playbackPosition;
            if (targetPosition != null) savedPosition = targetPosition;
            if (isPlaying) {
                if (targetPosition != null) seekSafely(targetPosition);
                startInternal();
            } else {
                stopSafely();
                Uri uri = dataSourceUri;
                if (uri != null) setDataSourceSafely(uri);
                prepareSource();
            }
        } catch (Exception e) {
            reportErrorSafely(e);
        }
    }

    public void reportErrorSafely(Throwable throwable) {
        dispatchError(ErrorMessage.from(throwable));
    }

    public final void startAt(Long position) {
        started.set(true);
        // isReadySafely returns false when the readiness check throws, so a failing check takes
        // the stop, reload and prepare branch instead of starting.
        applyPlayState(isReadySafely(), position);
    }

    public void notifyMuted() {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onPrepared(this);
    }

    public boolean isReadySafely() {
        try {
            return isReadyInternal();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isReadyInternal() {
        return doIsReady();
    }

    public void notifyPrepared() {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onCompletion(this);
    }

    public void handleStop() {
        updateDuration();
        // compareAndSet means only a player marked started by startAt restarts from savedPosition,
        // and only once per start; started is cleared before restarting.
        if (started.compareAndSet(true, false)) applyPlayState(true, savedPosition);
        notifyEnded();
    }

    public void notifyEnded() {
        if (!ended.compareAndSet(false, true)) return;
        PlayerListener l = getListener();
        if (l != null) l.onPlay(this);
    }

    public void seekSafely(long targetPosition) {
        try {
            seekTo(targetPosition);
        } catch (Exception ignored) {}
    }

    public final PlayerListener getListener() {
        return listener;
    }

    public void notifyNonFatalError(ErrorMessage error) {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onErrorOccurred(this, error);
    }

    public void notifyVolumeChanged(float volume) {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onVolumeChanged(this, volume);
    }

    @Override
    public void release() {
        // Clearing the listener makes later notify* calls find null, but the released flag is not
        // set here.
        listener = null;
        stopProgressTracking();
    }

    public void releaseResources() {
        notifyPrepared();
        stopProgressTracking();
    }

    public void prepareSource() {
        doPrepare();
    }

    public void notifyReady() {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onBuffering(this);
    }

    public void reset() {
        notifyLoaded();
        startProgressTracking();
    }

    public void updatePosition(Long currentPosition) {
        if (currentPosition != null) {
            long old = position.getAndSet(currentPosition);
            // getAndSet reports only real changes: readings of 1000 and then 1000 again give one
            // callback, not two.
            if (old != currentPosition && !released.get()) {
                PlayerListener l = getListener();
                if (l != null) l.onProgress(this, currentPosition);
            }
        }
    }

    public void setVolumeSafely(float volume) {
        doSetVolume(volume);
    }

    public void reportFatalError(Throwable throwable) {
        notifyError(ErrorMessage.from(throwable));
    }

    public void reportPrepareError(Throwable throwable) {
        notifyNonFatalError(ErrorMessage.from(throwable));
    }

    public void setDataSourceSafely(Uri uri) throws IOException {
        doSetDataSource(uri);
    }

    public Long getPositionOrNull() {
        try {
            return getPosition();
        } catch (Exception ignored) {
            return null;
        }
    }

    public long fetchDuration() {
        return doGetDuration();
    }

    public abstract long doGetDuration();

    public void stopSafely() {
        doStop();
    }

    @Override
    public float getVolume() {
        try {
            return getVolumeSafely();
        } catch (Exception ignored) {
            // A failing volume read reports 0, which reads as silent.
            return 0f;
        }
    }

    public void setVolume(float volume) {
        setVolumeQuietly(volume);
        // Mute transitions are sent before the volume callback, so a listener sees
        // onBufferingChanged first.
        updateMuteState(volume);
        notifyVolumeChanged(volume);
    }

    @Override
    public void onFocusGained(Integer focusChange) {
        // Focus changes set the volume without touching muted or notifying listeners.
        setVolumeQuietly(1.0f);
    }

    @Override
    public void onFocusLost(Integer focusChange) {
        setVolumeQuietly(0.0f);
    }

    @Override
    public void complete() {
        // Completing has no effect unless play was requested and the player is not released; it
        // pauses, seeks to the stored duration and fires onBuffering.
        if (!playRequested || released.get()) return;
        pause();
        seekSafely(getDuration());
        notifyReady();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void pauseSafely() {
        doPause();
    }

    public void startInternal() {
        doStart();
    }

    public boolean isPlayingSafely() {
        try {
            return isPlayingInternal();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isPlayingInternal() {
        return doIsPlaying();
    }

    public long getPosition() {
        return doGetPosition();
    }

    public void seekTo(long position) {
        doSeek(position);
    }

    public void dispatchError(ErrorMessage error) {
        // Once play has been requested, every error takes the notifyError path, which also marks
        // the player released.
        if (playRequested) {
            notifyError(error);
        } else {
            notifyNonFatalError(error);
        }
    }

    public void setVolumeQuietly(float volume) {
        try {
            setVolumeSafely(volume);
        } catch (Exception ignored) {}
    }

    public void updateMuteState(float volume) {
        // An exact comparison with zero: a volume of 0.01 counts as unmuted, and only crossing to
        // or from 0 notifies.
        if (volume == 0f && !muted) {
            muted = true;
            notifyLoadingChanged(true);
        } else if (volume != 0f && muted) {
            muted = false;
            notifyLoadingChanged(false);
        }
    }

    public void notifyReleased() {
        // compareAndSet makes onReleased fire once; restart clears the flag so it can fire again.
        if (!released.compareAndSet(false, true)) return;
        PlayerListener l = getListener();
        if (l != null) l.onReleased(this);
    }

    public void notifyPaused() {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onPause(this);
    }

    @Override
    public void prepare() {
        try {
            prepareSource();
        } catch (Exception e) {
            reportPrepareError(e);
        }
    }

    @Override
    public void setDataSource(Uri uri) {
        try {
            setDataSourceSafely(uri);
            // Stored only after the source call succeeds, so applyPlayState reloads the last
            // accepted URI. Failures are reported through dispatchError.
            dataSourceUri = uri;
        } catch (Exception e) {
            reportErrorSafely(e);
        }
    }

    public void notifyError(ErrorMessage error) {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onTrackChanged(this, error);
        // Marked released after the callback, so all later notify* calls except notifyEnded are
        // suppressed.
        notifyReleased();
    }

    public void notifyLoaded() {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onReady(this);
    }

    public void notifyLoadingChanged(boolean isLoading) {
        if (released.get()) return;
        PlayerListener l = getListener();
        if (l != null) l.onBufferingChanged(this, isLoading);
    }

    @Override
    public void restart() {
        try {
            // Clearing released and the milestone index first lets the quarter callbacks fire
            // again from 0.
            released.set(false);
            progressTracker.resetMilestones();
            startAt(0L);
        } catch (Exception e) {
            reportFatalError(e);
        }
    }

    @Override
    public void play() {
        try {
            playRequested = true;
            // After release, playback resumes at the stored duration; otherwise no seek is done.
            startAt(released.get() ? getDuration() : null);
        } catch (Exception e) {
            reportFatalError(e);
        }
    }

    @Override
    public void pause() {
        try {
            started.set(false);
            pauseSafely();
            // If reading the position throws, the exception is swallowed and savedPosition keeps
            // its old value.
            savedPosition = getPosition();
        } catch (Exception ignored) {}
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public abstract void doSetDataSource(Uri uri) throws IOException;

    public abstract void doPrepare();

    public abstract boolean doIsReady();

    public abstract float doGetVolume();

    public abstract void doStart();

    public abstract void doPause();

    public abstract boolean doIsPlaying();

    public abstract long doGetPosition();

    public abstract void doStop();

    public abstract void doSeek(long position);

    public abstract void doSetVolume(float volume);

    public class ProgressTracker implements TaskCallback {
        public final AtomicBoolean active = new AtomicBoolean(false);
        public final AtomicInteger milestoneIndex = new AtomicInteger(0);
        public final int intervalMs;

        public ProgressTracker(int intervalMs) {
            this.intervalMs = intervalMs;
        }

        @Override
        public void onError(Throwable throwable) {
            TaskErrorHandler.handle(this, throwable);
        }

        @Override
        public void run() {
            SafeRunnableUtils.runSafely(this);
        }

        // Fires the next milestone callback once playback passes each quarter of the duration.
        private void checkMilestone() {
            Long position = getPositionOrNull();
            if (position == null) return;

            long duration = getDuration();
            if (duration <= 0) return;

            // Percentage of the duration reached, for example position 2500 with duration 10000
            // gives 25.0.
            float progress = position * 100f / duration;

            int milestone = milestoneIndex.get();
            // The threshold is index times 25 minus 1: index 0 fires on the first reading, and
            // index 1 fires above 24, so 25.0 passes. At most one milestone fires per tick, and
            // after index 4 (above 99) no case matches.
            if (progress > milestone * 25f - 1f) {
                switch (milestone) {
                    case 0:
                        notifyMuted();
                        break;
                    case 1:
                        notifyPaused();
                        break;
                    case 2:
                        notifyBufferStart();
                        break;
                    case 3:
                        notifySeekComplete();
                        break;
                    case 4:
                        notifyReleased();
                        break;
                }
                milestoneIndex.incrementAndGet();
            }
        }

        private void resetMilestones() {
            milestoneIndex.set(0);
        }

        public final void startTracking() {
            // Cancelling before posting keeps a single poll chain even when tracking is started
            // twice.
            stopTracking();
            active.set(true);
            Scheduler.post(this);
        }

        public final void stopTracking() {
            active.set(false);
            Scheduler.cancel(this);
        }

        @Override
        public void onRun() {
            // A run that is already scheduled when stopTracking is called ends here without
            // rescheduling.
            if (!active.get()) return;
            // Milestones advance only while playing, but the position is reported on every tick.
            if (isPlayingSafely()) checkMilestone();
            updatePosition(getPositionOrNull());
            Scheduler.postDelayed(this, intervalMs);
        }
    }
}
