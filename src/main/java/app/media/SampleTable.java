/*
 * Holds per-sample arrays of times, sizes, flags and offsets, plus a byte buffer that setPosition
 * sizes and fillFrom then fills. reserve sets the logical counts and grows arrays only when they
 * are too small. reset clears counters and flags but leaves the arrays and the buffer allocated.
 */
package app.media;

import app.buffer.ValueReader;
import app.extractor.ExtractorInput;

import java.io.IOException;

public final class SampleTable {

    public long[] times = new long[0];
    public int[] sizesInt = new int[0];
    public int[] flagsInt = new int[0];
    public long lastTime;
    public long lastReadTime;
    public boolean[] keyFlags = new boolean[0];
    public boolean[] decodeOnly = new boolean[0];
    public int sampleCount;
    public final ValueReader buffer = new ValueReader();
    public boolean hasBuffer;
    public SampleEntryInfo currentFormat;
    public CdnSource source;
    public boolean needsReset;
    public long dataOffset;
    public long streamOffset;
    public int capacity;
    public long[] offsets = new long[0];
    public boolean finished;

    /**
     * Arrays are never shrunk, so sampleCount and capacity give the valid range, not the array
     * lengths; times and sizesInt follow length, and the other four arrays follow capacity.
     */
    public void reserve(int length, int capacity) {
        this.sampleCount = length;
        this.capacity = capacity;

        if (this.sizesInt.length < length) {
            this.times = new long[length];
            this.sizesInt = new int[length];
        }

        if (this.flagsInt.length < capacity) {
            // Grow with some headroom to avoid frequent reallocation.
            int scaledCapacity = capacity * 125 / 100;
            this.flagsInt = new int[scaledCapacity];
            this.offsets = new long[scaledCapacity];
            this.keyFlags = new boolean[scaledCapacity];
            this.decodeOnly = new boolean[scaledCapacity];
        }
    }

    public long getOffset(int index) {
        return offsets[index];
    }

    /** Fills the buffer from the given source and rewinds it. */
    public void fillFrom(ValueReader source) {
        // Reads exactly buffer.limit() bytes, the size set by setPosition, then clears needsReset.
        source.readBytes(buffer.getData(), 0, buffer.limit());
        buffer.setPosition(0);
        needsReset = false;
    }

    /** Fills the buffer from the given input and rewinds it. */
    public void fillFrom(ExtractorInput source) throws IOException {
        source.readFully(buffer.getData(), 0, buffer.limit());
        buffer.setPosition(0);
        needsReset = false;
    }

    /** Resets the sample state. */
    public void reset() {
        sampleCount = 0;
        lastReadTime = 0;
        finished = false;
        hasBuffer = false;
        needsReset = false;
        currentFormat = null;
    }

    /** Resets the buffer to the given size and flags that it must be filled. */
    public void setPosition(int size) {
        buffer.reset(size);
        hasBuffer = true;
        needsReset = true;
    }

    public boolean isReady(int readerIndex) {
        // True only after setPosition has sized the buffer and the decodeOnly flag at that index
        // is set.
        return hasBuffer && decodeOnly[readerIndex];
    }

}
