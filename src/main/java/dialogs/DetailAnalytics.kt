package dialogs

import android.content.Context
import app.base.BaseDialog
import com.lib.data.EndRecommend

/**
 * End-of-book dialog with a rating entry. It keeps the recommendation it was given; the album
 * page prefers it over the plain end dialog's recommendation.
 */
class DetailAnalytics(context: Context) : BaseDialog(context) {

    /** Recommendation shown by this dialog. */
    var recommend: EndRecommend? = null

    fun getEndRecommend(): EndRecommend? = recommend
}
