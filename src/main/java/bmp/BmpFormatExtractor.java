/*
 * Adapts one BMP reader to the extractor interface. Sniffing, initialisation, reading and seeking
 * all go straight to that reader, which is set up with the BMP signature and MIME type. Unwrapping
 * and format listing use the generic helpers instead.
 */
package bmp;

import extractor.BmpReader;
import extractor.ExtractorInput;
import extractor.ExtractorUtil;
import extractor.FormatExtractor;
import extractor.PositionHolder;
import extractor.SeekMap;

import java.io.IOException;
import java.util.List;

public final class BmpFormatExtractor implements FormatExtractor {
    // 16973 is the two-byte "BM" file signature.
    public final BmpReader bmpReader = new BmpReader(16973, 2, "image/bmp");

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return this.bmpReader.sniff(input);
    }

    @Override
    public FormatExtractor unwrap() {
        return ExtractorUtil.unwrap(this);
    }

    @Override
    public void init(SeekMap output) {
        this.bmpReader.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return this.bmpReader.read(input, seekPosition);
    }

    /**
     * Does nothing, so the reader gets no call when the extractor is released.
     */
    @Override
    public void release() {
    }

    @Override
    public void seek(long position, long timeUs) {
        this.bmpReader.seek(position, timeUs);
    }

    @Override
    public List getFormats() {
        return ExtractorUtil.getFormats(this);
    }
}
