/*
 * Wraps another ParserFactory so that every parser it creates is placed inside a FilteringParser
 * with a fixed list of stream keys. Both creation paths ask the inner factory first and wrap its
 * result second, so the inner factory still chooses the parser and only its output is filtered.
 * The key list reference is stored as given, not copied, by this class.
 */
package app.playlist;

import filtering.FilteringParser;

import io.bidmachine.media3.common.StreamKey;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsPlaylist;
import io.bidmachine.media3.exoplayer.upstream.ParsingLoadable;

import java.util.List;

/**
 * A wrapper factory for HLS playlist parsers with stream keys.
 */
public final class StreamKeyParserFactory implements ParserFactory {

    public final ParserFactory parserFactory;
    public final List<StreamKey> streamKeys;

    public StreamKeyParserFactory(ParserFactory parserFactory, List<StreamKey> streamKeys) {
        this.parserFactory = parserFactory;
        this.streamKeys = streamKeys;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createParser(
            HlsMultivariantPlaylist multivariantPlaylist,
            HlsMediaPlaylist mediaPlaylist) {
        // A new FilteringParser is made per call, and every one shares the same streamKeys list.
        return new FilteringParser<>(
                parserFactory.createParser(multivariantPlaylist, mediaPlaylist), streamKeys);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createDefaultParser() {
        return new FilteringParser<>(parserFactory.createDefaultParser(), streamKeys);
    }
}
