/*
 * Makes HlsPlaylistParser instances: the two-argument form passes the multivariant and media
 * playlists to the parser's constructor, and the default form uses the no-argument constructor.
 * StreamKeyParserFactory can wrap this factory to add stream-key filtering.
 */
package app.playlist;

import io.bidmachine.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsPlaylist;
import io.bidmachine.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import io.bidmachine.media3.exoplayer.upstream.ParsingLoadable;

/**
 * A parser factory for HLS playlists.
 */
public final class HlsPlaylistParserFactory implements ParserFactory {

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createParser(
            HlsMultivariantPlaylist multivariantPlaylist,
            HlsMediaPlaylist mediaPlaylist) {
        // Each call returns a new parser, so no parser instance is shared between loads.
        return new HlsPlaylistParser(multivariantPlaylist, mediaPlaylist);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createDefaultParser() {
        return new HlsPlaylistParser();
    }
}
