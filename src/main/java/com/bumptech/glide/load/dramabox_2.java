/*
 * Asks an ordered list of ImageHeaderParser instances for an image's type or orientation, read
 * from an InputStream, a ByteBuffer or a descriptor behind a ParcelFileDescriptorRewinder. Each
 * public entry point wraps its source in an l1_2 or lO_2 callback that runs one parser and then
 * returns the shared source to its start by reset, rewind or rewindAndGet. l and lO pass each
 * parser to that callback in list order and stop at the first real answer. The restore step is
 * what lets every later parser read the header from the beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

public final class dramabox_2 {

    /**
     * Runs one parser against a captured source and returns its orientation; -1 tells l to try the
     * next parser.
     */
    public interface l1_2 {
        int dramabox(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Runs one parser against a captured source and returns its type; UNKNOWN tells lO to try the
     * next parser.
     */
    public interface lO_2 {
        ImageHeaderParser.ImageType dramabox(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Each parser gets its own RecyclableBufferedInputStream over the descriptor, built after a
     * rewind, so no buffered bytes carry over from one parser to the next.
     */
    public static ImageHeaderParser.ImageType I(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return lO(list, new lO_2() {
            @Override
            public ImageHeaderParser.ImageType dramabox(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    type = imageHeaderParser.getType(recyclableBufferedInputStream);
                } catch (Throwable th) {
                    // The stream is still null when rewindAndGet or the stream constructor threw,
                    // so there is nothing to release then.
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    // The descriptor is rewound before rethrowing, so a failure leaves it at its
                    // start just as success does.
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                // release() and rewindAndGet() run once per parser on either path, so the next parser starts
                // from the same state.
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    public static int O(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        // A null buffer yields -1 without calling any parser.
        if (byteBuffer == null) {
            return -1;
        }
        return l(list, new l1_2() {
            @Override
            public int dramabox(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                } finally {
                    // Runs in finally, so the buffer returns to its start for the next parser even
                    // when getOrientation throws.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Orientation counterpart of I: same open, parse, release and rewind cycle per parser, but the
     * parser also receives arrayPool.
     */
    public static int dramabox(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return l(list, new l1_2() {
            @Override
            public int dramabox(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                int result;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    result = imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return result;
            }
        });
    }

    public static int dramaboxapp(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Parsers are retried from the mark, so a stream without mark support is wrapped in a
        // RecyclableBufferedInputStream whose buffer comes from arrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Read limit for the mark; a parser that reads more bytes than this before reset leaves
        // reset free to fail under the InputStream contract.
        inputStream.mark(5242880);
        // inputStream may have been reassigned above, so this final copy is what the anonymous
        // callback captures.
        final InputStream markedStream = inputStream;
        return l(list, new l1_2() {
            @Override
            public int dramabox(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, arrayPool);
                } finally {
                    // reset in finally goes back to the mark even when the parser throws, so every
                    // parser starts at the same byte.
                    markedStream.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType io(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return lO(list, new lO_2() {
            @Override
            public ImageHeaderParser.ImageType dramabox(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    // Returns the first parser result that is not -1, or -1 when none has one.
    public static int l(List<ImageHeaderParser> list, l1_2 intParserCallback) throws IOException {
        // List order is priority: with answers -1, 6, 3 the loop returns 6 and never calls the
        // third parser. An empty list returns -1 at once, and an exception from any callback ends
        // the search and propagates.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = intParserCallback.dramabox(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType l1(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        // getType is called with the buffer alone, so this overload takes no arrayPool; a null
        // buffer yields UNKNOWN without calling any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return lO(list, new lO_2() {
            @Override
            public ImageHeaderParser.ImageType dramabox(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    // Returns the first parser result that is not UNKNOWN, or UNKNOWN when none has one.
    public static ImageHeaderParser.ImageType lO(List<ImageHeaderParser> list, lO_2 typeParserCallback) throws IOException {
        // An empty list returns UNKNOWN; an exception from any parser stops the loop and reaches
        // the caller, so later parsers are not tried.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = typeParserCallback.dramabox(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
