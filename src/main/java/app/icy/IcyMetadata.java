/*
 * Holds one ICY metadata block as raw bytes plus an optional title and URL, and exposes it as a
 * metadata source. Only the title is pushed into a sink, the raw bytes and converted form come
 * from the shared defaults helper, and equality and hashing look at the raw bytes alone.
 */
package app.icy;

import media.MetadataHolder;
import media.MetadataSourceDefaults;
import media.ScreenInfo;

import java.util.Arrays;

/**
 * ICY metadata.
 */
public final class IcyMetadata implements MetadataHolder.MetadataSource {

    public final byte[] rawMetadata;

    public final String title;

    public final String url;

    public IcyMetadata(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }

    @Override
    public void applyTo(ScreenInfo.MetadataSink builder) {
        // A null title leaves whatever title the sink already has untouched; the URL is never
        // applied.
        if (title != null) {
            builder.setTitle(title);
        }
    }

    @Override
    public byte[] getRawMetadata() {
        return MetadataSourceDefaults.getRawMetadata(this);
    }

    @Override
    public io.bidmachine.media3.common.dramabox_2 getMetadata() {
        return MetadataSourceDefaults.getMetadata(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || IcyMetadata.class != o.getClass()) {
            return false;
        }
        IcyMetadata that = (IcyMetadata) o;
        // Title and URL are ignored, so two instances with equal bytes but different titles
        // compare equal, consistent with hashCode.
        return Arrays.equals(rawMetadata, that.rawMetadata);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(rawMetadata);
    }

    @Override
    public String toString() {
        return String.format(
                "ICY: title=\"%s\", url=\"%s\", rawMetadata.length=\"%s\"",
                title,
                url,
                rawMetadata.length);
    }
}
