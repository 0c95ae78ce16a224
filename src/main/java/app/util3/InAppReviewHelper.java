package app.util3;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.lib.log.XlogUtils;

//用于处理谷歌的 应用内评分
public class InAppReviewHelper {
    /**
     * Shared statics, overwritten by every requestReview call. onReviewComplete reads
     * reviewManager from here.
     */
    public static ReviewManager reviewManager;
    public static ReviewInfo reviewInfo;

    public static void requestReview(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            XlogUtils.i("InAppReview", "activity == null || activity.isFinishing()");
            return;
        }
        final ReviewManager client = ReviewManagerFactory.create(activity);
        reviewManager = client;
        /*
        * This method will start an asynchronous request to get a ReviewInfo object if successful.
        * If the request failed, then the Task will be completed with an failure.
        */
        Task<ReviewInfo> request = client.requestReviewFlow();
        // Runs after the async request finishes. The activity captured here is checked again
        // before the review flow is launched.
        request.addOnCompleteListener(task -> onReviewComplete(activity, client, task));
    }

    public static void onReviewComplete(Activity activity, Task<ReviewInfo> task) {
        onReviewComplete(activity, reviewManager, task);
    }

    private static void onReviewComplete(Activity activity, ReviewManager client, Task<ReviewInfo> task) {
        // A failed request is only logged; no retry happens.
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                XlogUtils.i("InAppReview", "activity == null || activity.isFinishing()");
                return;
            }
            client.launchReviewFlow(activity, reviewInfo);
            //We don't care about the result
            XlogUtils.i("InAppReview", "launch In-App review successful.");
        } else {
            XlogUtils.i("InAppReview", "ReviewException from google");
        }
    }
}
