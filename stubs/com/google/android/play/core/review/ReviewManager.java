// Stand-in for Play In-App Review's ReviewManager (com.google.android.play.core.review.ReviewManager).
// The request succeeds and launching completes without showing anything, as the Play API allows
// (it never tells whether the review card was shown).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
