/*
 * Plays video through the platform MediaPlayer behind the base player's template methods, and
 * shows frames in a surface view bound to the same player. The constructor wires four player
 * listeners and one surface listener. Their callbacks feed private handlers that forward to
 * base-class methods. Start, pause, stop and release go through a bridge helper rather than
 * straight to the player. Volume is mirrored in a field because the player cannot report it.
 */
package mediaplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.safedk.android.internal.partials.BidMachineVideoBridge;

import ads.rendering.params.ErrorMessage;

import io.bidmachine.media3.exoplayer.source.ads.lNLj.mtCgzSlXvxQYK;
import io.bidmachine.rendering.internal.adform.video.player.media.b;

import java.io.IOException;

import player.BaseVideoPlayer;

public class MediaPlayerVideoPlayer extends BaseVideoPlayer {
    public final Context context;
    public final MediaPlayer mediaPlayer;
    public final b surfaceView;
    public float volume = 1.0f;

    public MediaPlayerVideoPlayer(Context context) {
        // Keeps the application context, which is what the data source call later receives.
        this.context = context.getApplicationContext();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setLooping(false);
        this.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(2).setUsage(1).build());
        this.mediaPlayer.setOnPreparedListener(new PreparedListener());
        this.mediaPlayer.setOnErrorListener(new ErrorListener());
        this.mediaPlayer.setOnSeekCompleteListener(new SeekListener());
        this.mediaPlayer.setOnCompletionListener(new CompletionListener());
        // The view is created after the listeners and then given the player, so both use one
        // MediaPlayer instance.
        this.surfaceView = new b(context);
        this.surfaceView.setListener(new SurfaceCallback());
        this.surfaceView.setMediaPlayer(this.mediaPlayer);
    }

    @Override
    public void doSetDataSource(Uri videoUri) throws IOException {
        // Reset puts the player back in the idle state, which MediaPlayer needs before a new data
        // source can be set. This lets the call work whatever state playback was in.
        this.mediaPlayer.reset();
        BidMachineVideoBridge.MediaPlayerSetDataSource(this.mediaPlayer, this.context, videoUri);
    }

    @Override
    public void doSetVolume(float volume) {
        this.mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public boolean doIsReady() {
        return false;
    }

    @Override
    public long doGetDuration() {
        return this.mediaPlayer.getDuration();
    }

    @Override
    public void doPrepare() {
        // Runs asynchronously: readiness arrives later through PreparedListener, not when this
        // returns.
        this.mediaPlayer.prepareAsync();
    }

    @Override
    public void doSeek(long time) {
        // MediaPlayer.seekTo takes int milliseconds, so the long is narrowed.
        this.mediaPlayer.seekTo((int) time);
    }

    @Override
    public void doStart() {
        BidMachineVideoBridge.MediaPlayerStart(this.mediaPlayer);
    }

    @Override
    public void doPause() {
        BidMachineVideoBridge.MediaPlayerPause(this.mediaPlayer);
    }

    @Override
    public void doStop() {
        BidMachineVideoBridge.MediaPlayerStop(this.mediaPlayer);
    }

    @Override
    public View getView() {
        return this.surfaceView;
    }

    @Override
    public long doGetPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean doIsPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    @Override
    public float doGetVolume() {
        // Returns the last value stored by setVolumeSafely, starting at 1.0, because MediaPlayer
        // cannot be asked for its volume.
        return this.volume;
    }

    @Override
    public void release() {
        // Base cleanup runs first, then the view's O(), then the player is reset and released.
        // After release this MediaPlayer instance cannot be used again.
        super.release();
        this.surfaceView.O();
        this.mediaPlayer.reset();
        BidMachineVideoBridge.MediaPlayerRelease(this.mediaPlayer);
    }

    @Override
    public void setVolumeSafely(float volume) {
        // Stored before the base call, so the field already holds the new value while that call
        // runs.
        this.volume = volume;
        super.setVolumeSafely(volume);
        setVolume(volume);
    }

    @Override
    public void startInternal() {
        super.startInternal();
        reset();
    }

    @Override
    public void pauseSafely() {
        super.pauseSafely();
        releaseResources();
    }

    private void onError(ErrorMessage errorMessage) {
        dispatchError(errorMessage);
    }

    private void onSurfaceError(ErrorMessage errorMessage) {
        dispatchSurfaceError(errorMessage);
    }

    private void onPrepared() {
        handleStop();
    }

    private void onCompletion() {
        notifyReleased();
    }

    private void onSeekComplete(Long time) {
        updatePosition(time);
    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Moves to 1 ms right after preparation, before the outer handler runs.
            mp.seekTo(1);
            MediaPlayerVideoPlayer.this.onPrepared();
        }
    }

    public class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            MediaPlayerVideoPlayer.this.onError(new ErrorMessage("MediaPlayer - onError (what - " + what + mtCgzSlXvxQYK.RxCEMQ + extra + ")"));
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    }

    public class SeekListener implements MediaPlayer.OnSeekCompleteListener {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            MediaPlayerVideoPlayer.this.onSeekComplete(MediaPlayerVideoPlayer.this.getPositionOrNull());
        }
    }

    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            MediaPlayerVideoPlayer.this.onCompletion();
        }
    }

    public class SurfaceCallback implements SurfaceListener {
        @Override
        public void onSurfaceDestroyed() {
            // Losing the surface counts as an error only while playing. A paused or stopped player
            // ignores it.
            if (MediaPlayerVideoPlayer.this.isPlayingSafely()) {
                MediaPlayerVideoPlayer.this.onSurfaceError(new ErrorMessage("Surface Destroyed"));
            }
        }
    }
}
