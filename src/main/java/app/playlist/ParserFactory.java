package app.playlist;

import io.bidmachine.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsPlaylist;
import io.bidmachine.media3.exoplayer.upstream.ParsingLoadable;

/**
 * Factory interface for creating HlsPlaylist parsers.
 */
public interface ParserFactory {

    /**
     * Creates a playlist parser.
     *
     * @param multivariantPlaylist The multivariant playlist.
     * @param mediaPlaylist The media playlist.
     * @return The parser.
     */
    ParsingLoadable.Parser<HlsPlaylist> createParser(
            HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist mediaPlaylist);

    /**
     * Creates a default parser.
     *
     * @return The parser.
     */
    ParsingLoadable.Parser<HlsPlaylist> createDefaultParser();
}
