// Stand-in for the video player SDK's player implementation behind AliPlayer (the SDK cannot be had).
// It plays no picture. It opens the source to learn its duration (an MP4's movie header or the sum of
// an HLS playlist's segments, through the global network callback), then runs the SDK's states and
// callbacks: prepare then prepared, start, the position advancing with time on the main looper,
// completion (or a loop) at the end of the duration, and an error for a source it cannot open.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class StandInPlayer implements AliPlayer {
    /** How often the play position is reported while playing. */
    private static final long TICK_MS = 500L;

    private static final ExecutorService OPENER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "StandInPlayer-open");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    private String url;
    private PlayerConfig config = new PlayerConfig();
    private String userData = "";
    private boolean loop;
    private boolean autoPlay;
    private boolean mute;
    private float speed = 1f;

    private int state = idle;
    /** A prepare is opening the source. */
    private boolean preparing;
    /** Start as soon as the running prepare ends (autoplay, or start() called while preparing). */
    private boolean startWhenPrepared;
    /** A seek asked for while preparing, applied once prepared; -1 for none. */
    private long pendingSeek = -1L;
    private boolean renderingStarted;
    /** Bumped by every prepare, stop and release, so a late answer of an older open is dropped. */
    private int generation;

    private long duration;
    /** Position in ms at positionClock (uptime ms); the position advances from there while started. */
    private long position;
    private long positionClock;

    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnErrorListener onError;
    private OnStateChangedListener onStateChanged;
    private OnLoadingStatusListener onLoadingStatus;
    private OnInfoListener onInfo;
    private OnCompletionListener onCompletion;
    private OnReportEventListener onReportEvent;

    @Override
    public void setDataSource(UrlSource source) {
        url = source == null ? null : source.getUri();
    }

    @Override
    public void prepare() {
        final int gen = ++generation;
        final String target = url;
        final int timeout = config.mNetworkTimeout > 0 ? config.mNetworkTimeout : 15000;
        final int retries = Math.max(0, config.mNetworkRetryCount);
        main.removeCallbacks(tick);
        preparing = true;
        startWhenPrepared = autoPlay;
        pendingSeek = -1L;
        renderingStarted = false;
        duration = 0L;
        position = 0L;
        OPENER.execute(() -> {
            Opened opened = open(target, timeout, retries);
            main.post(() -> onOpened(gen, target, opened));
        });
    }

    private void onOpened(int gen, String target, Opened opened) {
        if (gen != generation) {
            return;
        }
        preparing = false;
        if (opened.errorCode != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(opened.errorCode);
            info.setMsg(opened.message);
            info.setExtra(target);
            changeState(error);
            if (gen == generation && onError != null) {
                onError.onError(info);
            }
            return;
        }
        duration = opened.durationMs;
        position = pendingSeek >= 0 ? Math.min(pendingSeek, duration) : 0L;
        pendingSeek = -1L;
        changeState(prepared);
        if (gen == generation && onPrepared != null) {
            onPrepared.onPrepared();
        }
        if (gen == generation && state == prepared && startWhenPrepared) {
            start();
        }
    }

    @Override
    public void start() {
        if (preparing) {
            startWhenPrepared = true;
            return;
        }
        if (state == completion) {
            position = 0L;
        } else if (state != prepared && state != paused) {
            return;
        }
        int gen = generation;
        positionClock = SystemClock.uptimeMillis();
        changeState(started);
        if (gen != generation || state != started) {
            return;
        }
        // Fired at the first start after each prepare even though no frame is drawn, whereas the
        // SDK fires it when its first video frame is rendered.
        if (!renderingStarted) {
            renderingStarted = true;
            if (onRenderingStart != null) {
                onRenderingStart.onRenderingStart();
            }
        }
        if (gen == generation && state == started) {
            onTick();
        }
    }

    @Override
    public void pause() {
        if (preparing) {
            startWhenPrepared = false;
            return;
        }
        if (state != started) {
            return;
        }
        position = currentPosition();
        main.removeCallbacks(tick);
        changeState(paused);
    }

    @Override
    public void stop() {
        generation++;
        preparing = false;
        startWhenPrepared = false;
        main.removeCallbacks(tick);
        if (state != idle && state != stopped) {
            position = 0L;
            changeState(stopped);
        }
    }

    @Override
    public void release() {
        generation++;
        preparing = false;
        main.removeCallbacks(tick);
        state = idle;
        onPrepared = null;
        onRenderingStart = null;
        onError = null;
        onStateChanged = null;
        onLoadingStatus = null;
        onInfo = null;
        onCompletion = null;
        onReportEvent = null;
    }

    @Override
    public void seekTo(long to, SeekMode mode) {
        if (preparing) {
            pendingSeek = Math.max(0L, to);
            return;
        }
        if (state != prepared && state != started && state != paused && state != completion) {
            return;
        }
        position = Math.max(0L, Math.min(to, duration));
        positionClock = SystemClock.uptimeMillis();
        if (state == completion) {
            state = paused;
        }
        if (state == started) {
            main.removeCallbacks(tick);
            onTick();
        }
    }

    /** Has a source being prepared or prepared (not stopped, failed or released). */
    boolean holdsSource() {
        return preparing || state == prepared || state == started || state == paused || state == completion;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    private long currentPosition() {
        if (state != started) {
            return position;
        }
        long advanced = (long) ((SystemClock.uptimeMillis() - positionClock) * speed);
        return Math.min(duration, position + advanced);
    }

    /** Reports the position; at the end of the duration loops or completes, else schedules the next report. */
    private void onTick() {
        if (state != started) {
            return;
        }
        int gen = generation;
        long now = currentPosition();
        if (now >= duration) {
            if (loop) {
                position = 0L;
                positionClock = SystemClock.uptimeMillis();
                info(InfoCode.LoopingStart, 0L);
                if (gen != generation || state != started) {
                    return;
                }
                info(InfoCode.CurrentPosition, 0L);
                if (gen == generation && state == started) {
                    main.postDelayed(tick, nextDelay(0L));
                }
                return;
            }
            position = duration;
            info(InfoCode.CurrentPosition, duration);
            if (gen != generation || state != started) {
                return;
            }
            changeState(completion);
            if (gen == generation && onCompletion != null) {
                onCompletion.onCompletion();
            }
            return;
        }
        info(InfoCode.CurrentPosition, now);
        if (gen == generation && state == started) {
            main.postDelayed(tick, nextDelay(now));
        }
    }

    /** Next report after TICK_MS, or exactly when the duration is reached if that comes first. */
    private long nextDelay(long now) {
        float rate = speed > 0f ? speed : 1f;
        long toEnd = (long) Math.ceil((duration - now) / rate);
        return Math.max(1L, Math.min(TICK_MS, toEnd));
    }

    /**
     * This stub only ever sends CurrentPosition and LoopingStart; the SDK also sends other info
     * events, such as the buffered position.
     */
    private void info(InfoCode code, long value) {
        if (onInfo != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            onInfo.onInfo(bean);
        }
    }

    private void changeState(int newState) {
        state = newState;
        if (onStateChanged != null) {
            onStateChanged.onStateChanged(newState);
        }
    }

    /**
     * Ignored in this stub; the SDK renders the video into the given surface.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * Does nothing here; the SDK refits its rendering to the changed surface.
     */
    @Override
    public void surfaceChanged() {
    }

    /**
     * Does nothing here; the SDK clears the last frame shown on the surface.
     */
    @Override
    public void clearScreen() {
    }

    @Override
    public void setSpeed(float newSpeed) {
        if (state == started) {
            position = currentPosition();
            positionClock = SystemClock.uptimeMillis();
        }
        speed = newSpeed;
        if (state == started) {
            main.removeCallbacks(tick);
            main.postDelayed(tick, nextDelay(position));
        }
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig newConfig) {
        if (newConfig != null) {
            config = newConfig;
        }
    }

    @Override
    public void setLoop(boolean newLoop) {
        loop = newLoop;
    }

    @Override
    public void setAutoPlay(boolean newAutoPlay) {
        autoPlay = newAutoPlay;
    }

    /**
     * Only stored and returned by isMute; this stub produces no sound, while the SDK silences its
     * audio output.
     */
    @Override
    public void setMute(boolean newMute) {
        mute = newMute;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    /**
     * Ignored here; the SDK uses the mode to fit the picture into the view.
     */
    @Override
    public void setScaleMode(ScaleMode mode) {
    }

    @Override
    public void setTraceId(String traceId) {
    }

    @Override
    public void setFastStart(boolean fastStart) {
    }

    @Override
    public void setOption(int key, int value) {
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public void setUserData(String newUserData) {
        userData = newUserData;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStart = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChanged = listener;
    }

    /**
     * Stored but never called in this stub; the SDK reports buffering through onLoadingBegin,
     * onLoadingProgress and onLoadingEnd.
     */
    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatus = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnReportEventListener(OnReportEventListener listener) {
        onReportEvent = listener;
    }

    // ---- opening a source (on a worker thread) ----

    /** What opening a source gave: its duration, or an error code and message. */
    private static final class Opened {
        long durationMs;
        ErrorCode errorCode;
        String message;
    }

    /** A source that answers but is not media this player reads; not retried. */
    private static final class UnreadableSource extends IOException {
        UnreadableSource(String message) {
            super(message);
        }
    }

    private static Opened open(String url, int timeoutMs, int retries) {
        Opened opened = new Opened();
        if (url == null || url.isEmpty()) {
            opened.errorCode = ErrorCode.ERROR_GENERAL_EIO;
            opened.message = "empty source";
            return opened;
        }
        for (int attempt = 0; ; attempt++) {
            try {
                opened.durationMs = readDuration(url.startsWith("/") ? "file:" + url : url, timeoutMs, 0);
                opened.errorCode = null;
                return opened;
            } catch (SocketTimeoutException e) {
                opened.errorCode = ErrorCode.ERROR_LOADING_TIMEOUT;
                opened.message = String.valueOf(e.getMessage());
            } catch (UnreadableSource e) {
                opened.errorCode = ErrorCode.ERROR_GENERAL_EIO;
                opened.message = e.getMessage();
                return opened;
            } catch (IOException | RuntimeException e) {
                opened.errorCode = ErrorCode.ERROR_GENERAL_EIO;
                opened.message = e.getClass().getSimpleName() + ": " + e.getMessage();
            }
            if (attempt >= retries) {
                return opened;
            }
        }
    }

    private static long readDuration(String url, int timeoutMs, int depth) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code >= 400) {
                throw new UnreadableSource("HTTP " + code);
            }
        }
        try (InputStream in = new BufferedInputStream(new NetworkCallbackStream(url, connection.getInputStream()))) {
            byte[] head = new byte[8];
            in.mark(head.length);
            int n = in.readNBytes(head, 0, head.length);
            in.reset();
            String text = new String(head, 0, n, StandardCharsets.ISO_8859_1);
            if (text.startsWith("#EXTM3U")) {
                return playlistDuration(url, in, timeoutMs, depth);
            }
            // Only HLS playlists and ISO media files are recognized, and anything else fails to
            // prepare; the SDK also plays other formats, such as FLV.
            if (n == 8 && FIRST_BOXES.contains(text.substring(4))) {
                return movieDuration(new DataInputStream(in));
            }
            throw new UnreadableSource("not a media source");
        }
    }

    /** Box types an ISO media file (MP4) can start with. */
    private static final java.util.Set<String> FIRST_BOXES = new java.util.HashSet<>(java.util.Arrays.asList(
            "ftyp", "styp", "moov", "mdat", "free", "skip", "wide", "pdin", "uuid"));

    /** Duration of an ISO media file from the movie header (moov/mvhd). */
    private static long movieDuration(DataInputStream in) throws IOException {
        while (true) {
            long size;
            String type;
            try {
                size = in.readInt() & 0xffffffffL;
                type = readType(in);
            } catch (EOFException e) {
                throw new UnreadableSource("no movie header");
            }
            long header = 8L;
            if (size == 1L) {
                size = in.readLong();
                header = 16L;
            }
            if (type.equals("moov")) {
                return movieHeaderDuration(in, size == 0L ? Long.MAX_VALUE : size - header);
            }
            if (size == 0L || size < header) {
                throw new UnreadableSource("no movie header");
            }
            try {
                skipFully(in, size - header);
            } catch (EOFException e) {
                throw new UnreadableSource("no movie header");
            }
        }
    }

    private static long movieHeaderDuration(DataInputStream in, long remaining) throws IOException {
        while (remaining >= 8L) {
            long size = in.readInt() & 0xffffffffL;
            String type = readType(in);
            long header = 8L;
            if (size == 1L) {
                size = in.readLong();
                header = 16L;
            }
            if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                skipFully(in, 3L);
                long timescale;
                long units;
                if (version == 1) {
                    skipFully(in, 16L);
                    timescale = in.readInt() & 0xffffffffL;
                    units = in.readLong();
                } else {
                    skipFully(in, 8L);
                    timescale = in.readInt() & 0xffffffffL;
                    units = in.readInt() & 0xffffffffL;
                }
                if (timescale == 0L) {
                    throw new UnreadableSource("movie header without timescale");
                }
                return units * 1000L / timescale;
            }
            if (size < header) {
                break;
            }
            skipFully(in, size - header);
            remaining -= size;
        }
        throw new UnreadableSource("no movie header");
    }

    private static String readType(DataInputStream in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, StandardCharsets.ISO_8859_1);
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0L) {
            long skipped = in.skip(count);
            if (skipped <= 0L) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1L;
            }
            count -= skipped;
        }
    }

    /** Duration of an HLS playlist: the sum of its segments, or of the first variant of a master list. */
    private static long playlistDuration(String url, InputStream in, int timeoutMs, int depth) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        double seconds = 0.0;
        boolean segments = false;
        boolean variantNext = false;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                String value = line.substring(8, comma < 0 ? line.length() : comma).trim();
                try {
                    seconds += Double.parseDouble(value);
                    segments = true;
                } catch (NumberFormatException e) {
                    throw new UnreadableSource("bad segment duration");
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                variantNext = true;
            } else if (variantNext && !line.isEmpty() && !line.startsWith("#")) {
                if (depth >= 2) {
                    throw new UnreadableSource("playlists nest too deep");
                }
                return readDuration(new URL(new URL(url), line).toString(), timeoutMs, depth + 1);
            }
        }
        if (!segments) {
            throw new UnreadableSource("playlist without segments");
        }
        return Math.round(seconds * 1000.0);
    }

    /** Passes the bytes read from a source through the global network callback (decryption). */
    private static final class NetworkCallbackStream extends FilterInputStream {
        private final String url;

        NetworkCallbackStream(String url, InputStream in) {
            super(in);
            this.url = url;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            int n = read(one, 0, 1);
            return n <= 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            AliPlayerGlobalSettings.OnNetworkCallback callback = AliPlayerGlobalSettings.getNetworkCallback();
            if (n > 0 && callback != null) {
                byte[] chunk = new byte[n];
                System.arraycopy(b, off, chunk, 0, n);
                ByteBuffer out = ByteBuffer.allocate(n);
                if (callback.onNetworkDataProcess(url, ByteBuffer.wrap(chunk), n, out)) {
                    System.arraycopy(out.array(), 0, b, off, n);
                }
            }
            return n;
        }
    }
}
