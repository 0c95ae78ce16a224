package app.metadata;

import media.EnvUtils;

import common.Assertions;
import common.Util;

import decoder.MetadataDecoder;
import decoder.MetadataInputBuffer;

import playback.FormatHolder;
import playback.ProgressCallbackHolder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.exoplayer.BaseRenderer;
import io.bidmachine.media3.exoplayer.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/** A renderer for metadata. */
public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {

  /** Message that carries decoded metadata to the output's looper. */
  private static final int MSG_UPDATE_OUTPUT = 1;
  /** Marks a time that is not set. */
  private static final long TIME_UNSET = -9223372036854775807L;

  public final MetadataOutput output;
  public final Handler handler;
  public final MetadataDecoderFactory decoderFactory;
  public final boolean outputImmediately;
  public final MetadataInputBuffer buffer;

  public MetadataDecoder decoder;
  public boolean inputEnded;
  public boolean outputEnded;
  public long streamOffsetUs;
  public long lastTimestampUs;
  public EnvUtils pendingOutput;

  /**
   * Creates a new instance.
   *
   * @param output The output.
   * @param outputLooper The looper to call {@link MetadataOutput#onMetadata(EnvUtils)} on. If
   *     the looper is null then the output is called directly on the player's internal rendering
   *     thread.
   */
  public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
    this(output, outputLooper, MetadataDecoderFactory.DEFAULT);
  }

  /**
   * Creates a new instance.
   *
   * @param output The output.
   * @param outputLooper The looper to call {@link MetadataOutput#onMetadata(EnvUtils)} on. If
   *     the looper is null then the output is called directly on the player's internal rendering
   *     thread.
   * @param decoderFactory A factory from which to obtain {@link MetadataDecoder} instances.
   */
  public MetadataRenderer(
      MetadataOutput output, Looper outputLooper, MetadataDecoderFactory decoderFactory) {
    this(output, outputLooper, decoderFactory, /* outputImmediately= */ false);
  }

  /**
   * Creates a new instance.
   *
   * @param output The output.
   * @param outputLooper The looper to call {@link MetadataOutput#onMetadata(EnvUtils)} on. If
   *     the looper is null then the output is called directly on the player's internal rendering
   *     thread.
   * @param decoderFactory A factory from which to obtain {@link MetadataDecoder} instances.
   * @param outputImmediately If {@code true} metadata will be output as soon as it is decoded
   *     (ignoring any timestamps). If {@code false} metadata will be output in line with the
   *     player position.
   */
  public MetadataRenderer(
      MetadataOutput output,
      Looper outputLooper,
      MetadataDecoderFactory decoderFactory,
      boolean outputImmediately) {
    super(5);
    this.output = Assertions.checkNotNull(output);
    // With no looper there is no handler, so output is delivered synchronously on the thread
    // calling render.
    handler = outputLooper == null ? null : Util.createHandler(outputLooper, /* callback= */ this);
    this.decoderFactory = Assertions.checkNotNull(decoderFactory);
    this.outputImmediately = outputImmediately;
    buffer = new MetadataInputBuffer();
    // The offset stays unset until the first stream change, and toOutputTimeUs fails its state
    // check before then.
    streamOffsetUs = TIME_UNSET;
  }

  // BaseRenderer implementation.

  @Override
  public String getName() {
    return "MetadataRenderer";
  }

  @Override
  public int supportsFormat(Format format) {
    if (decoderFactory.supportsFormat(format)) {
      // Encrypted and unencrypted formats get different capability values, and an unsupported
      // format gets 0.
      return ProgressCallbackHolder.create(
          format.cryptoType == 0 ? 4 : 2);
    }
    return ProgressCallbackHolder.create(0);
  }

  @Override
  public void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, MediaSource.MediaPeriodId mediaPeriodId) {
    // Only the first format is used to choose the decoder.
    decoder = decoderFactory.createDecoder(formats[0]);
    EnvUtils metadata = pendingOutput;
    if (metadata != null) {
      // Moves a held entry from the old offset to the new one so it maps to the same position.
      // E.g. time 1,000 with old offset 5,000 and new offset 2,000 becomes 4,000, and both map to
      // 6,000.
      pendingOutput =
          metadata.withPresentationTimeUs(
              (metadata.presentationTimeUs + streamOffsetUs) - offsetUs);
    }
    streamOffsetUs = offsetUs;
  }

  @Override
  public void onPositionReset(long positionUs, boolean joining) {
    // Drops the entry held for the old position and allows reading again after end of stream.
    pendingOutput = null;
    inputEnded = false;
    outputEnded = false;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {
    boolean hasPendingOutput = true;
    // Each pass reads at most one buffer, so looping until nothing is output delivers every entry
    // already due.
    while (hasPendingOutput) {
      readMetadata();
      hasPendingOutput = maybeOutputPending(positionUs);
    }
  }

  @Override
  public boolean isEnded() {
    return outputEnded;
  }

  @Override
  public boolean isReady() {
    // Reports ready whether or not any input is available.
    return true;
  }

  @Override
  public void onDisabled() {
    pendingOutput = null;
    decoder = null;
    // Back to unset, as in the constructor, so a new stream change must set it before times are
    // converted.
    streamOffsetUs = TIME_UNSET;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_UPDATE_OUTPUT:
        deliverOutput((EnvUtils) msg.obj);
        return true;
      default:
        // Only MSG_UPDATE_OUTPUT is ever posted to this handler.
        throw new IllegalStateException();
    }
  }

  // Internal methods.

  public final void decodeMetadata(EnvUtils metadata, List<EnvUtils.Entry> decodedMetadata) {
    // Flattens entries. An entry that wraps a supported format is decoded recursively, and its
    // inner entries are added in its place. Wrapped data that decodes to null adds nothing.
    for (int i = 0; i < metadata.length(); i++) {
      Format wrappedMetadataFormat = metadata.get(i).getWrappedMetadataFormat();
      if (wrappedMetadataFormat != null && decoderFactory.supportsFormat(wrappedMetadataFormat)) {
        MetadataDecoder wrappedMetadataDecoder =
            decoderFactory.createDecoder(wrappedMetadataFormat);
        byte[] wrappedMetadataBytes =
            Assertions.checkNotNull(metadata.get(i).getWrappedMetadataBytes());
        // Reuses the shared input buffer, so this runs only after the outer buffer has been
        // decoded.
        buffer.clear();
        buffer.ensureSpaceForWrite(wrappedMetadataBytes.length);
        Util.castNonNull(buffer.data).put(wrappedMetadataBytes);
        buffer.flip();
        EnvUtils innerMetadata = wrappedMetadataDecoder.decode(buffer);
        if (innerMetadata != null) {
          decodeMetadata(innerMetadata, decodedMetadata);
        }
      } else {
        decodedMetadata.add(metadata.get(i));
      }
    }
  }

  public final boolean maybeOutputPending(long positionUs) {
    boolean outputMetadata = false;
    // With outputImmediately the time is ignored. Otherwise an entry is due once its time is at or
    // before the position converted to stream time.
    if (pendingOutput != null && (outputImmediately || pendingOutput.presentationTimeUs <= toOutputTimeUs(positionUs))) {
      outputMetadata = true;
      dispatchOutput(pendingOutput);
      // Clearing this lets readMetadata fetch the next buffer.
      pendingOutput = null;
    }
    // Ends only after end of stream has been read and no entry is still held.
    if (inputEnded && pendingOutput == null) {
      outputEnded = true;
    }
    return outputMetadata;
  }

  public final long toOutputTimeUs(long positionUs) {
    // Both values must be set. E.g. position 7,000 with offset 2,000 gives 5,000, the time base of
    // held entries.
    Assertions.checkState(positionUs != TIME_UNSET);
    Assertions.checkState(streamOffsetUs != TIME_UNSET);
    return positionUs - streamOffsetUs;
  }

  public final void readMetadata() {
    // At most one entry is held, and nothing more is read until it is output or after end of
    // stream.
    if (inputEnded || pendingOutput != null) {
      return;
    }
    buffer.clear();
    FormatHolder formatHolder = getFormatHolder();
    int result = readSource(formatHolder, buffer, /* readFlags= */ 0);
    // -4: a buffer was read.
    if (result == -4) {
      if (buffer.isEndOfStream()) {
        inputEnded = true;
      } else if (buffer.timeUs >= getLastResetPositionUs()) {
        // Applies the subsample offset from the most recently read format before decoding.
        buffer.subsampleOffsetUs = lastTimestampUs;
        buffer.flip();
        EnvUtils metadata = Util.castNonNull(decoder).decode(buffer);
        if (metadata != null) {
          List<EnvUtils.Entry> decodedMetadata = new ArrayList<>(metadata.length());
          decodeMetadata(metadata, decodedMetadata);
          // An empty result leaves nothing pending, so the loop in render stops.
          if (!decodedMetadata.isEmpty()) {
            pendingOutput =
                new EnvUtils(toOutputTimeUs(buffer.timeUs), decodedMetadata);
          }
        }
      }
    // -5: a format was read.
    } else if (result == -5) {
      lastTimestampUs = Assertions.checkNotNull(formatHolder.format).subsampleOffsetUs;
    }
  }

  public final void dispatchOutput(EnvUtils metadata) {
    if (handler != null) {
      // Delivered later on the output looper, in the order the messages were sent.
      handler.obtainMessage(MSG_UPDATE_OUTPUT, metadata).sendToTarget();
    } else {
      deliverOutput(metadata);
    }
  }

  public final void deliverOutput(EnvUtils metadata) {
    output.onMetadata(metadata);
  }
}
