// Stand-in for Play In-App Review's ReviewManager, as the app names it (app.review.ReviewClient).
// The request succeeds and launching completes without showing anything, as the Play API allows
// (it never tells whether the review card was shown).
package app.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public class ReviewClient {
    ReviewClient() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
