package app.popup2

import android.app.Activity
import com.lib.data.OperationActivity
import com.lib.data.RecommendDialog

/**
 * Factory for creating the appropriate hot book recommendation dialog
 * based on the type provided in [OperationActivity].
 */
object RecommendDialogFactory {
    /**
     * The when expression has no else branch, so each new RecommendDialog value needs its own case
     * here.
     */
    fun create(activity: Activity, data: OperationActivity): HotRecommendPopup {
        return when (data.recommendDialogType) {
            RecommendDialog.PersonalizedRecommend -> PersonalizedRecommendDialog(activity)
            RecommendDialog.HitRecommend -> HotRecommendDialog(activity)
        }
    }
}
