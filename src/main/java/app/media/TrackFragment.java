/*
 * Holds, in final fields, a track's identifiers, offsets, per-sample arrays and sample entry
 * descriptions; withDrm derives a copy that differs only in entries, and getEntry looks up one
 * description by index.
 */
package app.media;

import io.bidmachine.media3.common.dramabox_2;

public final class TrackFragment {

    public final int id;
    public final int length;
    public final long mediaStart;
    public final long totalSize;
    public final long fileOffset;
    public final long entryIndex;

    public final dramabox_2 entries;
    public final int configIndex;

    public final SampleEntryInfo[] moofEntries;
    public final int sampleCount;

    public final long[] durations;
    public final long[] sizes;

    /**
     * Parameters are stored in order, so the first feeds id, the second length and the tenth
     * sampleCount.
     */
    public TrackFragment(
            int length,
            int sampleCount,
            long mediaStart,
            long totalSize,
            long fileOffset,
            long entryIndex,
            dramabox_2 entries,
            int configIndex,
            SampleEntryInfo[] moofEntries,
            int sampleCount2,
            long[] durations,
            long[] sizes) {
        this.id = length;
        this.length = sampleCount;
        this.mediaStart = mediaStart;
        this.totalSize = totalSize;
        this.fileOffset = fileOffset;
        this.entryIndex = entryIndex;
        this.entries = entries;
        this.configIndex = configIndex;
        this.moofEntries = moofEntries;
        this.sampleCount = sampleCount2;
        this.durations = durations;
        this.sizes = sizes;
    }

    public TrackFragment withDrm(dramabox_2 drmInitData) {
        // The arrays are passed by reference, so the copy shares durations, sizes and moofEntries
        // with this fragment.
        return new TrackFragment(
                id,
                length,
                mediaStart,
                totalSize,
                fileOffset,
                entryIndex,
                drmInitData,
                configIndex,
                moofEntries,
                sampleCount,
                durations,
                sizes);
    }

    public SampleEntryInfo getEntry(int ndx) {
        // A null moofEntries array gives null for any index; otherwise an out-of-range index
        // throws ArrayIndexOutOfBoundsException.
        return moofEntries == null ? null : moofEntries[ndx];
    }
}
