/*
 * Base for HLS playlists that holds a base URL, the playlist's tags and a live flag, and declares
 * itself filterable to its own type. The tags are kept as an unmodifiable view of the given list,
 * so later changes to that list still show through.
 */
package app.playlist;

import filtering.Filterable;

import java.util.Collections;
import java.util.List;

public abstract class HlsPlaylist implements Filterable<HlsPlaylist> {
   public final String baseUrl;
   public final List<String> tags;
   public final boolean isLive;

   public HlsPlaylist(String baseUrl, List<String> tags, boolean isLive) {
      this.baseUrl = baseUrl;
      this.tags = Collections.unmodifiableList(tags);
      this.isLive = isLive;
   }
}
