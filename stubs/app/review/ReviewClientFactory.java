// Stand-in for Play In-App Review's ReviewManagerFactory, as the app names it
// (app.review.ReviewClientFactory).
package app.review;

import android.content.Context;

public class ReviewClientFactory {
    public static ReviewClient create(Context context) {
        return new ReviewClient();
    }
}
