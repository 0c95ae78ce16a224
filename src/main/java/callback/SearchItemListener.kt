package callback

import com.lib.data.SearchVideo
import com.obvenor.drama.activity.SearchModel

/**
 * A drama tapped in one of the search page's lists; from tells which list (trending, suggestion,
 * result or recommendation).
 */
interface SearchItemListener {
    fun onItemClick(position: Int, video: SearchVideo, from: SearchModel)
}
