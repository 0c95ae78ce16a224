package ads

import com.lib.data.OperationActivity

/**
 * Ad results of the player page: whether an unlock ad can be shown, and a click on the ad offer of an unlock prompt.
 */
interface AdResultListener {
    fun canShowAd(): Boolean

    fun onUnlockPromptAd(chapterId: String, group: OperationActivity?)
}
