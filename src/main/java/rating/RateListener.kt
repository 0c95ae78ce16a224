package rating

import com.lib.data.RatingConf

/**
 * Told which score the user picked on a rating, with the rating config it was shown for.
 */
interface RateListener {
    fun onRatingSelected(score: Int, conf: RatingConf?)
}
